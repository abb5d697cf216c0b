package de.eq3.cbcs.util.core;

/**
 * Default AES implementation (16-byte keys, see {@link AbstractCbcMacAES#validateAESKeyLength}). The
 * AES-128 block cipher is the one of {@link NativeJavaAES}.
 * 
 */

public class CbcMacAes extends NativeJavaAES {

	protected CbcMacAes(byte[] keyBytes) {
		super(keyBytes);
	}
}
