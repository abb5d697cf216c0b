package de.eq3.cbcs.server.core.task.protocol;

import de.eq3.cbcs.hmipcommand.SendFrameCommand;

/**
 * The {@code GenericSendFrameTask} represents a HomeMaticIP transaction task that sends a {@link IHomeMaticIPFrame}
 * using the {@link AccessPoint} interface.
 *
 * @see ITransactionTask
 */
public class GenericSendFrameTask extends SendFrameTask {

	/**
	 * Creates a new {@code GenericSendFrameTask}.
	 *
	 * @param sendFrameCommand
	 *            The command holding the parameter required to execute a frame send task.
	 */
	public GenericSendFrameTask(SendFrameCommand sendFrameCommand) {

		super(sendFrameCommand);
	}
}
