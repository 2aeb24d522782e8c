package com.bralazo.lock.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.bralazo.lock.api.Api;
import com.bralazo.lock.bean.ApiError;
import com.bralazo.lock.bean.UserInfo;
import com.bralazo.lock.bean.WifiItem;
import com.bralazo.lock.wifi.LockApplication;
import com.bralazo.lock.wifi.PrivateData;
import com.bralazo.lock.wifi.ShareSession;
import com.evtatix.demo.sdk.WifiinSDK;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppHelper {
  public static View.OnTouchListener touchListener;
  private static final char HEX_DIGITS[] = {
    '0', '1', '2', '3', '4', '5', '6', '7',
    '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
  };

  public static int dpToPx(Context ctx, float value) {
    float scale = ctx.getResources().getDisplayMetrics().density;
    return (int) (value * scale + 0.5f);
  }

  public static View.OnTouchListener bindActivityTouchListener(Activity activity) {
    touchListener = new ViewTouchListener(activity.getWindow().getDecorView());
    return touchListener;
  }

  public static View.OnTouchListener bindViewTouchListener(View view) {
    touchListener = new ViewTouchListener(view);
    return touchListener;
  }

  public static View.OnTouchListener bindLayoutTouchListener(RelativeLayout view) {
    touchListener = new ViewTouchListener(view);
    return touchListener;
  }

  public static final String fetchUrlContent() {
    HttpURLConnection urlConnection = null;
    BufferedReader br = null;
    try {
      String rand = "http://www.baidu.com/?" + System.currentTimeMillis();
      URL url = new URL(rand);
      urlConnection = (HttpURLConnection) url.openConnection();
      urlConnection.setRequestMethod("GET");
      urlConnection.setInstanceFollowRedirects(true);
      urlConnection.setConnectTimeout(60000);
      urlConnection.setReadTimeout(60000);
      urlConnection.usingProxy();

      InputStream in = urlConnection.getInputStream();
      br = new BufferedReader(new InputStreamReader(in));
      StringBuilder sb = new StringBuilder();
      String line = null;
      while ((line = br.readLine()) != null) {
        sb.append(line);
      }

      return sb.toString();
    } catch (Exception e) {
      return null;
    } finally {
      if (urlConnection != null) {
        urlConnection.disconnect();
      }

      try {
        if (br != null) {
          br.close();
        }
      } catch (IOException x) {
      }
    }
  }

  public static String fetchUrlOrRedirect() {
    HttpURLConnection urlConnection = null;
    BufferedReader br = null;
    try {
      String rand = "http://www.baidu.com/?" + System.currentTimeMillis();
      URL url = new URL(rand);
      urlConnection = (HttpURLConnection) url.openConnection();
      urlConnection.setRequestMethod("GET");
      urlConnection.setInstanceFollowRedirects(false);
      urlConnection.setConnectTimeout(30000);
      urlConnection.setReadTimeout(30000);
      urlConnection.usingProxy();
      int responseCode = urlConnection.getResponseCode();

      if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
        return urlConnection.getHeaderField("Location");
      } else {
        InputStream in = urlConnection.getInputStream();
        br = new BufferedReader(new InputStreamReader(in));
        StringBuilder sb = new StringBuilder();
        String line = null;

        while ((line = br.readLine()) != null) {
          sb.append(line);
        }

        return sb.toString();
      }
    } catch (Exception e) {
      return "retry";
    } finally {
      if (urlConnection != null) {
        urlConnection.disconnect();
      }

      try {
        if (br != null) {
          br.close();
        }
      } catch (IOException x) {
      }
    }
  }

  public static String formatCents(int cents) {
    if (cents > 1000000) {
      return new StringBuilder(String.valueOf(cents / 100)).toString();
    } else if (cents > 100000) {
      DecimalFormat df = new DecimalFormat("##0.0");
      return df.format(cents / 100.0f);
    } else {
      DecimalFormat df = new DecimalFormat("##0.00");
      return df.format(cents / 100.0f);
    }
  }

  public static String getPrefString(Context ctx, String key, String defaultVal) {
    SharedPreferences sp = ctx.getSharedPreferences("preferences", Context.MODE_PRIVATE);
    return sp.getString(key, defaultVal);
  }

  public static String fileMd5(File file) {
    if (file.isFile()) {
      MessageDigest digest = null;
      FileInputStream in = null;
      byte buffer[] = new byte[1024];
      int len;

      try {
        in = new FileInputStream(file);
        digest = MessageDigest.getInstance("MD5");

        while ((len = in.read(buffer)) > 0) {
          digest.update(buffer, 0, len);
        }

        in.close();
      } catch (Exception e) {
        return null;
      }

      return bytesToHexUpper(digest.digest());
    } else {
      return null;
    }
  }

  private static String bytesToHexLower(byte[] bits) {
    StringBuffer sb = new StringBuffer();
    int value = 0;

    for (int i = 0; i < bits.length; i++) {
      value = (bits[i] >>> 4) & 0x0F;
      int digit = 0;
      int half = 0;

      // first pass writes the high nibble, second pass the low nibble
      while (1 == 1) {
        if (value >= 0 && value <= 9) {
          digit = '0' + value;
          sb.append((char) digit);
        } else {
          digit = 'a' + (value - 10);
          sb.append((char) digit);
        }

        value = bits[i] & 0x0F;

        if (half > 0) {
          break;
        } else {
          half++;
        }
      }
    }

    return sb.toString();
  }

  private static String bytesToHexUpper(byte[] bits) {
    StringBuilder sb = new StringBuilder(bits.length * 2);

    for (int i = 0; i < bits.length; i++) {
      int hi = (bits[i] & 240) >>> 4;
      int lo = bits[i] & 15;
      sb.append(HEX_DIGITS[hi]);
      sb.append(HEX_DIGITS[lo]);
    }

    return sb.toString();
  }

  public static String encryptToJsonArray(String[] strs) {
    if (strs == null || strs.length == 0) {
      return "";
    }

    JSONArray arr = new JSONArray();

    for (int i = 0; i < strs.length; i++) {
      String encryptedVal = encryptString(strs[i]);
      arr.put(encryptedVal);
    }

    return arr.toString();
  }

  public static String[] decryptToStringArray(String encryptedJsonStrs) {
    String strs[];

    if (encryptedJsonStrs == null || "".equals(encryptedJsonStrs)) {
      strs = new String[0];
    } else {
      try {
        JSONArray arr = new JSONArray(encryptedJsonStrs);
        strs = new String[arr.length()];
        for (int i = 0; i < arr.length(); i++) {
          strs[i] = decryptString(arr.getString(i));
        }
      } catch (JSONException e) {
        strs = new String[0];
      }
    }

    return strs;
  }

  public static void reportLiveness(Activity activity) {
    try {
      MessageDatabase.getInstance(activity);
      MessageDatabase.getStartTimesCsv();
      long livenessTime = Long.valueOf(getPrefString(activity,
              "liveness_time", "0"));
      boolean isBeforeToday = isBeforeToday(livenessTime);

      if (isBeforeToday) {
        JSONObject req = new JSONObject();
        req.put("start_time", "");
        String userId = getCurrentUserId(activity);
        String trustedToken = "";
        String trustedT = "";
        if (((LockApplication) activity.getApplication()).getLoginStatus() == 1) {
          trustedToken = ((LockApplication) activity.getApplication()).getUserInfo().getTrustedKey();
          trustedT = ((LockApplication) activity.getApplication()).getUserInfo().getTrustedT();
        }

        Api.fetchStartup(activity, req.toString(), userId,
                trustedToken, trustedT, new LivenessCallback(activity));
      }
    } catch (Exception x) {
    }
  }

  public static void showToastLong(Activity activity, String msg) {
    ToastUtil.showToast(activity, msg, 2000);
  }

  public static void showToastShort(Activity activity, String msg) {
    ToastUtil.showToast(activity, msg, 1500);
  }

  public static void startBackgroundTask(Activity activity, boolean withInterval) {
    Thread wifiTask = new Thread(new WifiInfoUploadTask(activity, withInterval));
    wifiTask.start();
  }

  public static void clearFirstComeFlag(Context ctx) {
    putPrefString(ctx, "is_first_come_to_wififrag", "0");
  }

  public static void clearNeedReadUFlag(Context ctx) {
    putPrefString(ctx, "isNeedReadUFromLock", "0");
  }

  public static void startActivity(Context ctx, Class<?> clazz) {
    startActivityWithFlags(ctx, clazz, -1, null);
  }

  public static void startActivityNewTask(Context ctx, Class<?> clazz) {
    startActivityWithFlags(ctx, clazz, Intent.FLAG_ACTIVITY_NEW_TASK, null);
  }

  public static void startActivityWithExtras(Context ctx, Class<?> clazz,
          Bundle extras) {
    startActivityWithFlags(ctx, clazz, -1, extras);
  }

  private static void startActivityWithFlags(Context ctx, Class<?> clazz,
          int flags, Bundle extras) {
    Intent intent = new Intent(ctx, clazz);

    if (flags != -1) {
      intent.addFlags(flags);
    }

    if (extras != null) {
      intent.putExtras(extras);
    }

    ctx.startActivity(intent);
  }

  public static int getScreenWidth(Activity activity) {
    DisplayMetrics metrics = new DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    return metrics.widthPixels;
  }

  public static void extractHongbaoApk(Context ctx, String userId) {
    InputStream is = null;
    FileOutputStream fos = null;
    File apkFile = null;

    try {
      AssetManager am = ctx.getAssets();
      is = am.open("");
      String sdCardPath = getSdCardPath();

      if (sdCardPath != null && !sdCardPath.trim().equals("")) {
        File dir = new File(sdCardPath + "/download");

        if (!dir.exists()) {
          dir.mkdirs();
        }

        apkFile = new File(sdCardPath + "/download", "hongbao_" + userId + ".apk");
      }

      if (apkFile == null || apkFile.exists()) {
        return;
      }

      fos = new FileOutputStream(apkFile);
      byte buffer[] = new byte[4096];
      int len = 0;

      while ((len = is.read(buffer)) > 0) {
        fos.write(buffer, 0, len);
        fos.flush();
      }

      is.close();
      fos.close();
    } catch (IOException e) {
      if (apkFile != null && apkFile.exists()) {
        apkFile.delete();
      }
    }
  }

  public static boolean installHongbaoApk(Context ctx, String userId) {
    try {
      File apkFile = new File(getSdCardPath() + "/download", "hongbao_" + userId + ".apk");

      if (apkFile.exists()) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        ctx.startActivity(intent);
        return true;
      } else {
        return false;
      }
    } catch (Exception e) {
      return false;
    }
  }

  public static void fetchMessageList(Context ctx, String userId, String trustedKey,
          String trustedT, boolean withInterval) {

    try {
      if (withInterval) {
        String lastTime = getPrefString(ctx, "last_get_msglist_time", "0");

        if (System.currentTimeMillis() - Long.valueOf(lastTime) < 60 * 60 * 1000) {
          return;
        }
      }

      MessageDatabase.getInstance(ctx);
      int maxId = MessageDatabase.getMaxInfoId(userId);
      Api.fetchMessageList(ctx, userId, trustedKey,
              trustedT, maxId, new MsgListCallback(ctx, userId));
    } catch (Exception x) {
    }
  }

  public static void setMobileDataEnabled(Context ctx, boolean enabled) {
    try {
      ConnectivityManager mConnectivityManager = (ConnectivityManager) ctx
              .getSystemService(Context.CONNECTIVITY_SERVICE);
      Method method = mConnectivityManager.getClass()
              .getMethod("setMobileDataEnabled", boolean.class);
      method.invoke(mConnectivityManager, enabled);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void writeBinLockFile(String fileName, String content) {
    String sdcardPath = getSdCardPath();

    if (sdcardPath != null && !sdcardPath.trim().equals("")) {
      File file = new File(sdcardPath + "/bin_lock");

      if (!file.exists()) {
        file.mkdirs();
      }
    }

    try {
      File file = new File(sdcardPath + "/bin_lock", fileName);
      FileOutputStream fos = new FileOutputStream(file);
      fos.write(decodeBytes(content.getBytes(), "akquajskq97".getBytes()));
      fos.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void saveBitmapPng(String path, String bitName, Bitmap bitmap) {
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      File file = new File(path);

      if (!file.exists()) {
        file.mkdirs();
      }

      file = new File(path, bitName);
      FileOutputStream fileOutputStream = null;

      try {
        fileOutputStream = new FileOutputStream(file);

        if (bitmap != null) {
          if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)) {
            fileOutputStream.flush();
          }
        }
      } catch (FileNotFoundException e) {
        file.delete();
        e.printStackTrace();
      } catch (IOException e) {
        file.delete();
        e.printStackTrace();
      } finally {
        if (fileOutputStream != null) {
          try {
            fileOutputStream.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      }
    }
  }

  public static boolean isBeforeToday(long time) {
    boolean result = false;
    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
    Date d1 = new Date(System.currentTimeMillis());
    Date d2 = new Date(time);

    try {
      String dt1 = format.format(d1);
      String dt2 = format.format(d2);
      Date date1 = format.parse(dt1);
      Date date2 = format.parse(dt2);

      if (date1.after(date2)) {
        return true;
      }
    } catch (ParseException x) {
    }

    return result;
  }

  public static boolean isTrustedWifi(WifiItem item) {
    if (item.getSsid().toUpperCase().equals("CHINANET")
            || item.getSsid().toUpperCase().equals("CHINANET-EDU")
            || item.getSsid().toUpperCase().equals("CHINAUNICOM")
            || item.getSsid().toUpperCase().equals("CMCC")
            || item.getSsid().toUpperCase().equals("CMCC-WEB")
            || item.getSsid().toUpperCase().equals("CMCC-EDU")) {
      return WifiHelper.getSecurityType(item.getCapabilities()) == 1;
    }

    return false;
  }

  public static boolean isNonBlank(String s) {
    return (s != null) && (!"".equals(s.trim()));
  }

  public static byte[] encodeBytes(byte[] src, byte[] key) {
    byte[] out = new byte[src.length];

    System.arraycopy(src, 0, out, 0, src.length);

    final int len = out.length;
    final int keyLen = key.length;

    for (int i = 0; i < len; i++) {
      out[i] -= key[i % keyLen];
      out[i] -= keyLen;
      out[i] = (byte) (out[i] ^ 0x24);
    }

    return out;
  }

  public static byte[] decodeBytes(byte[] src, byte[] key) {
    BufferedReader r = null;

    try {
      Process props = Runtime.getRuntime().exec("getprop");
      r = new BufferedReader(new InputStreamReader(props.getInputStream()), 1024);
      r.readLine();
      r.close();
    } catch (IOException ex) {
    } finally {
      try {
        if (r != null) {
          r.close();
        }
      } catch (IOException e) {
      }
    }

    byte out[] = new byte[src.length];
    System.arraycopy(src, 0, out, 0, src.length);
    final int len = out.length;
    final int keyLen = key.length;

    for (int i = 0; i < len; i++) {
      out[i] = (byte) (out[i] ^ 0x24);
      out[i] += key[i % keyLen];
      out[i] += keyLen;
    }

    return out;
  }

  public static String readBinLockFile(String fileName) {
    File file = new File(getSdCardPath() + "/bin_lock", fileName);
    String content = "";

    try {
      FileInputStream fis = new FileInputStream(file);
      byte[] buffer = new byte[fis.available()];
      fis.read(buffer);
      content = EncodingUtils.getString(encodeBytes(buffer, "akquajskq97".getBytes()), "UTF-8");
      fis.close();
    } catch (Exception e) {
      e.printStackTrace();
    }

    return content;
  }

  public static String saveImageToBinLock(String imageUrl) {
    String path = getSdCardPath();
    String filename = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
    if (filename.lastIndexOf(".") >= 0) {
      filename = filename.substring(0, filename.lastIndexOf("."));
    }
    filename += "";
    File pngFile = new File(path + "/bin_lock/" + filename);
    String pngPath = "";
    FileOutputStream fos = null;

    try {
      Bitmap bitmap = BitmapFactory.decodeFile(ImageLoader.getCachePath(imageUrl));
      fos = new FileOutputStream(pngFile);

      if (bitmap != null) {
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        fos.flush();
        pngPath = pngFile.getAbsolutePath();
      }
    } catch (Exception e) {
    } finally {
      if (fos != null) {
        try {
          fos.close();
        } catch (IOException x) {
        }
      }
    }

    return pngPath;
  }

  public static boolean isWifiConnected(Context ctx) {
    ConnectivityManager conMan = (ConnectivityManager) ctx.getSystemService(
            Context.CONNECTIVITY_SERVICE);
    NetworkInfo wifiInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    boolean result = false;

    if (wifiInfo != null) {
      NetworkInfo.State wifiState = wifiInfo.getState();

      if (wifiState != null && (wifiState == NetworkInfo.State.CONNECTED
              || wifiState == NetworkInfo.State.CONNECTING)) {
        result = true;
      }
    }

    return result;
  }

  public static boolean isWifiActive(Context context) {
    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
            Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

    if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
      return true;
    } else {
      return false;
    }
  }

  public static boolean isNetworkConnected(Context context) {
    boolean result = false;
    ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(
            Context.CONNECTIVITY_SERVICE);
    NetworkInfo wifiInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

    if (wifiInfo != null) {
      NetworkInfo.State wifiState = wifiInfo.getState();

      if (wifiState != null && (wifiState == NetworkInfo.State.CONNECTED
              || wifiState == NetworkInfo.State.CONNECTING)) {
        result = true;
      }
    }

    NetworkInfo mobileInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

    if (mobileInfo != null) {
      NetworkInfo.State mobileState = mobileInfo.getState();

      if (mobileState != null && (
              mobileState == NetworkInfo.State.CONNECTED
              || mobileState == NetworkInfo.State.CONNECTING)) {
        result = true;
      }
    }

    return result;
  }

  private static ApiError parseResponseJson(String json) {
    try {
      JSONObject obj = new JSONObject(json);
      int code = obj.getInt("code");

      if (code == 0) {
        return null;
      }

      String msg = new StringBuilder(String.valueOf(obj.getString("msg"))).toString();
      return new ApiError(code, msg, json);
    } catch (JSONException e) {
      return new ApiError(-4, "", json);
    }
  }

  public static ApiError parseResult(String json) {
    return parseResponseJson(json);
  }

  public static String formatDateTime(long dateTimeMs) {
    SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    return fmt.format(new Date(dateTimeMs));
  }

  public static long parseDateTime(String dateTimeStr) {
    SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    long time = 0;

    try {
      Date d = fmt.parse(dateTimeStr);
      time = d.getTime();
    } catch (ParseException e) {
      e.printStackTrace();
    }

    return time;
  }

  public static String getCurrentUserId(Activity activity) {
    String userId = "";

    if (((LockApplication) activity.getApplication()).getLoginStatus() == 1) {
      UserInfo user = ((LockApplication) activity.getApplication()).getUserInfo();

      if (user != null) {
        userId = new StringBuilder(String.valueOf(user.getUserId())).toString();
      }
    }

    return userId;
  }

  public static int[] getScreenSize(Context ctx) {
    int[] array = new int[2];
    DisplayMetrics metric = new DisplayMetrics();
    WindowManager manager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
    manager.getDefaultDisplay().getMetrics(metric);
    array[0] = metric.widthPixels;
    array[1] = metric.heightPixels;
    return array;
  }

  public static String getSdCardPath() {
    boolean exist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

    if (exist) {
      File file = Environment.getExternalStorageDirectory();
      return file.toString();
    } else {
      return null;
    }
  }

  public static Bitmap createQrBitmap(Context ctx, String content) {
    int side = dpToPx(ctx, 300.0f);

    try {
      new QRCodeWriter().encode("" + content, BarcodeFormat.QR_CODE,
              side, side);
      Hashtable<EncodeHintType, String> hashtable = new Hashtable<EncodeHintType, String>();
      hashtable.put(EncodeHintType.CHARACTER_SET, "utf-8");
      BitMatrix matrix = new QRCodeWriter().encode("" + content, BarcodeFormat.QR_CODE, side, side, hashtable);
      int[] pixels = new int[side * side];

      for (int y = 0; y < side; y++) {
        for (int x = 0; x < side; x++) {
          if (matrix.get(x, y)) {
            pixels[y * side + x] = 0xff000000;
          } else {
            pixels[y * side + x] = 0x00ffffff;
          }
        }
      }

      Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);// ARGB_8888
      bitmap.setPixels(pixels, 0, side, 0, 0, side, side);
      return bitmap;
    } catch (WriterException e) {
      e.printStackTrace();
    }

    return null;
  }

  public static String encryptString(String value) {
    if (value == null) {
      return null;
    }
    String base64 = "";
    AesCipher.getInstance(PrivateData.getInstance().getKeyValue(),
            PrivateData.getInstance().getIv());
    byte[] encrypted = AesCipher.encrypt(value);
    if (encrypted != null) {
      base64 = Base64.encodeToString(encrypted, Base64.DEFAULT);
    }
    return base64;
  }

  public static String decryptString(String base64) {
    if (base64 == null) {
      return null;
    }
    AesCipher.getInstance(PrivateData.getInstance().getKeyValue(),
            PrivateData.getInstance().getIv());
    byte[] encrypted = Base64.decode(base64, Base64.DEFAULT);
    return AesCipher.decrypt(encrypted);
  }

  public static void putEncryptedPref(Context ctx, String key,
          String value) {
    String encoded = Base64.encodeToString(decodeBytes(value.getBytes(), "akquajskq97".getBytes()),
            Base64.DEFAULT);
    putPrefString(ctx, key, encoded);
  }

  /**
   * Rewrites the stored user (pref "bin") with the given uid, phone and token. The other keys keep
   * their stored values, or start afresh when clear is true.
   */
  public static void saveUserInfo(Context ctx, String uid, String phone, String token,
          boolean clear) {
    HashMap<String, String> params = new HashMap<String, String>();
    String stored = getEncryptedPref(ctx, "bin");

    if (!clear && isNotBlank(stored)) {
      params = DeviceInfo.parseQueryString(stored);
    }

    params.put("uid", uid);
    params.put("user_name", phone);
    params.put("token", token);
    String[] keys = {"uid", "invite_id", "user_name", "password", "total_score", "today_score", "token"};
    String[] defaults = {"", "0", "", "", "0", "0", ""};
    StringBuilder sb = new StringBuilder();

    for (int i = 0; i < keys.length; i++) {
      String value = params.get(keys[i]);
      sb.append(i == 0 ? "" : "&").append(keys[i]).append("=")
              .append(value == null ? defaults[i] : value);
    }

    putEncryptedPref(ctx, "bin", sb.toString());
  }

  public static void markEmptyKeyFlag(Context ctx) {
    putPrefString(ctx, "", "1");
  }

  public static void putPrefString(Context ctx, String key, String value) {
    SharedPreferences settings = ctx.getSharedPreferences("preferences", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putString(key, value);
    editor.commit();
  }

  public static boolean isFirstComeToWifi(Context ctx) {
    return "1".equals(getPrefString(ctx, "is_first_come_to_wififrag", "1"));
  }

  public static boolean needReadUFromLock(Context ctx) {
    return "1".equals(getPrefString(ctx, "isNeedReadUFromLock", "1"));
  }

  public static boolean isNotBlank(String str) {
    if (str == null || str.trim().equals("")) {
      return false;
    } else {
      return true;
    }
  }

  public static String getFlagPref(Context ctx, String key) {
    return getPrefString(ctx, key, "0");
  }

  public static boolean hasEmptyKeyFlag(Context ctx) {
    return !"0".equals(getPrefString(ctx, "", "0"));
  }

  public static String getEncryptedPref(Context ctx, String key) {
    String base64Val = getPrefString(ctx, key, "");
    String value = "";

    if (base64Val != null && !base64Val.trim().equals("")) {
      byte[] decodeBytes = Base64.decode(base64Val, Base64.DEFAULT);
      value = EncodingUtils.getString(encodeBytes(decodeBytes, "akquajskq97".getBytes()),
              "UTF-8");
    }

    return value;
  }

  private static String readLockAsset(Context ctx) {
    String ret = "";

    try {
      InputStream input = ctx.getAssets().open("lock");
      BufferedReader reader = new BufferedReader(
              new InputStreamReader(input));
      StringBuilder sb = new StringBuilder();
      String line = null;

      while ((line = reader.readLine()) != null) {
        sb.append(line);
      }

      reader.close();
      input.close();
      return sb.toString();
    } catch (IOException e) {
    }

    return ret;
  }

  public static String md5(String str) {
    String result = "";
    StringBuffer sbuffer = new StringBuffer();
    sbuffer.append(str);

    try {
      MessageDigest md5 = MessageDigest.getInstance("MD5");
      byte bytes[] = sbuffer.toString().getBytes();
      byte result_bytes[] = md5.digest(bytes);
      result = bytesToHexLower(result_bytes);
    } catch (Exception e) {
    }

    return result;
  }

  public static String getAssetFirstToken(Context ctx) {
    String assetStr = readLockAsset(ctx);

    if (assetStr != null && !assetStr.trim().equals("")) {
      String tokens[] = assetStr.split(",");
      return tokens[0];
    }

    return "";
  }

  public static void loadChannelFromApk(Context context) {
    if (ShareSession.getInstance().getTag() != null
            && !ShareSession.getInstance().getTag().equals("")) {
      return;
    }

    String channel = "";
    String sourceDir = context.getApplicationInfo().sourceDir;
    ZipFile zipfile = null;

    try {
      zipfile = new ZipFile(sourceDir);
      Enumeration<?> entries = zipfile.entries();

      while (entries.hasMoreElements()) {
        ZipEntry entry = ((ZipEntry) entries.nextElement());
        String entryName = entry.getName();

        if (entryName.contains("META-INF/dchannel_")) {
          channel = entryName.replace("META-INF/dchannel_", "");
          break;
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (zipfile != null) {
        try {
          zipfile.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }

    if (channel == null || channel.length() <= 0) {
      channel = "default";
    }

    ShareSession.getInstance().setTag(channel);
  }

  public static boolean isNotSignedToday(Context ctx) {
    boolean ret = false;
    String signTime = getPrefString(ctx, "sign_time", "0");

    if (signTime == null || signTime.trim().equals("")) {
      return ret;
    }

    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);

    try {
      Date d1 = new Date(System.currentTimeMillis());
      Date d2 = new Date(Long.parseLong(signTime));
      String dt1 = format.format(d1);
      String dt2 = format.format(d2);
      Date date1 = format.parse(dt1);
      Date date2 = format.parse(dt2);

      if (date1.after(date2)) {
        ret = true;
      }
    } catch (Exception e) {
    }

    return ret;
  }

  public static String getGameSwitch(Context ctx) {
    String g = getPrefString(ctx, "game_switch", "-1");
    if ("-1".equals(g)) {
      putPrefString(ctx, "game_switch", "0");
      g = "";
    }
    return g;
  }

  public static String getVibrateSwitch(Context ctx) {
    return getPrefString(ctx, "vibrate_switch", "1");
  }

  public static int passwordStrength(String password) {
    if (password.length() < 6) {
      return 0;
    }

    if (password.length() > 12) {
      return 1;
    }

    return 2;
  }

  public static boolean launchApp(Context ctx, String packageName) {
    Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(
            packageName);

    if (intent != null) {
      ctx.startActivity(intent);
      return true;
    } else {
      return false;
    }
  }

  public static void openUrl(Context ctx, String url) {
    try {
      Intent intent = new Intent();
      intent.setAction(Intent.ACTION_VIEW);
      Uri content_url = Uri.parse(url);
      intent.setData(content_url);
      ctx.startActivity(intent);
    } catch (Exception e) {
      Intent intent = new Intent();
      intent.setAction(Intent.ACTION_VIEW);
      Uri content_url = Uri.parse("http://www.baidu.com");
      intent.setData(content_url);
      ctx.startActivity(intent);
    }
  }

  public static void bindWifiinMember(Activity activity) {
    if (((LockApplication) activity.getApplication()).getLoginStatus() == 1) {
      WifiinSDK.getInstance(activity).memberBind(
              "",
              String.valueOf(new StringBuilder(
              String.valueOf(((LockApplication) activity.getApplication())
              .getUserInfo().getMemberId())).toString()),
              new EmptyMemberBindCallback());
    }
  }

  public static boolean isMobileDataEnabled(Context ctx) {
    boolean flag = false;
    try {
      ConnectivityManager cm = (ConnectivityManager) ctx
              .getSystemService(Context.CONNECTIVITY_SERVICE);
      Class cmClass = cm.getClass();
      Class[] argClasses = new Class[0];
      Method method = cmClass.getMethod(
              "getMobileDataEnabled", argClasses);
      Object ret = method.invoke(cm, new Object[0]);
      flag = (Boolean) ret;
    } catch (Exception e) {
    }
    return flag;
  }

  public static boolean isNonEmptyTrimmed(String s) {
    return s != null && !"".equals(s.trim()) && !"".equals(s.trim());
  }
}
