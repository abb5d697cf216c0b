/*
 * Supplies the block cipher step for the shared CBC-MAC and CTR routines, using the JDK AES cipher
 * in ECB mode with no padding.
 */
package de.eq3.cbcs.util.core;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Native AES implementation based on AES/ECB/NoPadding Java cipher.
 * 
 */

public class NativeJavaAES extends AbstractCbcMacAES {

	protected NativeJavaAES(byte[] keyBytes) {
		super(keyBytes);
	}

	@Override
	protected byte[] cipher(byte[] input) {

		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
			SecretKeySpec keyspec = new SecretKeySpec(key, "AES");
			cipher.init(Cipher.ENCRYPT_MODE, keyspec);
			return cipher.doFinal(input);
		} catch (Exception e) {
			// Any cipher failure, such as a bad key or a bad input length, is rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}
}
