/*
 * Adds EMC test-tool radio controls on top of HomeMaticIPEmcTRXCommAdapter. The constructor swaps
 * the inherited transceiver adapter and protocol stack for tool-specific ones. Each setter then
 * casts those fields back to the tool types and forwards its value, together with the
 * communication data built from the access point id, the adapter's subsystem type and the
 * transaction id. The casts hold only while no other code reassigns trxAdapter or hmipStack.
 */
package de.eq3.cbcs.lib.hmiptrxcommadapter;

import de.eq3.cbcs.lib.commdevice.ICommDevice;
import de.eq3.cbcs.lib.hmiptrxcommadapter.internal.EmcToolHMIPStack;
import de.eq3.cbcs.lib.hmiptrxcommadapter.internal.EmcToolTrxAdapter;
import de.eq3.cbcs.lib.hmiptrxcommadapter.internal.EmcTrxAdapter;

public class HomeMaticIPEmcToolTRXCommAdapter extends HomeMaticIPEmcTRXCommAdapter {

    public HomeMaticIPEmcToolTRXCommAdapter(ICommDevice commDevice) throws Exception {
        super(commDevice);
        // The superclass has registered this object on its own instance, so the registration is
        // removed first; otherwise the discarded adapter would still hold this object as a
        // listener.
        this.trxAdapter.removeResponseListener(this);
        this.trxAdapter = new EmcToolTrxAdapter();
        this.trxAdapter.addResponseListener(this);

        // The protocol stack gets the same swap as the transceiver adapter, so frames are reported
        // by the tool stack that supports the 869 listener.
        this.hmipStack.removeResponseListener(this);
        this.hmipStack = new EmcToolHMIPStack();
        this.hmipStack.addResponseListener(this);

    }

    /**
     * Splits the sync word into two bytes, high byte first; for example 0x1234 becomes {0x12,
     * 0x34}.
     */
    public void setEmcToolSyncWord(short syncword, String accessPointId, int transactionId) throws Exception {
        byte[] syncWordByte = new byte[2];
        // The mask keeps only the low eight bits after the shift, so a negative short still yields
        // its plain high byte.
        syncWordByte[0] = (byte) ((syncword >> 8) & 0xFF);
        syncWordByte[1] = (byte) ((syncword >> 0) & 0xFF);

        ((EmcToolTrxAdapter) this.trxAdapter)
                .setEmcToolSyncWord(syncWordByte, getCommunicationData(accessPointId,
                        ((EmcTrxAdapter) this.trxAdapter).getSubsystemType(), transactionId));
    }

    public void setEmcToolTxPower(byte txPower, String accessPointId, int transactionId) throws Exception {
        ((EmcToolTrxAdapter) this.trxAdapter).setEmcToolTxPower(txPower,
                getCommunicationData(accessPointId, ((EmcTrxAdapter) this.trxAdapter).getSubsystemType(),
                        transactionId));
    }

    /**
     * The enum is reduced to its wire value with getDataRateValue before it reaches the
     * transceiver adapter.
     */
    public void setEmcToolDataRate(EmcToolDataRate dataRate, String accessPointId, int transactionId) throws Exception {
        ((EmcToolTrxAdapter) this.trxAdapter).setEmcToolDataRate(dataRate.getDataRateValue(),
                getCommunicationData(accessPointId, ((EmcTrxAdapter) this.trxAdapter).getSubsystemType(),
                        transactionId));
    }

    public void setEmcToolRxMode(EmcToolRxMode rxMode, String accessPointId, int transactionId) throws Exception {
        ((EmcToolTrxAdapter) this.trxAdapter).setEmcToolRxMode(rxMode.getRxMode(),
                getCommunicationData(accessPointId, ((EmcTrxAdapter) this.trxAdapter).getSubsystemType(),
                        transactionId));
    }

    public void setEmcToolEmcToolMode(EmcToolMode toolMode, String accessPointId, int transactionId) throws Exception {
        ((EmcToolTrxAdapter) this.trxAdapter).setEmcToolEmcToolMode(toolMode.getToolMode(),
                getCommunicationData(accessPointId, ((EmcTrxAdapter) this.trxAdapter).getSubsystemType(),
                        transactionId));
    }

    /**
     * The cast works only because the constructor installed an EmcToolHMIPStack.
     */
    public void addProtocolFrameReceivedOn869Listener(IProtocolFrameReceived869EmcToolEventListener listener) {
        ((EmcToolHMIPStack) hmipStack).addProtocolFrameReceivedOn869Listener(listener);
    }
}
