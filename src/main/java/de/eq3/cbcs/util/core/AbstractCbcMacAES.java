package de.eq3.cbcs.util.core;

/**
 * Basis for AES CBC MAC nonce generation based on NIST Special Publication 800-38C.
 *
 * Concrete implementations must provide the cipher method.
 */

public abstract class AbstractCbcMacAES {

	public enum AESImplementationType {
		CPortAES, 
		NativeJavaAES
	};
	
	private static final String VALIDATION_PARAMETER_SGTIN = "sgtin";
	private static final int[] AES_KEY_LENGTHS = new int[] { 16, 32 };
	private static final int[] CPORT_AES_KEY_LENGTHS = new int[] { 16 };
	private static final int AES_BLOCK_LENGTH = 16;
	
	private static final byte A0 = 0x01;
	private static final byte B0_MIC4 = 0x09;
	private static final byte B0_MIC8 = 0x19;
	private static final byte B0_AUTHENTICATION_FLAG = 0x40;

	protected final byte[] key;

	protected AbstractCbcMacAES(byte[] keyBytes) {
		this.key = keyBytes.clone();
	}

	protected abstract byte[] cipher(byte[] input);

	/**
	 * Step1: create encrypted network key, its a XOR of the network key with the cipher
	 * data. Format defined / encrypted is sgtin + one-time numbers
	 * 
	 * @param sgtinData        management sgtin data, 12 bytes
	 * @param oneTimeNumbers   onetime data from CRYPTOBADGE management, 4 bytes
	 * @param deviceOneTimeKey key used to encrypt sgtin + one time numbers
	 * @param networkKey       plain network key, 16 bytes
	 * @return encrypted network key, XOR of network key and cipher block of management sgtin +
	 *         one time number, 16 bytes
	 * @throws InvalidParameterLengthException
	 */
	public static byte[] encryptNetworkKey(byte[] sgtinData, byte[] oneTimeNumbers, byte[] deviceOneTimeKey,
			byte[] networkKey) throws InvalidParameterLengthException {
		return encryptNetworkKey(AESImplementationType.CPortAES, sgtinData, oneTimeNumbers, deviceOneTimeKey, networkKey);
	}

	/**
	 * Step1: create encrypted network key, its a XOR of the network key with the cipher
	 * data. Format defined / encrypted is sgtin + one-time numbers
	 * 
	 * @param implementationType type of algorithm to use (CPort, Java)
	 * @param sgtinData          management sgtin data, 12 bytes
	 * @param oneTimeNumbers     onetime data from CRYPTOBADGE management, 4 bytes
	 * @param deviceOneTimeKey   key used to encrypt sgtin + one time numbers
	 * @param networkKey         plain network key, 16 bytes
	 * @return encrypted network key, XOR of network key and cipher block of management sgtin +
	 *         one time number, 16 bytes
	 * @throws InvalidParameterLengthException
	 */
	public static byte[] encryptNetworkKey(AESImplementationType implementationType, byte[] sgtinData, byte[] oneTimeNumbers, byte[] deviceOneTimeKey,
			byte[] networkKey) throws InvalidParameterLengthException {
		validateAESKeyLength(deviceOneTimeKey, "oneTimeKey", implementationType);
		ByteArrayUtils.validateParameterLength(sgtinData, 12, VALIDATION_PARAMETER_SGTIN);
		ByteArrayUtils.validateParameterLength(oneTimeNumbers, 4, "nonceA");
		ByteArrayUtils.validateParameterLength(networkKey, 16, "networkKey");

		byte[] data = new byte[16];

		for (int i = 0; i < sgtinData.length; i++) {
			data[i] = sgtinData[i];
		}
		for (int i = 0; i < oneTimeNumbers.length; i++) {
			data[i + 12] = oneTimeNumbers[i];
		}
		byte[] encryptedData = encrypt(implementationType, deviceOneTimeKey, data);
		byte[] encryptedNetworkKey = new byte[16];
		for (int i = 0; i < encryptedNetworkKey.length; i++) {
			encryptedNetworkKey[i] = (byte) (encryptedData[i] ^ networkKey[i]);
		}

		return encryptedNetworkKey;
	}

	/**
	 * Step2: XOR of the cipher block of serial number + one-time numbers with the
	 * encrypted network key.
	 * 
	 * @param sgtinData           management sgtin data, 12 bytes
	 * @param oneTimeNumbers      onetime data from CRYPTOBADGE management, 4
	 *                            bytes
	 * @param deviceOneTimeKey    device key used for the cipher block
	 * @param encryptedNetworkKey encrypted network key, 16 bytes
	 * @return XOR of cipher block sgtin + oneTimeNumbers and encrypted networkKey,
	 *         16 bytes
	 * @throws InvalidParameterLengthException
	 */
	public static byte[] xorEncryptedNetworkKeyWithDeviceKey(byte[] sgtinData, byte[] oneTimeNumbers,
			byte[] deviceOneTimeKey, byte[] encryptedNetworkKey) throws InvalidParameterLengthException {
		return xorEncryptedNetworkKeyWithDeviceKey(AESImplementationType.CPortAES, sgtinData, oneTimeNumbers, deviceOneTimeKey, encryptedNetworkKey);
	}
	
	/**
	 * Step2: XOR of the cipher block of serial number + one-time numbers with the
	 * encrypted network key.
	 * 
	 * @param implementationType  type of algorithm to use (CPort, Java)
	 * @param sgtinData           management sgtin data, 12 bytes
	 * @param oneTimeNumbers      onetime data from CRYPTOBADGE management, 4
	 *                            bytes
	 * @param deviceOneTimeKey    device key used for the cipher block
	 * @param encryptedNetworkKey encrypted network key, 16 bytes
	 * @return XOR of cipher block sgtin + oneTimeNumbers and encrypted networkKey,
	 *         16 bytes
	 * @throws InvalidParameterLengthException
	 */
	public static byte[] xorEncryptedNetworkKeyWithDeviceKey(AESImplementationType implementationType, byte[] sgtinData, byte[] oneTimeNumbers,
			byte[] deviceOneTimeKey, byte[] encryptedNetworkKey) throws InvalidParameterLengthException {
		validateAESKeyLength(deviceOneTimeKey, "deviceKey", implementationType);
		ByteArrayUtils.validateParameterLength(sgtinData, 12, VALIDATION_PARAMETER_SGTIN);
		ByteArrayUtils.validateParameterLength(oneTimeNumbers, 4, "nonceB");
		ByteArrayUtils.validateParameterLength(encryptedNetworkKey, 16, "encryptedNetworkKey");
		byte[] data = new byte[16];

		for (int i = 0; i < sgtinData.length; i++) {
			data[i] = sgtinData[i];
		}
		for (int i = 0; i < oneTimeNumbers.length; i++) {
			data[i + 12] = oneTimeNumbers[i];
		}
		byte[] encryptedData = encrypt(implementationType, deviceOneTimeKey, data);
		byte[] xorResult = new byte[16];
		for (int i = 0; i < xorResult.length; i++) {
			xorResult[i] = (byte) (encryptedData[i] ^ encryptedNetworkKey[i]);
		}

		return xorResult;
	}

	/**
	 * Step3: encrypt the data with the key and XOR the result with the xor data.
	 * 
	 * @param data    data to be encrypted, 16 bytes
	 * @param key     key used for encryption
	 * @param xorData data to be XORed with the encrypted data, 16 bytes
	 * @return XOR of the encrypted data and the xor data, 16 bytes
	 * @throws InvalidParameterLengthException
	 */
	public static byte[] xorDataWithEncryptedData(byte[] data, byte[] key,
			byte[] xorData) throws InvalidParameterLengthException {
		return xorDataWithEncryptedData(AESImplementationType.CPortAES, data, key, xorData);
	}

	/**
	 * Step3: encrypt the data with the key and XOR the result with the xor data.
	 * 
	 * @param implementationType type of algorithm to use (CPort, Java)
	 * @param data               data to be encrypted, 16 bytes
	 * @param key                key used for encryption
	 * @param xorData            data to be XORed with the encrypted data, 16 bytes
	 * @return XOR of the encrypted data and the xor data, 16 bytes
	 * @throws InvalidParameterLengthException
	 */
	public static byte[] xorDataWithEncryptedData(AESImplementationType implementationType, byte[] data, byte[] key,
			byte[] xorData) throws InvalidParameterLengthException {
		validateAESKeyLength(key, "key", implementationType);
		ByteArrayUtils.validateParameterLength(data, 16, "data");
		ByteArrayUtils.validateParameterLength(xorData, 16, "xorData");

		byte[] encryptedData = encrypt(implementationType, key, data);
		byte[] xorResult = new byte[16];
		for (int i = 0; i < xorResult.length; i++) {
			xorResult[i] = (byte) (encryptedData[i] ^ xorData[i]);
		}
		return xorResult;
	}

	/**
	 * Step4: create network key authentication, a combination of XOR of
	 * encrypted data and twice encrypted network key. Format defined / encrypted is serial
	 * number + one-time numbers + 1
	 * 
	 * @param sgtinData           management sgtin data, 12 bytes
	 * @param oneTimeNumbers      onetime data from CRYPTOBADGE management, 4
	 *                            bytes
	 * @param deviceOneTimeKey    device key used for encryption
	 * @param encryptedNetworkKey encrypted network key, 16 bytes
	 * @return network key authentication key, XOR of cipher block sgtin +
	 *         oneTimeNumbers + 1 and encrypted encrypted networkKey, 4 bytes
	 * @throws InvalidParameterLengthException
	 */
	public static byte[] calculateNetworkKeyAuthenthication(byte[] sgtinData, byte[] oneTimeNumbers,
			byte[] deviceOneTimeKey, byte[] encryptedNetworkKey) throws InvalidParameterLengthException {
		return calculateNetworkKeyAuthenthication(AESImplementationType.CPortAES, sgtinData, oneTimeNumbers, deviceOneTimeKey, encryptedNetworkKey);
	}

	/**
	 * Step4: create network key authentication, a combination of XOR of
	 * encrypted data and twice encrypted network key. Format defined / encrypted is serial
	 * number + one-time numbers + 1
	 * 
	 * @param implementationType  type of algorithm to use (CPort, Java)
	 * @param sgtinData           management sgtin data, 12 bytes
	 * @param oneTimeNumbers      onetime data from CRYPTOBADGE management, 4
	 *                            bytes
	 * @param deviceOneTimeKey    device key used for encryption
	 * @param encryptedNetworkKey encrypted network key, 16 bytes
	 * @return network key authentication key, XOR of cipher block sgtin +
	 *         oneTimeNumbers + 1 and encrypted encrypted networkKey, 4 bytes
	 * @throws InvalidParameterLengthException
	 */
	public static byte[] calculateNetworkKeyAuthenthication(AESImplementationType implementationType, byte[] sgtinData, byte[] oneTimeNumbers,
			byte[] deviceOneTimeKey, byte[] encryptedNetworkKey) throws InvalidParameterLengthException {
		validateAESKeyLength(deviceOneTimeKey, "deviceKey", implementationType);
		ByteArrayUtils.validateParameterLength(sgtinData, 12, VALIDATION_PARAMETER_SGTIN);
		ByteArrayUtils.validateParameterLength(oneTimeNumbers, 4, "nonceB");
		ByteArrayUtils.validateParameterLength(encryptedNetworkKey, 16, "encryptedNetworkKey");
		byte[] data = new byte[16];

		for (int i = 0; i < sgtinData.length; i++) {
			data[i] = sgtinData[i];
		}
		byte[] nonceB = ByteArrayUtils.getBytes(ByteArrayUtils.readInt(oneTimeNumbers, 0, 4) + 1, 4);
		for (int i = 0; i < nonceB.length; i++) {
			data[i + 12] = nonceB[i];
		}
		byte[] encryptedData = encrypt(implementationType, deviceOneTimeKey, data);
		byte[] twiceEncryptedNetworkKey = encrypt(implementationType, deviceOneTimeKey, encryptedNetworkKey);

		byte[] networkKeyAuthentication = new byte[4];
		for (int i = 0; i < networkKeyAuthentication.length; i++) {
			networkKeyAuthentication[i] = (byte) (encryptedData[i] ^ twiceEncryptedNetworkKey[i]);
		}

		return networkKeyAuthentication;
	}

	/**
	 * Encrypt payload with given key.
	 * 
	 * @param key
	 * @param unencryptedData
	 * @return the encrypted data
	 */
	public static byte[] encrypt(byte[] key, byte[] unencryptedData) {
		return encrypt(AESImplementationType.CPortAES, key, unencryptedData);
	}
	
	/**
	 * Encrypt payload with given key.
	 * 
	 * @param implementationType type of algorithm to use (CPort, Java)
	 * @param key
	 * @param unencryptedData
	 * @return the encrypted data
	 */
	public static byte[] encrypt(AESImplementationType implementationType, byte[] key, byte[] unencryptedData) {
		AbstractCbcMacAES signer = AESAlgorithmFactory.getImplementation(implementationType, key);

		return signer.cipher(unencryptedData);
	}

	/**
	 * AES en/decryption with CTR mode using a CBC-MAC cipher
	 * 
	 * @param key               the secret CBC-MAC key, probably the one from
	 *                          network service, but may be also other keys
	 * @param unencryptedData   the data to be en/decrypted
	 * @param stringOrInitNonce the AES nonce initializing, 13 bytes
	 * @return the en/decrypted message payload as plain, no MIC in transport
	 * @throws InvalidParameterLengthException
	 */
	public static byte[] encryptOrDecrypt(byte[] key, byte[] unencryptedData, byte[] stringOrInitNonce)
			throws InvalidParameterLengthException {
		return encryptOrDecrypt(AESImplementationType.CPortAES, key, unencryptedData, stringOrInitNonce);
	}

	/**
	 * AES en/decryption with CTR mode using a CBC-MAC cipher
	 * 
	 * @param implementationType type of algorithm to use (CPort, Java)
	 * @param key                the secret CBC-MAC key, probably the one from
	 *                           network service, but may be also other keys
	 * @param unencryptedData    the data to be en/decrypted
	 * @param stringOrInitNonce  the AES nonce initializing, 13 bytes
	 * @return the en/decrypted message payload as plain, no MIC in transport
	 * @throws InvalidParameterLengthException
	 */
	public static byte[] encryptOrDecrypt(AESImplementationType implementationType, byte[] key, byte[] unencryptedData,
			byte[] stringOrInitNonce) throws InvalidParameterLengthException {
		validateAESKeyLength(key, "key", implementationType);
		ByteArrayUtils.validateParameterLength(stringOrInitNonce, 13, "nonce");
		AbstractCbcMacAES signer = AESAlgorithmFactory.getImplementation(implementationType, key);
		int cryptedLength = unencryptedData.length;
		int dataLength = (cryptedLength % AES_BLOCK_LENGTH) == 0 ? cryptedLength : cryptedLength + AES_BLOCK_LENGTH - (cryptedLength % AES_BLOCK_LENGTH);

		// set intermediate nonce block to a0 style block, set length to 0
		byte[] xorData = getXorData(stringOrInitNonce);

		byte[] buffer = new byte[cryptedLength];
		byte[] encryptedXorData;

		for (int i = 0; i < dataLength / AES_BLOCK_LENGTH; i++) {
			xorData[xorData.length - 2] = (byte) (((i + 1) >> 8) & 0xff);
			xorData[xorData.length - 1] = (byte) ((i + 1) & 0xff);
			encryptedXorData = signer.cipher(xorData);
			for (int j = 0; j < AES_BLOCK_LENGTH; j++) {
				int dataIndex = i * AES_BLOCK_LENGTH + j;
				if (dataIndex >= cryptedLength) {
					break;
				}
				// xor the encrypted counter block with the data
				buffer[dataIndex] = (byte) (encryptedXorData[j] ^ unencryptedData[dataIndex]);
			}
		}
		return buffer;
	}

	/**
	 * Calculate message authentication code for unencrypted data.
	 * 
	 * @param key               the secret CBC-MAC key, probably the one from
	 *                          network service, but may be also other keys
	 * @param unencryptedData   the data to be signed spanning from payload on its
	 *                          size
	 * @param stringOrInitNonce the AES nonce initializing
	 * @return the MIC, 4 bytes
	 * @throws InvalidParameterLengthException
	 */
	public static byte[] calculateMIC(byte[] key, byte[] unencryptedData, byte[] stringOrInitNonce)
			throws InvalidParameterLengthException {
		return calculateMIC(AESImplementationType.CPortAES, key, unencryptedData, stringOrInitNonce);
	}

	/**
	 * Calculate message authentication code for unencrypted data.
	 * 
	 * @param implementationType type of algorithm to use (CPort, Java)
	 * @param key                the secret CBC-MAC key, probably the one from
	 *                           network service, but may be also other keys
	 * @param unencryptedData    the data to be signed spanning from payload on its
	 *                           size
	 * @param stringOrInitNonce  the AES nonce initializing
	 * @return the MIC, 4 bytes
	 * @throws InvalidParameterLengthException
	 */
	public static byte[] calculateMIC(AESImplementationType implementationType, byte[] key, byte[] unencryptedData, byte[] stringOrInitNonce)
			throws InvalidParameterLengthException {
		return calculateMIC(implementationType, key, unencryptedData, stringOrInitNonce, 4);
	}

	/**
	 * Calculate message authentication code for unencrypted data.
	 * 
	 * @param key               the secret CBC-MAC key, probably the one from
	 *                          network service, but may be also other keys
	 * @param unencryptedData   the data to be signed spanning from payload on its
	 *                          size
	 * @param stringOrInitNonce the AES nonce initializing
	 * @param micLength         length to be used in byte
	 * @return the MIC
	 * @throws InvalidParameterLengthException
	 */
	public static byte[] calculateMIC(byte[] key, byte[] unencryptedData, byte[] stringOrInitNonce, int micLength)
			throws InvalidParameterLengthException {
		return calculateMIC(AESImplementationType.CPortAES, key, unencryptedData, stringOrInitNonce, micLength);
	}

	/**
	 * Calculate message authentication code for unencrypted data.
	 * 
	 * @param implementationType type of algorithm to use (CPort, Java)
	 * @param key                the secret CBC-MAC key, probably the one from
	 *                           network service, but may be also other keys
	 * @param unencryptedData    the data to be signed spanning from payload on its
	 *                           size
	 * @param stringOrInitNonce  the AES nonce initializing
	 * @param micLength          length to be used in byte
	 * @return the MIC
	 * @throws InvalidParameterLengthException
	 */
	public static byte[] calculateMIC(AESImplementationType implementationType, byte[] key, byte[] unencryptedData, byte[] stringOrInitNonce, int micLength)
			throws InvalidParameterLengthException {
		return calculateMIC(implementationType, key, unencryptedData, null, stringOrInitNonce, micLength);
	}

	/**
	 * Calculate message authentication code.
	 * 
	 * @param key                 the secret CBC-MAC key, probably the one from
	 *                            network service, but may be also other keys
	 * @param unencryptedData     the data to be signed
	 * @param authenticationData- AAD data if applicable else zero length
	 * @param initNonce           the AES nonce initializing
	 * @return the MIC, 4 bytes
	 * @throws InvalidParameterLengthException
	 */
	public static byte[] calculateMIC(byte[] key, byte[] unencryptedData, byte[] authenticationData, byte[] initNonce)
			throws InvalidParameterLengthException {
		return calculateMIC(AESImplementationType.CPortAES, key, unencryptedData, authenticationData, initNonce);
	}

	/**
	 * Calculate message authentication code.
	 * 
	 * @param implementationType  type of algorithm to use (CPort, Java)
	 * @param key                 the secret CBC-MAC key, probably the one from
	 *                            network service, but may be also other keys
	 * @param unencryptedData     the data to be signed
	 * @param authenticationData- AAD data if applicable else zero length
	 * @param initNonce           the AES nonce initializing
	 * @return the MIC, 4 bytes
	 * @throws InvalidParameterLengthException
	 */
	public static byte[] calculateMIC(AESImplementationType implementationType, byte[] key, byte[] unencryptedData, byte[] authenticationData, byte[] initNonce)
			throws InvalidParameterLengthException {
		return calculateMIC(implementationType, key, unencryptedData, authenticationData, initNonce, 4);
	}

	/**
	 * Calculate message authentication code.
	 * 
	 * @param key                 the secret CBC-MAC key, probably the one from
	 *                            network service, but may be also other keys
	 * @param unencryptedData     the data to be signed
	 * @param authenticationData- AAD data if applicable else zero length
	 * @param initNonce           the AES nonce initializing
	 * @param micLength           length of MIC integrity check code to be used in
	 *                            byte
	 * @return the MIC
	 * @throws InvalidParameterLengthException
	 */
	public static byte[] calculateMIC(byte[] key, byte[] unencryptedData, byte[] authenticationData, byte[] initNonce,
			int micLength) throws InvalidParameterLengthException {
		return calculateMIC(AESImplementationType.CPortAES, key, unencryptedData, authenticationData, initNonce, micLength);
	}

	/**
	 * Calculate message authentication code.
	 * 
	 * @param implementationType  type of algorithm to use (CPort, Java)
	 * @param key                 the secret CBC-MAC key, probably the one from
	 *                            network service, but may be also other keys
	 * @param unencryptedData     the data to be signed
	 * @param authenticationData- AAD data if applicable else zero length
	 * @param initNonce           the AES nonce initializing
	 * @param micLength           length of MIC integrity check code to be used in
	 *                            byte
	 * @return the MIC
	 * @throws InvalidParameterLengthException
	 */
	public static byte[] calculateMIC(AESImplementationType implementationType, byte[] key, byte[] unencryptedData, byte[] authenticationData, byte[] initNonce,
			int micLength) throws InvalidParameterLengthException {
		validateAESKeyLength(key, "key", implementationType);
		ByteArrayUtils.validateParameterLength(initNonce, 13, "nonce");
		AbstractCbcMacAES signer = AESAlgorithmFactory.getImplementation(implementationType, key);
		int cryptedLength = 0;
		int dataLength = 0;
		
		if (unencryptedData != null && unencryptedData.length > 0) {
			cryptedLength = unencryptedData.length;
		}
		// use ceiling, set to next multiple of block length
		dataLength += (cryptedLength % AES_BLOCK_LENGTH) == 0 ? cryptedLength
				: cryptedLength + AES_BLOCK_LENGTH - (cryptedLength % AES_BLOCK_LENGTH);

		// prepare nonce block, flags and length are set below
		byte[] xorData = getXorData(initNonce);

		int authenticationLength = 0;
		int authenticationDataLength = 0;
		
		if (authenticationData != null && authenticationData.length > 0) {
			authenticationLength = authenticationData.length;
			int dataLengthAuthentication = authenticationLength + 2;
			authenticationDataLength = (dataLengthAuthentication % AES_BLOCK_LENGTH) == 0 ? dataLengthAuthentication : 
				dataLengthAuthentication + AES_BLOCK_LENGTH - (dataLengthAuthentication % AES_BLOCK_LENGTH);

			dataLength += authenticationDataLength;
		}

		byte[] authenticationBuffer = new byte[dataLength];
		
		if (authenticationLength != 0) {
			authenticationBuffer[0] = (byte) ((authenticationLength >> 8) & 0xff);
			authenticationBuffer[1] = (byte) (authenticationLength & 0xff);

			for (int i = 0; i < authenticationLength; i++) {
				authenticationBuffer[i + 2] = authenticationData[i];
			}
		}

		for (int i = 0; i < cryptedLength; i++) {
			authenticationBuffer[i + authenticationDataLength] = unencryptedData[i];
		}

		if (authenticationLength != 0 && micLength == 4) {
			xorData[xorData.length - AES_BLOCK_LENGTH] = (byte) (B0_AUTHENTICATION_FLAG | B0_MIC4);
		} else if (authenticationLength != 0 && micLength == 8) {
			xorData[xorData.length - AES_BLOCK_LENGTH] = (byte) (B0_AUTHENTICATION_FLAG | B0_MIC8);
		} else if (micLength == 4) {
			xorData[xorData.length - AES_BLOCK_LENGTH] = B0_MIC4;
		} else if (micLength == 8) {
			xorData[xorData.length - AES_BLOCK_LENGTH] = B0_MIC8;
		} else {
			throw new InvalidParameterLengthException("Unsupported MAC integrity code length " + micLength);
		}
		
		xorData[xorData.length - 2] = (byte) ((cryptedLength >> 8) & 0xff);
		xorData[xorData.length - 1] = (byte) (cryptedLength & 0xff);

		for (int i = 0; i < initNonce.length; i++) {
			xorData[i + 1] = initNonce[i];
		}

		byte[] encryptedXorData = signer.cipher(xorData);

		for (int i = 0; i < dataLength / AES_BLOCK_LENGTH; i++) {
			for (int j = 0; j < AES_BLOCK_LENGTH; j++) {
				// build xor data for next round from encrypted block and buffer
				xorData[j] = (byte) (encryptedXorData[j] ^ authenticationBuffer[i * AES_BLOCK_LENGTH + j]);
			}
			encryptedXorData = signer.cipher(xorData);
		}

		byte[] calculatedMic = new byte[micLength];
		
		for (int i = 0; i < micLength; i++) {
			calculatedMic[i] = encryptedXorData[i];
		}

		xorData[0] = A0;
		xorData[xorData.length - 2] = 0x00;
		xorData[xorData.length - 1] = 0x00;

		for (int i = 0; i < initNonce.length; i++) {
			xorData[i + 1] = initNonce[i];
		}

		encryptedXorData = signer.cipher(xorData);

		for (int i = 0; i < micLength; i++) {
			calculatedMic[i] ^= encryptedXorData[i];
		}

		return calculatedMic;
	}

	/**
	 * Get network key exchange nonce, used for decryption of initial network key
	 * exchange.
	 * 
	 * @param jdSGTIN        CRYPTOBADGE SGTIN, 12 bytes
	 * @param oneTimeNumbers one time numbers, 4 bytes
	 * @return the exchange nonce, 13 bytes
	 * @throws InvalidParameterLengthException
	 */
	public static byte[] getNetworkKeyExchangeNonce(byte[] jdSGTIN, byte[] oneTimeNumbers)
			throws InvalidParameterLengthException {
		ByteArrayUtils.validateParameterLength(jdSGTIN, 12, "jdSGTIN");
		ByteArrayUtils.validateParameterLength(oneTimeNumbers, 4, "oneTimeNumbers");

		byte[] nonce = new byte[13];

		for (int i = 0; i < jdSGTIN.length - 3; i++) {
			nonce[i] = jdSGTIN[i + 3];
		}

		for (int i = 0; i < oneTimeNumbers.length; i++) {
			nonce[i + 9] = oneTimeNumbers[i];
		}

		return nonce;
	}

	private static byte[] getXorData(byte[] initNonce) {
		byte[] xorData = new byte[initNonce.length + 3];

		xorData[0] = A0;

		for (int i = 0; i < initNonce.length; i++) {
			xorData[i + 1] = initNonce[i];
		}

		xorData[xorData.length - 2] = 0x00;
		xorData[xorData.length - 1] = 0x00;

		return xorData;
	}

	/**
	 * Check if the AES key data with their lengths are valid according to the used algorithm.
	 * Throws an {@link InvalidParameterLengthException} if not.
	 * 
	 * @param key                    key data to be validated
	 * @param keyName                name of the key parameter for exception
	 *                               message
	 * @param implementationType     which AES implementation shall be used
	 * @throws InvalidParameterLengthException if key length is not supported
	 */
	public static void validateAESKeyLength(byte[] key, String keyName, AESImplementationType implementationType)
			throws InvalidParameterLengthException {
		if (implementationType == AESImplementationType.CPortAES) {
			ByteArrayUtils.validateParameterLengthWithMultiplePossibleLengths(key, keyName, CPORT_AES_KEY_LENGTHS);
		} else {
			ByteArrayUtils.validateParameterLengthWithMultiplePossibleLengths(key, keyName, AES_KEY_LENGTHS);
		}
	}

	/**
	 * Provides the specified AES implementation.
	 */
	private static class AESAlgorithmFactory {
		
		private static AbstractCbcMacAES getImplementation(AESImplementationType implementationType,  byte[] key) {
			if (implementationType != null) {
				switch(implementationType) {
					case NativeJavaAES:
						return new NativeJavaAES(key);
					case CPortAES:
					default:
						return new CbcMacAes(key);
				}
			} else {
				return new CbcMacAes(key);
			}
		}
	}
}
