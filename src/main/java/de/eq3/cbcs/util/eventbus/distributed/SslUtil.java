package de.eq3.cbcs.util.eventbus.distributed;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.EncryptedPrivateKeyInfo;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Builds the socket factory for a TLS connection to the MQTT broker from PEM files: the CA
 * certificate the broker is checked against, and the client certificate with its PKCS#8 key
 * (plain or encrypted with the given password).
 */
public class SslUtil {

	private SslUtil() {
	}

	public static SSLSocketFactory getSocketFactory(final String caCrtFile, final String crtFile, final String keyFile,
			final String password) {
		try {
			final char[] keyPassword = (password == null) ? new char[0] : password.toCharArray();

			final KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(null, null);
			trustStore.setCertificateEntry("ca-certificate", readCertificate(caCrtFile));
			final TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(trustStore);

			final KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			keyStore.load(null, null);
			keyStore.setKeyEntry("private-key", readPrivateKey(keyFile, keyPassword), keyPassword,
					new Certificate[] { readCertificate(crtFile) });
			final KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keyStore, keyPassword);

			final SSLContext context = SSLContext.getInstance("TLS");
			context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
			return context.getSocketFactory();
		} catch (final RuntimeException e) {
			throw e;
		} catch (final Exception e) {
			throw new IllegalStateException("Cannot create the TLS socket factory", e);
		}
	}

	private static Certificate readCertificate(final String file) throws Exception {
		try (InputStream in = Files.newInputStream(Path.of(file))) {
			return CertificateFactory.getInstance("X.509").generateCertificate(in);
		}
	}

	private static PrivateKey readPrivateKey(final String file, final char[] password) throws Exception {
		final String pem = Files.readString(Path.of(file));
		final boolean encrypted = pem.contains("-----BEGIN ENCRYPTED PRIVATE KEY-----");
		final byte[] der = Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", ""));

		PKCS8EncodedKeySpec keySpec;
		if (encrypted) {
			final EncryptedPrivateKeyInfo info = new EncryptedPrivateKeyInfo(der);
			// for PBES2 the parameters name the full algorithm, e.g. PBEWithHmacSHA256AndAES_256
			final String algorithm = info.getAlgParameters().toString();
			final Cipher cipher = Cipher.getInstance(algorithm);
			cipher.init(Cipher.DECRYPT_MODE,
					SecretKeyFactory.getInstance(algorithm).generateSecret(new PBEKeySpec(password)),
					info.getAlgParameters());
			keySpec = info.getKeySpec(cipher);
		} else {
			keySpec = new PKCS8EncodedKeySpec(der);
		}

		try {
			return KeyFactory.getInstance("RSA").generatePrivate(keySpec);
		} catch (final InvalidKeySpecException e) {
			return KeyFactory.getInstance("EC").generatePrivate(keySpec);
		}
	}
}
