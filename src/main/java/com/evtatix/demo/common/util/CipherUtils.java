/*
 * Wraps SecureCipher so callers get a string back instead of an exception. Each call builds a
 * cipher from keysTxt, token and key with UTF-8, and flag chooses between the plain and Raw
 * variants. On any exception the error is logged and an empty string is returned.
 */
package com.evtatix.demo.common.util;

import com.evtatix.demo.common.secure.SecureCipher;
import com.evtatix.demo.tools.DemoLogger;

public class CipherUtils {
    /**
     * 加密，出错时返回空字符串
     * @param utf8Txt   待加密文本
     * @param flag      选择调用的加密方法
     * @return          密文
     */
    public static String encrypt(String utf8Txt, String keysTxt, String token, String key, boolean flag){
        String intoString = "";
        // Any exception from getInstance or the cipher call leaves the result at "", so callers
        // must treat an empty result as failure.
        try {
              if (flag) {
                intoString = SecureCipher.getInstance(keysTxt, token, key, "UTF-8").encrypt(utf8Txt);
              }else {
                intoString = SecureCipher.getInstance(keysTxt, token, key, "UTF-8").encryptRaw(utf8Txt);
            }
        }catch (Exception e){
            DemoLogger.error("", e.toString());
        }
        return intoString;
    }

    /**
     * 解密，出错时返回空字符串
     * @param secureTxt 待解密文本
     * @param flag      选择调用的解密方法
     * @return          明文
     */
    public static String decrypt(String secureTxt, String keysTxt, String token, String key, boolean flag){
        String result = "";
        try {
            if (flag){
                result = SecureCipher.getInstance(keysTxt, token, key, "UTF-8").decrypt(secureTxt);
            }else {
                result = SecureCipher.getInstance(keysTxt, token, key, "UTF-8").decryptRaw(secureTxt);
            }
        }catch (Exception e){
            DemoLogger.error("", e.toString());
        }
        return result;
    }
}
