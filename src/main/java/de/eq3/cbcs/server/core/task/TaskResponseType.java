/*
 * Maps each kind of serializable task response to its concrete class, so code holding only a type
 * value can build an empty instance of the matching response. Each response class reports its own
 * constant through getType, and createTaskResponseInstance turns that constant back into a new
 * object whose fields can then be filled through init(JsonObject).
 */
package de.eq3.cbcs.server.core.task;

import de.eq3.cbcs.server.core.task.common.ErrorTaskResponse;
import de.eq3.cbcs.server.core.task.common.TimeoutTaskResponse;
import de.eq3.cbcs.server.core.task.persistence.PersistenceTaskResponse;
import de.eq3.cbcs.server.core.task.protocol.ApplicationTaskResponse;
import de.eq3.cbcs.server.core.task.protocol.NetworkManagementTaskResponse;
import de.eq3.cbcs.server.core.task.protocol.ProductionToolTaskResponse;
import de.eq3.cbcs.server.core.task.protocol.RouteManagementTaskResponse;
import de.eq3.cbcs.server.core.task.targetinterface.AddressUnreachTaskResponse;
import de.eq3.cbcs.server.core.task.targetinterface.ErrorNotificationTaskResponse;
import de.eq3.cbcs.server.core.task.targetinterface.ErrorUnreachTaskResponse;
import de.eq3.cbcs.server.core.task.targetinterface.TargetSuccessTaskResponse;
import de.eq3.cbcs.server.core.task.targetinterface.TaskRoutedTaskResponse;
import de.eq3.cbcs.server.core.task.targetinterface.TaskUnreachTaskResponse;

public enum TaskResponseType {

    TARGET_SUCCESS,
    TASK_ROUTED,
    APPLICATION,
    NETWORK_MANAGEMENT,
    ROUTE_MANAGEMENT,
    PERSISTENCE,
    PRODUCTION_TOOL,
    TIMEOUT,
    ERROR,
    ERROR_NOTIFICATION,
    ERROR_UNREACH,
    TASK_UNREACH,
    ADDRESS_UNREACH;
    
    /**
     * Every call returns a new instance made with the no-argument constructor, so fields such as
     * the task ID stay at their defaults until set; for example ERROR yields an ErrorTaskResponse
     * whose getType gives ERROR again.
     */
    public ISerializableTaskResponse createTaskResponseInstance() {
        switch (this) {
        case TARGET_SUCCESS:
            return new TargetSuccessTaskResponse();
        case TASK_ROUTED:
            return new TaskRoutedTaskResponse();
        case APPLICATION:
            return new ApplicationTaskResponse();
        case NETWORK_MANAGEMENT:
            return new NetworkManagementTaskResponse();
        case ROUTE_MANAGEMENT:
            return new RouteManagementTaskResponse();
        case PERSISTENCE:
            return new PersistenceTaskResponse();
        case PRODUCTION_TOOL:
            return new ProductionToolTaskResponse();
        case TIMEOUT:
            return new TimeoutTaskResponse();
        case ERROR:
            return new ErrorTaskResponse();
        case ERROR_NOTIFICATION:
            return new ErrorNotificationTaskResponse();
        case ERROR_UNREACH:
            return new ErrorUnreachTaskResponse();
        case TASK_UNREACH:
            return new TaskUnreachTaskResponse();
        case ADDRESS_UNREACH:
            return new AddressUnreachTaskResponse();
        // All thirteen constants have a case above, so this branch is only reached if a constant
        // is added without a matching case; it then fails with IllegalArgumentException naming the
        // constant.
        default:
            throw new IllegalArgumentException("No class defined for task response type " + this.name());
        }
    }
    
}
