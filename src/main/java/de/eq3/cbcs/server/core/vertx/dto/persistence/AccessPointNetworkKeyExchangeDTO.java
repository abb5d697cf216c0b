/*
 * Holds one encrypted network key record and maps it to and from a flat JSON object. Its six
 * hex-string fields sit at the top level, beside whatever the base DTO reads and writes. init
 * builds a new record from those fields, and toJson adds them to the object produced by
 * super.toJson. Unlike the all-keys DTO, there is no nesting and no optional backbone part.
 */
package de.eq3.cbcs.server.core.vertx.dto.persistence;

import de.eq3.cbcs.lib.hmiptrxcommadapter.dto.EncryptedNetworkKey;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.vertx.eventbus.dto.AbstractDataTransferObject;

import io.vertx.core.json.JsonObject;

/**
 * This DTO contains all encrypted values necessary to complete a network key
 * exchange.
 */
public class AccessPointNetworkKeyExchangeDTO extends AbstractDataTransferObject {

  private static final String OTK = "otk";
  private static final String NONCE_NWK2 = "nonceNwk2";
  private static final String NONCE_NWK = "nonceNwk";
  private static final String MIC_NWK = "micNwk";
  private static final String MIC_NWK2 = "micNwk2";
  private static final String ENC_NWK2 = "encNwk2";
  private EncryptedNetworkKey encryptedNetworkKey;



  public AccessPointNetworkKeyExchangeDTO() {
    // These placeholder arrays are zero-filled with lengths 16, 4, 4, 4, 4 and 16, so
    // getEncryptedNetworkKey is non-null before init.
    this.encryptedNetworkKey = new EncryptedNetworkKey(new byte[16], new byte[4], new byte[4], new byte[4],
        new byte[4], new byte[16]);
  }

  public AccessPointNetworkKeyExchangeDTO(final EncryptedNetworkKey aEncryptedNetworkKey) {
    this.encryptedNetworkKey = aEncryptedNetworkKey;
  }


  public void setEncryptedNetworkKey(final EncryptedNetworkKey aEncryptedNetworkKey) {
    this.encryptedNetworkKey = aEncryptedNetworkKey;
  }

  public EncryptedNetworkKey getEncryptedNetworkKey() {
    return this.encryptedNetworkKey;
  }

  @Override
  public void init(final JsonObject aContentObject) {
    super.init(aContentObject);
    // All six keys are read from the same object passed to super.init, so every one must be
    // present as a hex string.
    final byte[] encNwk2 = ByteArrayUtils.getBytes(aContentObject.getString(ENC_NWK2));
    final byte[] micNwk2 = ByteArrayUtils.getBytes(aContentObject.getString(MIC_NWK2));
    final byte[] micNwk = ByteArrayUtils.getBytes(aContentObject.getString(MIC_NWK));
    final byte[] nonceNwk = ByteArrayUtils.getBytes(aContentObject.getString(NONCE_NWK));
    final byte[] nonceNwk2 = ByteArrayUtils.getBytes(aContentObject.getString(NONCE_NWK2));
    final byte[] nwkOtk = ByteArrayUtils.getBytes(aContentObject.getString(OTK));

    // This replaces any record passed to the constructor or setter; it does not merge with it.
    this.encryptedNetworkKey = new EncryptedNetworkKey(encNwk2, micNwk2, micNwk, nonceNwk, nonceNwk2, nwkOtk);

  }

  @Override
  public JsonObject toJson() {
    final JsonObject jsonObject = super.toJson();

    // The fields are written into the object returned by super.toJson, so these keys share one
    // namespace with the base DTO's keys.
    jsonObject.put(ENC_NWK2, ByteArrayUtils.getHexString(this.encryptedNetworkKey.getEncNwk2()));
    jsonObject.put(MIC_NWK2, ByteArrayUtils.getHexString(this.encryptedNetworkKey.getMicNwk2()));
    jsonObject.put(MIC_NWK, ByteArrayUtils.getHexString(this.encryptedNetworkKey.getMicNwk()));
    jsonObject.put(NONCE_NWK, ByteArrayUtils.getHexString(this.encryptedNetworkKey.getNonceNwk()));
    jsonObject.put(NONCE_NWK2, ByteArrayUtils.getHexString(this.encryptedNetworkKey.getNonceNwk2()));
    jsonObject.put(OTK, ByteArrayUtils.getHexString(this.encryptedNetworkKey.getOtk()));

    return jsonObject;
  }


}
