package com.bralazo.lock.singin;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.bralazo.lock.bean.Banner;
import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.utils.DeviceInfo;
import com.bralazo.lock.utils.ToastUtil;
import com.bralazo.lock.wifi.LockApplication;
import com.bralazo.lock.wifi.MainActivity;
import com.bralazo.lock.wifi.ShareActivity;
import com.bralazo.lock.wifi.ShareSession;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ShareActionListener implements View.OnClickListener {
   final SignFragment fragment;
   private final Banner item;

   ShareActionListener(SignFragment fragment, Banner item) {
      this.fragment = fragment;
      this.item = item;
   }

   @Override
   public final void onClick(View view) {
      // Fixed targets are matched exactly; only the external-app URL carries query parameters.
      if(this.item.getUrl().equals("lock://exchange")) {
         Intent exchangeIntent = new Intent();
         exchangeIntent.setClass(this.fragment.activity, MainActivity.class);
         exchangeIntent.putExtra("action", "exchange");
         // The same flag value is used for every MainActivity target below.
         exchangeIntent.setFlags(1207959552);
         this.fragment.startActivity(exchangeIntent);
      } else if(this.item.getUrl().startsWith("lock://external?")) {
         // parseQuery takes the prefix and the full URL and returns the query values, of which
         // only pkg is used; a missing or empty pkg does nothing and shows no toast.
         String packageName = SignFragment.parseQuery("lock://external?", this.item.getUrl()).get("pkg");
         if(packageName != null && !"".equals(packageName)) {
            if(!DeviceInfo.isPackageMissing(this.fragment.activity, packageName)) {
               AppHelper.launchApp(this.fragment.activity, packageName);
            } else {
               ToastUtil.showToast(this.fragment.activity, "该应用未安装", 2000);
            }
         }
      } else {
         String uid;
         String userKey;
         String token;
         if(this.item.getUrl().trim().startsWith("http://")) {
            String url = this.item.getUrl().trim();
            if(url != null && !"".equals(url)) {
               // Login status 1 means a signed-in user whose uid and key feed the token; any other
               // status sends an empty uid and token.
               if(((LockApplication)this.fragment.activity.getApplication()).getLoginStatus() == 1) {
                  uid = (new StringBuilder(String.valueOf(((LockApplication)this.fragment.activity.getApplication()).getUserInfo().getUid()))).toString();
                  userKey = (new StringBuilder(String.valueOf(((LockApplication)this.fragment.activity.getApplication()).getUserInfo().getUserKey()))).toString();
                  // token is the md5 of, in order, the device id, the uid, the md5 of userKey
                  // followed by one constant, and a second constant.
                  token = AppHelper.md5((new StringBuilder(String.valueOf(DeviceInfo.getDeviceId(this.fragment.activity)))).append(uid).append(AppHelper.md5((new StringBuilder(String.valueOf(userKey))).append("YOUR_TOKEN_SALT").toString())).append("YOUR_SIGN_SALT").toString());
               } else {
                  uid = "";
                  userKey = "";
                  token = "";
               }

               // A URL that already has a query gets "&uid=", one without gets "?uid=". key is the
               // md5 of device id, uid, userKey and the second constant, so when logged out it is
               // still computed over just the device id and that constant.
               if(url.contains("?")) {
                  url = (new StringBuilder(String.valueOf(url))).append("&uid=").append(uid).append("&token=").append(token).append("&key=").append(AppHelper.md5((new StringBuilder(String.valueOf(DeviceInfo.getDeviceId(this.fragment.activity)))).append(uid).append(userKey).append("YOUR_SIGN_SALT").toString())).toString();
               } else {
                  url = (new StringBuilder(String.valueOf(url))).append("?uid=").append(uid).append("&token=").append(token).append("&key=").append(AppHelper.md5((new StringBuilder(String.valueOf(DeviceInfo.getDeviceId(this.fragment.activity)))).append(uid).append(userKey).append("YOUR_SIGN_SALT").toString())).toString();
               }

               // Open mode 0 loads the signed URL inside LandingActivity and also passes the
               // untrimmed, unsigned URL and the item's content for sharing; any other mode hands
               // the signed URL to whichever app handles a VIEW intent.
               if(this.item.getOpenMode() == 0) {
                  Intent landingIntent = new Intent();
                  landingIntent.setClass(this.fragment.activity, LandingActivity.class);
                  landingIntent.putExtra("url_key", url);
                  landingIntent.putExtra("share_url", this.item.getUrl());
                  landingIntent.putExtra("share_content", this.item.getContent());
                  this.fragment.startActivity(landingIntent);
               } else {
                  Intent browserIntent = new Intent();
                  browserIntent.setAction("android.intent.action.VIEW");
                  browserIntent.setData(Uri.parse(url));
                  this.fragment.startActivity(browserIntent);
               }
            }
         } else if(this.item.getUrl().equals("lock://wifi")) {
            Intent wifiIntent = new Intent();
            wifiIntent.setClass(this.fragment.activity, MainActivity.class);
            wifiIntent.putExtra("action", "main");
            wifiIntent.setFlags(1207959552);
            this.fragment.startActivity(wifiIntent);
         } else if(this.item.getUrl().equals("lock://invite")) {
            // Inviting needs a signed-in user; anyone else gets a toast asking them to register.
            if(((LockApplication)this.fragment.activity.getApplication()).getLoginStatus() != 1) {
               ToastUtil.showToast(this.fragment.activity, "请先注册", 3500);
            } else {
               String shareTexts = ((LockApplication)this.fragment.activity.getApplication()).appConfig.getShareTexts();

               try {
                  JSONArray texts = new JSONArray(shareTexts);
                  // Math.max keeps the bound at least 1 because Random.nextInt rejects 0; an empty
                  // array then makes getJSONObject(0) throw JSONException.
                  JSONObject text = texts.getJSONObject((new Random()).nextInt(Math.max(1, texts.length())));
                  // The shared ShareSession singleton is reset first so text from an earlier share
                  // cannot carry over into this one.
                  ShareSession.getInstance().resetShareText();
                  ShareSession.getInstance().setShareUrl("http://api.lockapp.example/v1/download/");
                  // Every "$" in the chosen title and text is replaced by the user's invite code.
                  ShareSession.getInstance().setShareTitle(text.getString("title").replace("$", (new StringBuilder(String.valueOf(((LockApplication)this.fragment.activity.getApplication()).getUserInfo().getInviteCode()))).toString()));
                  ShareSession.getInstance().setShareText(text.getString("write").replace("$", (new StringBuilder(String.valueOf(((LockApplication)this.fragment.activity.getApplication()).getUserInfo().getInviteCode()))).toString()));
               } catch (JSONException e) {
                  // malformed or empty share texts are ignored, sharing still opens
               }

               // The extras tell ShareActivity the event type and where the share was started
               // from.
               Bundle extras = new Bundle();
               extras.putString("eventType", "TYPE_A2");
               extras.putString("from", "main_activity");
               AppHelper.startActivityWithExtras(this.fragment.activity, ShareActivity.class, extras);
            }
         } else if(this.item.getUrl().equals("lock://me")) {
            Intent myIntent = new Intent();
            myIntent.setClass(this.fragment.activity, MainActivity.class);
            myIntent.putExtra("action", "my");
            myIntent.setFlags(1207959552);
            this.fragment.startActivity(myIntent);
         }
      }

   }
}
