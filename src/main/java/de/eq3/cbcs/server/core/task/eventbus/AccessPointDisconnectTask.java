/*
 * Sends a disconnect command for the task's access point to the "rf.out.hmip" address and finishes
 * at once without waiting for a reply. The command is wrapped in an HmipCommandDTO and then in a
 * WriterWorkerCommandDTO that carries the access point ID and this task's ID.
 */
package de.eq3.cbcs.server.core.task.eventbus;

import de.eq3.cbcs.hmipcommand.AccessPointDisconnectCommand;
import de.eq3.cbcs.server.core.vertx.dto.command.HmipCommandDTO;
import de.eq3.cbcs.server.core.vertx.dto.command.HmipCommandDTOFactory;
import de.eq3.cbcs.server.core.vertx.dto.task.WriterWorkerCommandDTO;
import de.eq3.cbcs.transaction.task.TaskAction;
import de.eq3.cbcs.transaction.task.TaskResult;

public class AccessPointDisconnectTask extends EventBusTask {

    @Override
    public TaskResult execute() {
        HmipCommandDTO hmipCommandDTO = HmipCommandDTOFactory.createDTO(new AccessPointDisconnectCommand());
        WriterWorkerCommandDTO adapterCommandDTO = new WriterWorkerCommandDTO(this.getAccessPointId(), this.getId(),
                hmipCommandDTO);
        this.getVertx().eventBus().send("rf.out.hmip", adapterCommandDTO.toJson());
        return new TaskResult(TaskAction.Finish);
    }

}
