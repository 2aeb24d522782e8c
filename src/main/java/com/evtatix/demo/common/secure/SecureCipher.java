/*
 * Derives one AES key per instance in getInstance and uses it for both modes. Every method turns
 * text into bytes and back with the same charset, so both sides must agree on it.
 */
package com.evtatix.demo.common.secure;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密。密钥由 keys、token、key 三段文本经 SHA-256 得出。
 * encrypt/decrypt：AES/CBC，随机 IV 放在密文前，Base64 文本；
 * encryptRaw/decryptRaw：AES/ECB，十六进制文本。
 */
public class SecureCipher {

    private final SecretKeySpec secretKey;
    private final String charset;

    private SecureCipher(byte[] key, String charset) {
        this.secretKey = new SecretKeySpec(key, "AES");
        this.charset = charset;
    }

    public static SecureCipher getInstance(String keys, String token, String key, String charset) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        // The three parts are hashed back to back with no separator, so ("ab", "c") and ("a",
        // "bc") give the same key. A null part is hashed as the text "null", and the 32-byte
        // digest makes a 256-bit key.
        digest.update(String.valueOf(keys).getBytes(charset));
        digest.update(String.valueOf(token).getBytes(charset));
        digest.update(String.valueOf(key).getBytes(charset));
        return new SecureCipher(digest.digest(), charset);
    }

    public String encrypt(String text) throws Exception {
        byte[] iv = new byte[16];
        // A fresh IV per call means the same text encrypts differently each time; decrypt reads
        // the IV back from the first 16 bytes.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(text.getBytes(charset));
        byte[] out = new byte[iv.length + body.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(body, 0, out, iv.length, body.length);
        // For example, 5 bytes of text pad to 16, and with the 16-byte IV that makes 32 bytes,
        // which Base64 writes as 44 characters.
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public String decrypt(String text) throws Exception {
        byte[] in = Base64.decode(text, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(in, 0, 16));
        // Input shorter than 16 bytes fails, because the IV cannot be read.
        return new String(cipher.doFinal(in, 16, in.length - 16), charset);
    }

    public String encryptRaw(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        StringBuilder hex = new StringBuilder();
        for (byte b : cipher.doFinal(text.getBytes(charset))) {
            // Each byte becomes two lowercase hex digits. 5 bytes of text pad to one 16-byte
            // block, giving 32 characters, and equal texts give equal output.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    public String decryptRaw(String text) throws Exception {
        // Pairs of hex digits are read in order. An odd length leaves the last digit out, and a
        // non-hex pair throws NumberFormatException.
        byte[] in = new byte[text.length() / 2];
        for (int i = 0; i < in.length; i++) {
            in[i] = (byte) Integer.parseInt(text.substring(i * 2, i * 2 + 2), 16);
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, secretKey);
        return new String(cipher.doFinal(in), charset);
    }
}
