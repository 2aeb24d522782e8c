/*
 * Wraps one shared AES/CBC/PKCS5Padding cipher that turns strings into bytes and back. getInstance
 * must run first, because it fills the static key, IV and Cipher that the static encrypt and
 * decrypt read; calling either before it throws NullPointerException. Both methods re-init the
 * single Cipher on every call, so calls must not overlap.
 */
package com.bralazo.lock.utils;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {

    private static Cipher cipher = null;
    private static SecretKeySpec keySpec = null;
    private static IvParameterSpec ivSpec = null;
    private static AesCipher instance = null;

    public static AesCipher getInstance(final byte[] keyV2, final byte[] ivV2) {
	// Only the first call sets the key and IV; later calls return the same instance and ignore
	// their arguments.
	if (instance == null) {
	    instance = new AesCipher();
	    try {
		keySpec = new SecretKeySpec(keyV2, "AES");
		ivSpec = new IvParameterSpec(ivV2);
		cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
	    } catch (final NoSuchAlgorithmException e) {
	    } catch (final NoSuchPaddingException e) {
	    }
	}
	return instance;
    }

    public static String decrypt(final byte[] buffer) {
	String source = "";
	try {
	    cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
	    source = new String(cipher.doFinal(buffer));
	} catch (final BadPaddingException e) {
	} catch (final InvalidKeyException e) {
	} catch (final InvalidAlgorithmParameterException e) {
	} catch (final IllegalBlockSizeException e) {
	}

	// Returns an empty string when decryption fails.
	return source;
    }

    public static byte[] encrypt(final String input) {
	byte[] crypted = null;
	try {
	    cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
	    // Padding rounds up to whole 16-byte blocks: a 5-byte input yields 16 bytes and a 16-byte
	    // input yields 32. The method returns null on failure.
	    crypted = cipher.doFinal(input.getBytes());
	} catch (final BadPaddingException e) {
	} catch (final InvalidKeyException e) {
	} catch (final InvalidAlgorithmParameterException e) {
	} catch (final IllegalBlockSizeException e) {
	}
	return crypted;
    }
}
