/*
 * A task response that carries an unreachable device address, stored by DeviceAddressTaskResponse,
 * and reports itself as ADDRESS_UNREACH.
 */
package de.eq3.cbcs.server.core.task.targetinterface;

import de.eq3.cbcs.server.core.task.TaskResponseType;
import de.eq3.cbcs.server.core.task.protocol.DeviceAddressTaskResponse;

public class AddressUnreachTaskResponse extends DeviceAddressTaskResponse {

    public AddressUnreachTaskResponse() {
        super();
    }

    public AddressUnreachTaskResponse(byte[] unreachableAddress) {
        super(unreachableAddress);
    }

    @Override
    public TaskResponseType getType() {
        return TaskResponseType.ADDRESS_UNREACH;
    }

}
