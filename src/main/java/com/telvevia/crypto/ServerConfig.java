package com.telvevia.crypto;

/**
 * Settings shared with the content server for its encrypted transcripts.
 */
public final class ServerConfig {

	/**
	 * Extension, with its dot, of the transcripts the server encrypts.
	 */
	public static final String extension = ".stx";

	/**
	 * The 16-byte AES key the server encrypts transcripts with.
	 */
	static final byte[] key = "Tr4nscr1ptK3y-16".getBytes(java.nio.charset.StandardCharsets.US_ASCII);

	private ServerConfig() {
	}
}
