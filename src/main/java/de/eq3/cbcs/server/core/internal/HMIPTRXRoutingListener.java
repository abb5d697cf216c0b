/*
 * Forwards frames that the adapter reports as needing routing to the "routing.in.hmip" event bus
 * address, as IncomingFrameDTO JSON. It works like the plain frame listener. When trace logging is
 * on, it parses the frame only to log its type, and a parse error is logged without stopping the
 * forward. The access point id, raw data, receive time and RSSI are passed on unchanged.
 */
package de.eq3.cbcs.server.core.internal;

import de.eq3.cbcs.lib.communicationadapter.IProtocolFrameReceivedEventListener;
import de.eq3.cbcs.lib.communicationadapter.ProtocolFrameReceivedEventArgs;
import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameFactory;
import de.eq3.cbcs.protocol.hmip.IHomeMaticIPFrame;
import de.eq3.cbcs.protocol.hmip.InvalidApplicationFramePayloadException;
import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.server.core.vertx.dto.IncomingFrameDTO;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import io.vertx.core.eventbus.EventBus;

/**
 * Implementation of a callback for frames which need to be routed.
 *
 *
 */
public class HMIPTRXRoutingListener implements IProtocolFrameReceivedEventListener
{

    private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(HMIPTRXRoutingListener.class);
    private EventBus eventBus;

    /**
     * Creates a new HMIPTRXRoutingListener.
     *
     * @param eventBus The vertx {@link EventBus}.
     */
    public HMIPTRXRoutingListener(EventBus eventBus)
    {
        this.eventBus = eventBus;
    }

    @Override
    public void frameReceived(Object sender, ProtocolFrameReceivedEventArgs e)
    {
        byte[] data = e.getFrame().getData();
        // The parse only feeds the trace log and is skipped when trace is off, so a malformed
        // frame is still routed.
        if (logger.isTraceEnabled())
        {
            try
            {
                IHomeMaticIPFrame frame = HomeMaticIPFrameFactory.parseFrameData(data);
                logger.trace("HM /IP Frame for routing  received Frametype: " + frame.getFrameType());
            }
            catch (InvalidEnumValueException e1)
            {
                logger.trace("HM /IP Frame for routing received with parsing error", e1);
            }
            catch (InvalidParameterLengthException e1)
            {
                logger.trace("HM /IP Frame for routing received with parsing error", e1);
            }
            catch (InvalidApplicationFramePayloadException e1)
            {
                logger.trace("HM /IP Frame for routing received with parsing error", e1);
            }
        }
        int rssiAsInt = e.getFrame().getRssi();
        // The DTO holds the receive date as its getTime() value, plus the RSSI read from the
        // frame.
        IncomingFrameDTO frameDTO = new IncomingFrameDTO(e.getAccessPointId(),
            data,
            e.getReceivDate().getTime(),
            rssiAsInt);
        // send hands the frame to only one handler registered on "routing.in.hmip", so routing is
        // not duplicated across consumers.
        eventBus.send("routing.in.hmip", frameDTO.toJson());
    }
}
