/*
 * Feeds one payload to HMIPLinkyStatusHandler.handleDeviceSpecificStatusFrame with a device and a
 * channel built as dynamic proxies, then checks the three phase-current values the handler stored
 * through setParameterValue.
 */
package de.eq3.cbcs.server.core.framehandling;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.eq3.cbcs.devicedescription.channelspecification.ParameterMapKey;
import de.eq3.cbcs.devicedescription.channelspecification.StateParameterFactory;
import de.eq3.cbcs.devicemanagement.IChannel;
import de.eq3.cbcs.devicemanagement.IDevice;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class HMIPLinkyStatusHandlerTest {

    @Test
    void threePhaseCurrentsAreTheThreeTenBitFieldsOfTheDatapoint() {
        Map<String, Object> values = new HashMap<>();
        // The channel proxy answers getStateParameter from the StateParameterFactory list, records
        // setParameterValue calls by name (first argument) and value (third argument), and returns
        // null for any other method.
        IChannel channel = (IChannel) Proxy.newProxyInstance(IChannel.class.getClassLoader(), new Class<?>[] { IChannel.class },
                (proxy, method, args) -> switch (method.getName()) {
                    case "getStateParameter" -> StateParameterFactory.getStateParameterList().get(new ParameterMapKey((String) args[0]));
                    case "setParameterValue" -> values.put((String) args[0], args[2]);
                    default -> null;
                });
        // The device proxy returns the channel for getChannel and the string LINKY for any other
        // call.
        IDevice device = (IDevice) Proxy.newProxyInstance(IDevice.class.getClassLoader(), new Class<?>[] { IDevice.class },
                (proxy, method, args) -> method.getName().equals("getChannel") ? channel : "LINKY");

        // historique mode, three phases, datapoint 14: phase 3 = 5, phase 2 = 6, phase 1 = 7
        byte[] payload = { (byte) 0x8E, 0x00, 0x50, 0x18, 0x07 };
        // Only values that reach setParameterValue are checked; the remaining arguments are plain
        // defaults.
        HMIPLinkyStatusHandler.handleDeviceSpecificStatusFrame("AP", 0L, device, payload, new NotificationSettings(false, false, false),
                new HashMap<>(), null);

        assertEquals(7, values.get("ELECTRIC_CURRENT_PHASE_1"));
        assertEquals(6, values.get("ELECTRIC_CURRENT_PHASE_2"));
        assertEquals(5, values.get("ELECTRIC_CURRENT_PHASE_3"));
    }
}
