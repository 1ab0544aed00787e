/*
 * Encrypts and decrypts whole streams, and computes SHA-1 digests and hex text. setAlgorithm and
 * setKey must both be called before encrypt or decrypt, because crypt builds the cipher from those
 * two fields. Any algorithm number other than 1 leaves the transformation null. Encrypt writes the
 * IV and then the ciphertext, which is the layout decrypt reads back.
 */
package com.allaren.crypt;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption and digests. Algorithm 1 is AES with a 16-byte key; the random IV is written in
 * front of the encrypted data.
 */
public class SoftaCrypt {
	/**
	 * AES works in 16-byte blocks, so the IV is one block long, and decrypt reads exactly this
	 * many bytes before the ciphertext.
	 */
	private static final int IV_LENGTH = 16;

	private String transformation;
	private byte[] key;

	public void setAlgorithm(int algorithm) {
		transformation = algorithm == 1 ? "AES/CBC/PKCS5Padding" : null;
	}

	public void setKey(byte[] key) {
		this.key = key;
	}

	public void encrypt(InputStream in, OutputStream out) throws IOException {
		byte[] iv = new byte[IV_LENGTH];
		// A fresh random IV on every call means the same input encrypts to different output each
		// time.
		new SecureRandom().nextBytes(iv);
		out.write(iv);
		out.write(crypt(Cipher.ENCRYPT_MODE, iv, in.readAllBytes()));
	}

	public void decrypt(InputStream in, OutputStream out) throws IOException {
		// readNBytes returns fewer bytes if the stream ends early; a short IV then fails in
		// cipher.init and reaches the caller as an IOException.
		byte[] iv = in.readNBytes(IV_LENGTH);
		out.write(crypt(Cipher.DECRYPT_MODE, iv, in.readAllBytes()));
	}

	private byte[] crypt(int mode, byte[] iv, byte[] data) throws IOException {
		try {
			Cipher cipher = Cipher.getInstance(transformation);
			cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
			return cipher.doFinal(data);
		} catch (GeneralSecurityException e) {
			// A wrong key, bad padding or an unknown transformation all leave as IOException, so
			// callers handle one exception type.
			throw new IOException(e);
		}
	}

	/**
	 * @return the 20-byte SHA-1 digest of the stream
	 */
	public byte[] sha1(InputStream in) throws IOException {
		try {
			return MessageDigest.getInstance("SHA-1").digest(in.readAllBytes());
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	/**
	 * Truncates longer input or pads shorter input with zeros to 16 bytes; for example, a 20-byte
	 * SHA-1 digest becomes a 16-byte AES key.
	 */
	public byte[] to16Bytes(byte[] bytes) {
		return Arrays.copyOf(bytes, 16);
	}

	/**
	 * @return two lower-case hex digits a byte
	 */
	public String toHexString(byte[] bytes) {
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes) {
			// For a byte argument, %02x formats negative values unsigned, so (byte) -1 gives "ff"
			// and 10 gives "0a".
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
