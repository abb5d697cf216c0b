/*
 * Carries two encrypted key records, one for the network key and an optional one for the backbone
 * key, and converts them to and from JSON with nested "nwk" and "bbk" objects. Byte arrays are
 * stored as hex strings through ByteArrayUtils. The backboneKeyUsed flag ties the methods
 * together. The two-argument constructor, setEncryptedBackboneKey and a non-empty "bbk" in init
 * set it. toJson reads it to decide whether "bbk" is written, and hasBackboneKey reports it.
 */
package de.eq3.cbcs.server.core.vertx.dto.persistence;

import de.eq3.cbcs.lib.hmiptrxcommadapter.dto.EncryptedNetworkKey;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.vertx.eventbus.dto.AbstractDataTransferObject;

import io.vertx.core.json.JsonObject;

/**
 * This DTO contains all encrypted values necessary to complete a key exchange.
 * The backbone key is an optional extension of this DTO additionally needed to
 * exchange the backbone key.
 */
public class AccessPointAllKeysExchangeDTO extends AbstractDataTransferObject {

  /**
   * The six field keys below are shared by the "nwk" and "bbk" objects, so the backbone record is
   * also stored under the "...Nwk" names.
   */
  private static final String NWK = "nwk";
  private static final String BBK = "bbk";
  private static final String OTK = "otk";
  private static final String NONCE_NWK2 = "nonceNwk2";
  private static final String NONCE_NWK = "nonceNwk";
  private static final String MIC_NWK = "micNwk";
  private static final String MIC_NWK2 = "micNwk2";
  private static final String ENC_NWK2 = "encNwk2";
  private EncryptedNetworkKey encryptedNetworkKey;
  private EncryptedNetworkKey encryptedBackboneKey;
  /**
   * This stays false after the no-arg constructor, so the placeholder backbone record is not
   * serialized until a real one is supplied.
   */
  private boolean backboneKeyUsed = false;



  public AccessPointAllKeysExchangeDTO() {
    // Placeholders are zero-filled arrays sized 16, 4, 4, 4, 4 and 16 bytes, in the same argument
    // order that init uses, so the getters return non-null records before init runs.
    this.encryptedNetworkKey = new EncryptedNetworkKey(new byte[16], new byte[4], new byte[4], new byte[4],
        new byte[4], new byte[16]);
    this.encryptedBackboneKey = new EncryptedNetworkKey(new byte[16], new byte[4], new byte[4], new byte[4],
        new byte[4], new byte[16]);
  }

  public AccessPointAllKeysExchangeDTO(final EncryptedNetworkKey aEncryptedNetworkKey,
      final EncryptedNetworkKey aEncryptedBackboneKey) {
    this.encryptedNetworkKey = aEncryptedNetworkKey;
    this.encryptedBackboneKey = aEncryptedBackboneKey;
    // The flag is set even when the backbone argument is null; toJson still skips it because it
    // also checks for null.
    backboneKeyUsed = true;
  }


  public void setEncryptedNetworkKey(final EncryptedNetworkKey aEncryptedNetworkKey) {
    this.encryptedNetworkKey = aEncryptedNetworkKey;
  }

  public EncryptedNetworkKey getEncryptedNetworkKey() {
    return this.encryptedNetworkKey;
  }

  public void setEncryptedBackboneKey(final EncryptedNetworkKey aEncryptedBackboneKey) {
    this.encryptedBackboneKey = aEncryptedBackboneKey;
    // Passing null clears the flag, so later toJson calls omit "bbk".
    this.backboneKeyUsed = aEncryptedBackboneKey != null;
  }

  public EncryptedNetworkKey getEncryptedBackboneKey() {
    return this.encryptedBackboneKey;
  }

  @Override
  public void init(final JsonObject aContentObject) {
    super.init(aContentObject);
    // "nwk" is read without a presence check, so callers must always supply it; only "bbk" is
    // optional.
    final JsonObject nwkObject = aContentObject.getJsonObject(NWK);

    final byte[] encNwk2 = ByteArrayUtils.getBytes(nwkObject.getString(ENC_NWK2));
    final byte[] micNwk2 = ByteArrayUtils.getBytes(nwkObject.getString(MIC_NWK2));
    final byte[] micNwk = ByteArrayUtils.getBytes(nwkObject.getString(MIC_NWK));
    final byte[] nonceNwk = ByteArrayUtils.getBytes(nwkObject.getString(NONCE_NWK));
    final byte[] nonceNwk2 = ByteArrayUtils.getBytes(nwkObject.getString(NONCE_NWK2));
    final byte[] nwkOtk = ByteArrayUtils.getBytes(nwkObject.getString(OTK));

    // The argument order (enc, mic2, mic, nonce, nonce2, otk) must match the getter order used
    // when writing in toJson.
    encryptedNetworkKey = new EncryptedNetworkKey(encNwk2, micNwk2, micNwk, nonceNwk, nonceNwk2, nwkOtk);

    final JsonObject bbkObject = aContentObject.getJsonObject(BBK);
    // A missing or empty "bbk" leaves the current backbone record and flag unchanged. For example,
    // after the no-arg constructor the placeholder stays in place and hasBackboneKey stays false.
    if (bbkObject != null && !bbkObject.isEmpty()) {
      final byte[] encBbk2 = ByteArrayUtils.getBytes(bbkObject.getString(ENC_NWK2));
      final byte[] micBbk2 = ByteArrayUtils.getBytes(bbkObject.getString(MIC_NWK2));
      final byte[] micBbk = ByteArrayUtils.getBytes(bbkObject.getString(MIC_NWK));
      final byte[] nonceBbk = ByteArrayUtils.getBytes(bbkObject.getString(NONCE_NWK));
      final byte[] nonceBbk2 = ByteArrayUtils.getBytes(bbkObject.getString(NONCE_NWK2));
      final byte[] bbkOtk = ByteArrayUtils.getBytes(bbkObject.getString(OTK));
      encryptedBackboneKey = new EncryptedNetworkKey(encBbk2, micBbk2, micBbk, nonceBbk, nonceBbk2, bbkOtk);
      backboneKeyUsed = true;
    }

  }

  @Override
  public JsonObject toJson() {
    final JsonObject jsonObject = super.toJson();

    final JsonObject nwkObject = new JsonObject();
    nwkObject.put(ENC_NWK2, ByteArrayUtils.getHexString(this.encryptedNetworkKey.getEncNwk2()));
    nwkObject.put(MIC_NWK2, ByteArrayUtils.getHexString(this.encryptedNetworkKey.getMicNwk2()));
    nwkObject.put(MIC_NWK, ByteArrayUtils.getHexString(this.encryptedNetworkKey.getMicNwk()));
    nwkObject.put(NONCE_NWK, ByteArrayUtils.getHexString(this.encryptedNetworkKey.getNonceNwk()));
    nwkObject.put(NONCE_NWK2, ByteArrayUtils.getHexString(this.encryptedNetworkKey.getNonceNwk2()));
    nwkObject.put(OTK, ByteArrayUtils.getHexString(this.encryptedNetworkKey.getOtk()));

    jsonObject.put(NWK, nwkObject);

    // Both checks are needed: the flag hides the placeholder, and the null check covers the
    // two-argument constructor called with a null backbone key.
    if (this.backboneKeyUsed && this.encryptedBackboneKey != null) {
      final JsonObject bbkObject = new JsonObject();
      bbkObject.put(ENC_NWK2, ByteArrayUtils.getHexString(this.encryptedBackboneKey.getEncNwk2()));
      bbkObject.put(MIC_NWK2, ByteArrayUtils.getHexString(this.encryptedBackboneKey.getMicNwk2()));
      bbkObject.put(MIC_NWK, ByteArrayUtils.getHexString(this.encryptedBackboneKey.getMicNwk()));
      bbkObject.put(NONCE_NWK, ByteArrayUtils.getHexString(this.encryptedBackboneKey.getNonceNwk()));
      bbkObject.put(NONCE_NWK2, ByteArrayUtils.getHexString(this.encryptedBackboneKey.getNonceNwk2()));
      bbkObject.put(OTK, ByteArrayUtils.getHexString(this.encryptedBackboneKey.getOtk()));

      jsonObject.put(BBK, bbkObject);
    }

    return jsonObject;
  }


  /**
   * This reports the flag, not whether the backbone record is non-null.
   */
  public boolean hasBackboneKey() {
    return this.backboneKeyUsed;
  }
}
