/*
 * Builds a request status transaction with TransactionTaskFactory and checks its task list and the
 * bytes of the frame it would send, by parsing them back with HomeMaticIPFrameFactory.
 */
package de.eq3.cbcs.server.core.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.eq3.cbcs.devicemanagement.HMIPDevice;
import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameFactory;
import de.eq3.cbcs.protocol.hmip.application.ApplicationHeader;
import de.eq3.cbcs.protocol.hmip.application.RequestStatusFrame;
import de.eq3.cbcs.protocol.hmip.networkmanagement.ListenerMode;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.server.core.task.eventbus.SendBackendNotificationTask;
import de.eq3.cbcs.server.core.task.protocol.ApplicationTask;
import de.eq3.cbcs.transaction.hmip.HmipTransaction;
import de.eq3.cbcs.transaction.task.TaskExecutionMode;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.ServiceProperties;

import org.junit.jupiter.api.Test;

class TransactionTaskFactoryTest {

    @Test
    void statusRequestSendsARequestStatusFrameAndEndsWithTheBackendNotification() throws Exception {
        ServiceProperties.init();
        // Built with a null Vert.x instance, since nothing is deployed in this test.
        ShareableHMIPAccessPoint accessPoint = new ShareableHMIPAccessPoint(null, "3014F711A0000000000000AA");
        accessPoint.setAddress("112233");
        HMIPDevice device = new HMIPDevice("3014F711A0000000000000BB", "445566");
        device.setListenerMode(ListenerMode.PERMANENT_LISTENER);

        // 7 is later checked as the transaction's request ID and 3 as the channel index of the
        // frame.
        HmipTransaction transaction = TransactionTaskFactory.createRequestStatusTransaction(device, accessPoint,
                "caller", 7, 3);

        assertEquals(7, transaction.getRequestId());
        assertEquals(device.getID(), transaction.getSingleAffectedDevice());
        // Exactly two tasks: the application task that sends the frame, then a mandatory backend
        // notification, so the notification comes last.
        assertEquals(2, transaction.getTasks().size());
        ApplicationTask task = assertInstanceOf(ApplicationTask.class, transaction.getTasks().get(0));
        assertEquals(TaskExecutionMode.Mandatory, transaction.getTasks().get(1).getExecutionMode());
        assertInstanceOf(SendBackendNotificationTask.class, transaction.getTasks().get(1));

        byte[] sent = task.getSendFrameCommand().getData();
        // The sent bytes must parse back to a RequestStatusFrame.
        RequestStatusFrame frame = assertInstanceOf(RequestStatusFrame.class, HomeMaticIPFrameFactory.parseFrameData(sent));
        ApplicationHeader header = (ApplicationHeader) frame.getHeader();
        assertEquals("112233", ByteArrayUtils.getHexString(header.getSource()));
        assertEquals("445566", ByteArrayUtils.getHexString(header.getIpDestination()));
        assertTrue(header.isApplicationResponseRequested());
        assertEquals(3, frame.getChannelIndex());
        // Re-encoding the parsed frame and trimming it with getUsedData gives the same hex as the
        // sent bytes, so the parse loses nothing for this frame.
        assertEquals(ByteArrayUtils.getHexString(sent), ByteArrayUtils.getHexString(
                ByteArrayUtils.getUsedData(frame.getRawFrameData())));
    }
}
