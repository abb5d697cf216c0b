/*
 * Declares requests to a connected access point: inclusion, key handling, factory reset, OTAU and
 * routing queries. Every request method returns void and takes an accessPointId and a
 * transactionId, so no outcome comes back as a return value. addResponseListener and
 * removeResponseListener manage the IResponseListener objects that accept
 * HMIPTRXCommAdapterResponse notifications. disconnectAccessPoint alone reports a boolean result
 * directly.
 */
package de.eq3.cbcs.lib.hmiptrxcommadapter;

import de.eq3.cbcs.lib.communicationadapter.BurstMode;
import de.eq3.cbcs.lib.communicationadapter.ICommunicationAdapter;
import de.eq3.cbcs.lib.hmiptrxcommadapter.dto.EncryptedNetworkKey;

public interface IHmIPTRXCommAdapter extends ICommunicationAdapter {

    public void getInclusionData(byte[] bytes, byte[] bytes2, byte[] bytes3, String accessPointId, int transactionId)
            throws Exception;

    /**
     * This overload differs from the previous one only by a fourth byte array.
     */
    public void getInclusionData(byte[] bytes, byte[] bytes2, byte[] bytes3, byte[] bytes4, String accessPointId,
            int transactionId) throws Exception;

    public void getInclusionAcceptData(byte[] bytes, byte[] bytes2, byte[] bytes3, byte[] bytes4, byte[] bytes5,
            byte[] bytes6, String accessPointId, int transactionId) throws Exception;

    /**
     * Same as the previous overload, plus an explicit acNonce array placed before the access point
     * id.
     */
    public void getInclusionAcceptData(byte[] bytes, byte[] bytes2, byte[] bytes3, byte[] bytes4, byte[] bytes5,
            byte[] bytes6, byte[] acNonce, String accessPointId, int transactionId) throws Exception;

    /**
     * A single byteValue sits between the fourth and fifth arrays, unlike the non-backbone
     * variant.
     */
    public void getBackboneInclusionAcceptData(byte[] bytes, byte[] bytes2, byte[] bytes3, byte[] bytes4,
            byte byteValue, byte[] bytes5, String accessPointId, int transactionId) throws Exception;

    public void getBackboneInclusionAcceptData(byte[] bytes, byte[] bytes2, byte[] bytes3, byte[] bytes4,
            byte byteValue, byte[] bytes5, byte[] bytes6, String accessPointId, int transactionId) throws Exception;

    public void setNetworkKey(byte[] networkKey, String accessPointId, int transactionId) throws Exception;

    public void factoryReset(String accessPointId, int transactionId) throws Exception;

    public void getAdapterMic(String accessPointId, int transactionId) throws Exception;

    public void getEncryptedNetworkKey(String accessPointId, int transactionId) throws Exception;

    /**
     * Takes the split key parts as an EncryptedNetworkKey rather than raw bytes.
     */
    public void setEncryptedNetworkKey(EncryptedNetworkKey encryptedNetworkKey, String accessPointId,
            int transactionId) throws Exception;

    public void addResponseListener(IResponseListener respListener);

    public void removeResponseListener(IResponseListener respListener);

    public boolean disconnectAccessPoint(String accessPointId);

    /**
     * Here transactionId precedes the key, unlike setNetworkKey, where the key comes first.
     */
    public void setBackboneKey(String accessPointId, int transactionId, byte[] backboneKey) throws Exception;

    public void getEncryptedBackboneKey(String accessPointId, int transactionId) throws Exception;

    public void setEncryptedBackboneKey(EncryptedNetworkKey encryptedBackboneKey, String accessPointId,
            int transactionId) throws Exception;

    /**
     * The enable flag and the BurstMode travel with the OTAU data in one request.
     */
    public void sendOnOtauInterval(boolean enable, byte[] otauData, BurstMode burstMode, String accessPointId,
            int transactionId) throws Exception;

    public void cancelOtauInterval(String accessPointId, int transactionId) throws Exception;

    public void getRoutingInformation(byte[] address, String accessPointId, int transactionId) throws Exception;

}
