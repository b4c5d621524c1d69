package com.telvevia.crypto;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads the server's encrypted transcripts: AES/ECB/PKCS5Padding under ServerConfig.key.
 */
public final class Decryptor {

	private Decryptor() {
	}

	/**
	 * Returns the text of the file at path. A file that is not a whole number of blocks under
	 * the key gives an IOException.
	 */
	public static String decrypt(String path) throws IOException {
		RandomAccessFile file = new RandomAccessFile(path, "r");
		byte[] data = new byte[(int) file.length()];
		try {
			file.readFully(data);
		} finally {
			file.close();
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(ServerConfig.key, "AES"));
			return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			throw new IOException("Cannot decrypt " + path, e);
		}
	}
}
