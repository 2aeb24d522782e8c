package com.evtatix.demo.jni;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Replacement for the portal-login SDK's missing native library wifiin-jni (JNI.java), as a
 * Robolectric shadow (enabled in src/test/resources/robolectric.properties). It holds the natives
 * the SDK calls: the SDK service URLs (on a host name that stubs/hosts maps to this machine), the
 * request/reply cipher, which server.HotspotService shares, the request signature and the app's
 * signing values. The loadLibrary call is skipped.
 */
@Implements(JNI.class)
public class ShadowJNI {

    /** the SDK service (server.HotspotService) */
    public static final String SERVICE = "http://sdk.hotspot-service.example";

    private static final String SECRET = "wifiin-jni replacement secret";

    /**
     * Robolectric calls this in place of JNI's own static initializer, so none of that initializer
     * runs, not only its loadLibrary call.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    // ---- the cipher: AES/CBC with a random IV in front, gzip first when asked, Base64 text ----

    /** Encrypts text; gzip compresses it first. null stays null. */
    public static String encode(String text, boolean gzip) {
        if (text == null) {
            return null;
        }
        try {
            byte[] plain = text.getBytes(StandardCharsets.UTF_8);
            if (gzip) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                GZIPOutputStream zip = new GZIPOutputStream(out);
                zip.write(plain);
                zip.close();
                plain = out.toByteArray();
            }
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(plain);
            byte[] all = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, all, 0, iv.length);
            System.arraycopy(body, 0, all, iv.length, body.length);
            return Base64.getEncoder().encodeToString(all);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Undoes encode; null stays null, text that is not a cipher text gives "". */
    public static String decode(String text, boolean gzip) {
        if (text == null) {
            return null;
        }
        try {
            byte[] all = Base64.getDecoder().decode(text.trim());
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(all, 0, 16));
            byte[] plain = cipher.doFinal(all, 16, all.length - 16);
            if (gzip) {
                GZIPInputStream zip = new GZIPInputStream(new ByteArrayInputStream(plain));
                plain = zip.readAllBytes();
            }
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /** The request signature "verify" over the device id and the request time. */
    public static String sign(String deviceId, String time) {
        return hex(digest("SHA-256", (deviceId + ":" + time + ":" + SECRET).getBytes(StandardCharsets.UTF_8)));
    }

    private static SecretKeySpec key() {
        return new SecretKeySpec(digest("SHA-256", SECRET.getBytes(StandardCharsets.UTF_8)), "AES");
    }

    private static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** the app's first signing certificate, or null when the package carries none */
    private static byte[] signingCertificate(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            return signatures != null && signatures.length > 0 ? signatures[0].toByteArray() : null;
        } catch (Exception e) {
            return null;
        }
    }

    // ---- the natives the SDK calls ----

    /** 1 when the app carries a signing certificate, 0 otherwise. */
    @Implementation
    protected int verified(Context context) {
        return signingCertificate(context) != null ? 1 : 0;
    }

    @Implementation
    protected String getEncrypt(String text, boolean gzip) {
        return encode(text, gzip);
    }

    @Implementation
    protected String getDecrypt(String text, boolean gzip) {
        return decode(text, gzip);
    }

    @Implementation
    protected String getVerifyCode(String deviceId, String time) {
        return sign(deviceId, time);
    }

    /** Base64 SHA-1 of the signing certificate ("" when unsigned). */
    @Implementation
    protected String getKeyHash(Context context) {
        byte[] cert = signingCertificate(context);
        return cert == null ? "" : Base64.getEncoder().encodeToString(digest("SHA-1", cert));
    }

    /** MD5 of the signing certificate in hex ("" when unsigned). */
    @Implementation
    protected String getCertification(Context context) {
        byte[] cert = signingCertificate(context);
        return cert == null ? "" : hex(digest("MD5", cert));
    }

    @Implementation
    protected String getActivateURL() {
        return SERVICE + "/activate";
    }

    @Implementation
    protected String getUserLoginURL() {
        return SERVICE + "/user/login";
    }

    @Implementation
    protected String getRetriveAccountURL() {
        return SERVICE + "/account/retrieve";
    }

    @Implementation
    protected String getAccountUpdateURL() {
        return SERVICE + "/account/update";
    }

    @Implementation
    protected String getOfflineURL() {
        return SERVICE + "/offline";
    }

    @Implementation
    protected String getSendHeartURL() {
        return SERVICE + "/heart";
    }

    @Implementation
    protected String getNotifyConnectionURL() {
        return SERVICE + "/notify/connection";
    }

    @Implementation
    protected String getUpLoadApInfoURL() {
        return SERVICE + "/apinfo";
    }

    @Implementation
    protected String getUploadEventURL() {
        return SERVICE + "/event?gzip";
    }
}
