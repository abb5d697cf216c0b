package de.eq3.cbcs.lib.hmiptrxcommadapter;

import de.eq3.cbcs.lib.commdevice.ICommDevice;
import de.eq3.cbcs.lib.hmiptrxcommadapter.internal.EmcTrxAdapter;

public class HomeMaticIPEmcTRXCommAdapter extends HomeMaticIPTRXCommAdapter{

	public
	HomeMaticIPEmcTRXCommAdapter(final ICommDevice commDevice)
			throws Exception {
		super(commDevice);
		trxAdapter  = new EmcTrxAdapter();
		trxAdapter.addResponseListener(this);
	}
	
	/**
	 * Sendet den Wert für den übergebenen Modus an den Access Point.
	 * 
	 * @param emcMode EMC Mode
	 * @throws Exception bei Fehlern beim Senden
	 */
	public
	void setEmcMode(final HmIPEmcModes emcMode, final String accessPointId, final int transactionId) throws Exception{
		((EmcTrxAdapter)trxAdapter).activateEmcMode(getCommunicationData(accessPointId, ((EmcTrxAdapter)trxAdapter).getSubsystemType(), transactionId), emcMode);
	}
}
