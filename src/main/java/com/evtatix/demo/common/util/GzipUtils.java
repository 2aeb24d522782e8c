/*
 * Compresses and decompresses data with gzip, either as byte arrays or as strings that carry the
 * gzip bytes as ISO-8859-1 characters. compressString encodes text with the platform default
 * charset and decompressString decodes with it, so both ends must run with the same default. Null
 * or empty strings pass through unchanged.
 */
package com.evtatix.demo.common.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 类描述：gzip压缩解压缩工具类
 */
public class GzipUtils {

    /**
     * 压缩字符串
     */
    public static String compressString(String sourString) throws IOException {
        String compressString = sourString;
        if (sourString != null && sourString.length() != 0) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gout = new GZIPOutputStream(out);
            // The text is encoded with the platform default charset; the gzip bytes map one to one
            // onto ISO-8859-1 chars, which decompressString turns back into the same bytes.
            gout.write(sourString.getBytes());
            gout.close();
            compressString = out.toString("ISO-8859-1");
        }
        return compressString;
    }

    /**
     * 压缩字节数组
     */
    public static byte[] compressBytes(byte[] data) throws IOException {

        byte[] resultBytes;
        ByteArrayOutputStream out = null;

        boolean success = false;

        OutputStream gout = null;
        try {
            out = new ByteArrayOutputStream();
            gout = new GZIPOutputStream(out);

            gout.write(data);
            // close must run before toByteArray, because closing finishes the deflater and writes
            // the gzip trailer; reading out earlier would give truncated data.
            gout.flush();
            gout.close();

            success = true;

            resultBytes = out.toByteArray();

        } finally {
            // success stays false only when write, flush or close threw, so the stream is closed
            // here on failure and not a second time on success.
            if ((gout != null) && !success) {
                gout.close();
            }
        }

        return resultBytes;
    }

    /**
     * 解压缩字符串
     */
    public static String decompressString(String sourString) throws IOException {
        String decompressString = sourString;
        if (sourString != null && sourString.length() != 0) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            ByteArrayInputStream in = new ByteArrayInputStream(sourString.getBytes("ISO-8859-1"));
            GZIPInputStream gin = new GZIPInputStream(in);
            // The buffer is sized to the compressed length, for example 40 bytes for a 40-char
            // input; any positive size works because the loop reads until -1.
            byte[] buffer = new byte[sourString.length()];
            int offset = -1;
            while ((offset = gin.read(buffer)) != -1) {
                out.write(buffer, 0, offset);
            }

            decompressString = out.toString();
        }

        return decompressString;
    }

    /**
     * 解压缩字节数组
     */
    public static byte[] decompressBytes(byte[] sourceBytes) throws IOException {

        InputStream in = null;
        ByteArrayOutputStream os = null;
        byte[] desBuffer;

        try {
            in = new GZIPInputStream(new ByteArrayInputStream(sourceBytes));
            os = new ByteArrayOutputStream();

            byte[] buffer = new byte[sourceBytes.length];

            int len;
            // Empty sourceBytes throws in the GZIPInputStream constructor for lack of a header, so
            // the buffer is never empty and > 0 ends the loop at end of stream.
            while ((len = in.read(buffer)) > 0) {
                os.write(buffer, 0, len);
            }

            desBuffer = os.toByteArray();
        } finally {
            if (in != null) {
                in.close();
            }
            if (os != null) {
                os.close();
            }
        }
        return desBuffer;
    }
}
