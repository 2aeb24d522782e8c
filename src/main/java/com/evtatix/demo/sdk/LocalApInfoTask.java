/*
 * Sends AP records saved on the device. It reads the Apinfo entry from LocalStore, decrypts it
 * through AppUtils into a JSON list of strings, uploads each string through the controller and
 * then deletes the entry.
 */
package com.evtatix.demo.sdk;

import com.evtatix.demo.common.util.JsonUtil;
import com.evtatix.demo.common.util.LocalStore;
import com.evtatix.demo.core.WifiInConstants;
import com.evtatix.demo.tools.AppUtils;
import com.evtatix.demo.tools.DemoLogger;

import java.util.List;

/**
 * 本地AP信息上传任务
 */
class LocalApInfoTask implements Runnable {
    final WifiinSDK sdk;

    LocalApInfoTask(WifiinSDK sdk) {
        this.sdk = sdk;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        LocalStore localStore = new LocalStore(sdk.mContext, WifiInConstants.DB_PATH_FORMAT);
        String local = localStore.queryValue("Apinfo");
        List<String> apinfo = null;
        // A null or empty entry skips decryption, so apinfo stays null and the else branch logs.
        if (local != null && !"".equals(local)) {
            String sign = AppUtils.decryptViaJni(local, false);
            apinfo = JsonUtil.fromJson(sign, List.class);
        }

        // The entry is deleted after the loop ends, whatever each uploadApInfo call returned.
        if (apinfo != null && apinfo.size() > 0) {
            for (int i = 0; i < apinfo.size(); i++) {
                String str = apinfo.get(i);
                sdk.controller.uploadApInfo(str);
            }

            // 已上传，清空本地保存
            localStore.deleteValue("Apinfo");
        } else {
            DemoLogger.error(sdk.tag, "本地保存的apinfo信息为空了");
        }
    }
}
