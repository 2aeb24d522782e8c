/*
 * Static helpers shared across the app: hex and MD5 encoding, AES encryption with a
 * SHA-256-derived key, native encryption through JNI, key-value storage through LocalStore and
 * SharedPrefsHelper, date and time-window checks, network state and stream-to-file copying.
 * encryptAes and decryptAes share one layout: a random IV followed by the CBC ciphertext, carried
 * as a hex string that hexToBytes turns back into bytes. Cached accounts go from LocalStore
 * through decryptViaJni and Gson, with ClientAccountListType keeping the list's element type.
 * saveLocationAddress and getSavedAddress share the "bd_location_address" preference. Most
 * failures are logged and become an empty string, zero or false rather than an exception.
 */
package com.evtatix.demo.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.evtatix.demo.common.util.JsonUtil;
import com.evtatix.demo.common.util.LocalStore;
import com.evtatix.demo.core.SharedPrefsHelper;
import com.evtatix.demo.core.TimeConstants;
import com.evtatix.demo.core.WifiInConstants;
import com.evtatix.demo.entity.Address;
import com.evtatix.demo.entity.ClientAccount;
import com.evtatix.demo.entity.EventBean;
import com.evtatix.demo.jni.JNI;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * <p/>
 * 一些常用的功能实现
 */

public class AppUtils {

	
    /**
     * Shared cached pool: it reuses idle threads and creates new ones without limit, so every task
     * submitted here runs at once rather than waiting in a queue.
     */
    public final static ExecutorService THREAD_POOL = Executors.newCachedThreadPool();
    /**
     * Uppercase digits indexed by a nibble value 0..15 in appendHexByte, so toHex output is always
     * uppercase.
     */
    private static final String HEX_DIGITS = "0123456789ABCDEF";

    /**
     * Package-private so DbCopyTask can log under the same tag.
     */
    static String TAG = "Utils";


    /**
     * 获取当前日期
     * @return 2014-09-01格式的时间
     */
	public static String getCurrentDate() {
		// A new SimpleDateFormat on each call, because instances of that class must not be shared
		// across threads; the date uses the device's default time zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String date = format.format(new Date(System.currentTimeMillis()));
        DemoLogger.error(TAG, date);
		return date;
		
	}

	/**
	 * 将输入的text转换为16进制形式的string
	 */
	public static String toHex(String text) {
		// Uses the platform default charset, so the same text can give different hex on devices
		// with different defaults.
		return toHex(text.getBytes());
	}

	/**
	 * AES对称加密，结果为16进制串
	 */
	public static String encryptAes(String key, String plain) {
		// Stays "" if any step throws, so callers get an empty string rather than an exception on
		// failure.
		String encrypted = "";
		try {
			// The key string is hashed to 32 bytes, so a password of any length gives a valid
			// AES-256 key.
			byte[] dcryptKey = generateAesKey(key.getBytes());
			byte[] encryBytes = aesEncrypt(dcryptKey, plain.getBytes());

			// Output is uppercase hex of IV plus ciphertext: a 5-byte plaintext pads to one
			// 16-byte block, giving 32 bytes and 64 hex characters.
			encrypted = toHex(encryBytes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encrypted;
	}
	/**
	 * 创建一条上网用的accountInfo记录，字段以分号分隔
	 * @param userId
	 * @param unfreezeAccountId
	 * @param net
	 * @param area
	 * @param mac
	 * @param username
	 * @param password
	 * @param BSSID
	 * @param startTime
	 * @param endTime
	 */
    public static String buildRecord(String userId, String unfreezeAccountId, String net, String area,
                                     String mac, String username, String password, String BSSID, String startTime, String endTime) {

        // Ten fields joined by ';' and ended with CRLF, e.g. "u1;a2;...;t2\r\n"; a null argument
        // is written as the text "null" by string concatenation.
        return new StringBuffer().append(userId + ";")
                .append(unfreezeAccountId + ";")
                .append(net + ";")
                .append(area + ";")
                .append(mac + ";")
                .append(username + ";")
                .append(password + ";")
                .append(BSSID + ";")
                .append(startTime + ";")
                .append(endTime + "\r\n").toString();
    }
    
    /**
     * 调用加密JNI加密数据
     * #param data 待加密数据
     * #param addHead 是否需要头 true:需要；false:否
     */
    public static String encryptViaJni(String data , boolean addHead) {
    	// Stays "" when the native call fails, so callers see an empty string instead of an
    	// exception.
    	String offlineaccounts = "";
        try {
            offlineaccounts = JNI.getInstance().getEncrypt(data , addHead);
        } catch (Exception e) {
            DemoLogger.error("Utils", e.toString());
        } catch (UnsatisfiedLinkError e) {
            DemoLogger.error("Utils", e.toString());
        }
        return offlineaccounts;


    }
    /**
     * @param data The data to transform in Hex format
     * @return String in Hex format
     */
    public static String toHex(byte[] data) {
        // A null array gives "" rather than throwing; an empty array also gives "".
        if (data != null) {
            // Sized for exactly two hex characters per byte.
            StringBuffer hex = new StringBuffer(2 * data.length);
            for (int i = 0; i < data.length; i++) {
                byte b = data[i];
                appendHexByte(hex, b);
            }
            return hex.toString();
        } else
            return "";
    }
    /**
     * 获取缓存到数据库中的帐号信息
     * apid:当前网络的id
     * area:区域
     * count:获取保存的帐号的个数
     */
    public static List<ClientAccount> getCachedClientAccounts(Context context,
    		int apid, int area, int count) {
    	//获取保存的帐号的数据
    	DemoLogger.info(TAG, "apid = " + apid + "   area=" + area+"   count = " + count);
        // A fresh LocalStore for each call, opened with the same path format as the other database
        // helpers here.
        LocalStore localStore = new LocalStore(context, WifiInConstants.DB_PATH_FORMAT);
        List<ClientAccount> accounts = new ArrayList<ClientAccount>();
        //获取数据库中保存的帐号
        String apAconnt = localStore.queryValue("localAccount_" + apid+area);
        // The literal "null" is treated as empty too, since a null value converted to text is
        // stored that way.
        if (apAconnt == null || "".equals(apAconnt) || "null".equals(apAconnt)) {
            return accounts;
        }
        //将当前搜索的apid对应的帐号取出来
        Type t = new ClientAccountListType().getType();
        Gson gson = new Gson();
        // If decryption fails the result is "", and the null check on fromJson below then yields
        // an empty list.
        String apAconntString = AppUtils.decryptViaJni(apAconnt , false);
        
    	DemoLogger.info(TAG, "apAconntString decrypted");
        List<ClientAccount> fromJson = gson.fromJson(apAconntString, t);
        //从当前apid的帐号中随机取count个帐号，返回
        if (fromJson != null && fromJson.size() > 0) {
            // Clamped to the stored size: with 5 stored accounts and count 8, only 5 picks are
            // made; a count of zero or less makes no picks.
            count = fromJson.size() < count ? fromJson.size() : count;
            DemoLogger.info(TAG, "fromJson.size()=" + fromJson.size());
            for (int i = 0; i < count; i++) {
                // Each pick is independent, so the same account can appear more than once in the
                // result.
                int nextInt = new Random().nextInt(fromJson.size());
                ClientAccount clientAccount = fromJson.get(nextInt);
                accounts.add(clientAccount);
            }
        }
        return accounts;
    }
    /**
     * 文件不存在时，开启线程从assets复制数据库文件
     */
    public static void copyDatabaseIfAbsent(Context context, String targetDbPath) {
        //如果没有在文件下找到，就放在线程中复制他
        File targetFile = new File(targetDbPath);
        // The copy runs on its own thread, so this method returns before the file exists.
        if (!targetFile.exists()) {
            new Thread(new DbCopyTask(targetFile,context)).start();
        }
        
    }
    /**
     * 保存数据到数据库
     * #context	 context
     * #String key	 key
     * #String param参数
     */
    public static void saveStringToDb(Context context, String key, String param) {
        if (key == null) {
            DemoLogger.error(TAG, "KEY 为空，saveStringToDB 拒绝执行");
        }
        LocalStore localStore = new LocalStore(context, WifiInConstants.DB_PATH_FORMAT);
        // Each call opens its own LocalStore over the shared database path.
        localStore.saveString(key, param);
    }
    /**
     * 从数据库中根据key的值获取当前的value值
     */
    public static String getStringFromDb(Context context, String key) {
        if (key == null) {
            DemoLogger.error(TAG, "KEY 为空，saveStringToDB 拒绝执行");
        }
        LocalStore localStore = new LocalStore(context, WifiInConstants.DB_PATH_FORMAT);
        return localStore.queryValue(key);
    }
    /**
     * 保存定位地址
     * province, district, city, street
     */
    public static void saveLocationAddress(Context context,
    		String province, String district, String city,
    		String street, String StreetNumber, double latitude, double longitude, int coordinate) {
        //如果都为空，则不执行
        if (province == null && district == null && city == null && street == null && StreetNumber == null) {
            return;
        }
        // getSavedAddress never returns null, so the checks below really test whether a city or
        // province was saved before.
        Address address = getSavedAddress(context);
        if (address != null && address.getCity() != null) {
            // A saved city takes precedence: when it differs from the new city (a null new city
            // counts as different), the update time goes to 0 and the version to "0"; the province
            // is compared only when no city was saved.
            if (!address.getCity().equals(city)) {//如果当前的位置在这个城市，就不更新accountsVersion的值
                SharedPrefsHelper.putLong(context, "KEY_UPDATE_LAST_TIME" , 0);
                SharedPrefsHelper.putString(context, "clientAccountsVersion", "0");
            }
        } else if (address != null && address.getProvince() != null) {
            if (!address.getProvince().equals(province)) {//如果当前的位置在这个省份，就不更新accountsVersion的值
                SharedPrefsHelper.putLong(context, "KEY_UPDATE_LAST_TIME", 0);
                SharedPrefsHelper.putString(context, "clientAccountsVersion", "0");
            }
        }
        // The new address replaces the stored one in full, so fields passed as null overwrite
        // earlier values.
        Address addressNew = new Address();
        addressNew.setLongitude(longitude);
        addressNew.setLatitude(latitude);
        addressNew.setProvince(province);
        addressNew.setDistrict(district);
        addressNew.setCity(city);
        addressNew.setStreet(street);
        addressNew.setStreetNumber(StreetNumber);
        addressNew.setType(coordinate);
        String userAddress = JsonUtil.toJson(addressNew);
        // Same key that getSavedAddress reads back.
        SharedPrefsHelper.putString(context, "bd_location_address", userAddress);
        DemoLogger.info(TAG, "保存定位信息：" + userAddress);
    }

    /**
     * 保存事件
     * context
     * eventName
     * eventDesc
     * createTime
     */
    public static synchronized void saveEvent(Context context, String eventName, Map<String, Object> eventDesc, String createTime) {
        if (context == null) {
            DemoLogger.error(TAG, "context 为空，saveEvent 拒绝执行");
            return;
        }
        if (eventDesc == null) {
            DemoLogger.error(TAG, "eventDesc 为空，saveEvent 拒绝执行");
            return;
        }
        //保存在内部数据库中
        EventBean eventBean = new EventBean();
        eventBean.setName(eventName);
        eventBean.setDesc(eventDesc);
        eventBean.setTime(createTime);
        LocalStore store = new LocalStore(context, WifiInConstants.DB_PATH_FORMAT);
        // The user id, token and partner key are read at save time and stored with the event.
        store.saveEvent(LoginParams.getUserId(context), SharedPrefsHelper.getString(context, "STRING_TOKEN"), SharedPrefsHelper.getString(context, "sdkpartnerkey"), eventBean);
    }
    /**
     * 将文件的流刷成一个文件
     * path		文件的路径
     * in		输入文件的流
     */
	public static void writeStreamToFile(String path, InputStream in) {
        try {
            // 将要保存的地址传进来可以是SD卡上的地址
            File file = new File(path);

            // Parent directories are created only when the target is missing; an existing file is
            // truncated and overwritten by FileOutputStream.
            if (!file.exists()) {
                file.getParentFile().mkdirs();// 目录一定要创建 不然不能写入文件
            }
            byte[] temp = new byte[1024];
            BufferedInputStream inputStream = new BufferedInputStream(in);
            FileOutputStream fout = new FileOutputStream(path);
            int i = 0;
            while ((i = inputStream.read(temp)) != -1) {
                fout.write(temp, 0, i);
            }
            fout.close();
            // Closing the buffered wrapper also closes the caller's stream.
            inputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    
    /**
     * hex 字符串转成 String
     */
    public static String hexToString(String str) {
        byte[] b = hexToBytes(str);
        // Decodes with the platform default charset.
        return new String(b);
    }

    /**
     * 工具方法，16进制串转一个byte[]
     */
    public static byte[] hexToBytes(String hexString) {
        // Integer division drops a trailing odd character: "ABC" decodes only "AB".
        int length = hexString.length() / 2;
        byte[] buffer = new byte[length];

        for (int i = 0; i < length; i++) {
            // Parses either case; "FF" gives 255, which byteValue narrows to -1.
            buffer[i] = Integer.valueOf(hexString.substring(i * 2, i * 2 + 2), 16).byteValue();
        }
        return buffer;
    }
    /**
     * 网络是否可用
     */
	@SuppressWarnings("deprecation")
	public static boolean isNetworkAvailable(Context context) {

		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetInfo = connectivityManager
				.getActiveNetworkInfo();

		if (activeNetInfo != null) {

			// No active network, checked just above, counts as unavailable.
			return activeNetInfo.isAvailable();
		}
		return false;
	}


	/**
	 * Masking after the shift removes sign extension: byte -1 (0xFF) gives (b >> 4) & 0xF = 15 and
	 * b & 0xF = 15, so "FF".
	 */
	private static void appendHexByte(StringBuffer hex, byte b) {
        hex.append(HEX_DIGITS.charAt((b >> 4) & 0x000F)).append(HEX_DIGITS.charAt(b & 0x000F));
    }


	public static void deleteFromDb(Context context, String key) {
		if (key == null) {
			DemoLogger.error(TAG, "KEY 为空，deleteFromDB 拒绝执行");
		}
		LocalStore localStore = new LocalStore(context, WifiInConstants.DB_PATH_FORMAT);
		localStore.deleteValue(key);
		DemoLogger.error(TAG, "删除信息成功  KEY = " + key);
	}

	/**
	 * 对字符串进行MD5
	 */
	public static String md5(String param) {
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		// Each char is cast to a byte, so only its low 8 bits are hashed; for non-ASCII text this
		// differs from hashing UTF-8 bytes.
		char[] charArray = param.toCharArray();
		byte[] byteArray = new byte[charArray.length];
		for (int i = 0; i < charArray.length; i++) {
			byteArray[i] = (byte) charArray[i];
		}
		byte[] md5Bytes = md.digest(byteArray);
		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < md5Bytes.length; i++) {
			int val = md5Bytes[i] & 0xff;
			// Keeps two digits per byte: 0x0a gives "0" + "a" = "0a", so the result is always 32
			// lowercase characters.
			if (val < 16) {
				hexValue.append("0");
			}
			hexValue.append(Integer.toHexString(val));
		}
		return hexValue.toString();
	}


	/**
	 * 默认省份对应的代表码
     */
    public static String getCityCodesJson() {
        // Fixed JSON object mapping Chinese province-level names to lowercase two-letter codes;
        // the caller parses it.
        return "{" +
                "\"北京\":\"bj\"," +
                "\"重庆\":\"cq\"," +
                "\"新疆\":\"xj\"," +
                "\"广东\":\"gd\"," +
                "\"天津\":\"tj\"," +
                "\"浙江\":\"zj\"," +
                "\"澳门\":\"am\"," +
                "\"广西\":\"gx\"," +
                "\"内蒙古\":\"nm\"," +
                "\"宁夏\":\"nx\"," +
                "\"江西\":\"jx\"," +
                "\"安徽\":\"ah\"," +
                "\"贵州\":\"gz\"," +
                "\"陕西\":\"sn\"," +
                "\"辽宁\":\"ln\"," +
                "\"山西\":\"sx\"," +
                "\"青海\":\"qh\"," +
                "\"四川\":\"sc\"," +
                "\"江苏\":\"js\"," +
                "\"河北\":\"he\"," +
                "\"西藏\":\"xz\"," +
                "\"福建\":\"fj\"," +
                "\"吉林\":\"jl\"," +
                "\"上海\":\"sh\"," +
                "\"海南\":\"hi\"," +
                "\"湖北\":\"hb\"," +
                "\"云南\":\"yn\"," +
                "\"湖南\":\"hn\"," +
                "\"甘肃\":\"gs\"," +
                "\"山东\":\"sd\"," +
                "\"河南\":\"ha\"," +
                "\"黑龙江\":\"hl\"" +
                "}";
    }


	private static byte[] generateAesKey(byte[] password)
			throws NoSuchAlgorithmException {
		// SHA-256 always yields 32 bytes, which SecretKeySpec accepts as an AES-256 key.
		return MessageDigest.getInstance("SHA-256").digest(password);
	}

	private static byte[] aesEncrypt(byte[] keyBytes, byte[] clearBytes)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// The IV size equals the AES block size of 16 bytes, which aesDecrypt relies on when it
		// splits the input.
		int ivSize = cipher.getBlockSize();
		byte[] iv = new byte[ivSize];
		new SecureRandom().nextBytes(iv);
		IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);

		cipher.init(Cipher.ENCRYPT_MODE, key, ivParameterSpec);
		// the random IV goes in front of the cipher text, where aesDecrypt reads it
		byte[] encrypted = cipher.doFinal(clearBytes);
		// copyOf fills the IV and zero-pads to the full length, then arraycopy puts the ciphertext
		// after it: a 20-byte plaintext gives 32 cipher bytes and 48 in total.
		byte[] ivAndEncrypted = Arrays.copyOf(iv, ivSize + encrypted.length);
		System.arraycopy(encrypted, 0, ivAndEncrypted, ivSize, encrypted.length);
		return ivAndEncrypted;
	}

	private static byte[] aesDecrypt(byte[] keyBytes, byte[] encrypedBytes)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		int ivSize = c.getBlockSize();
		// The first block of the input is the IV written by aesEncrypt, so the input must hold at
		// least that many bytes.
		IvParameterSpec ivParameterSpec = new IvParameterSpec(encrypedBytes, 0, ivSize);

		c.init(Cipher.DECRYPT_MODE, key, ivParameterSpec);
		// Only the bytes after the IV are decrypted.
		return c.doFinal(encrypedBytes, ivSize, encrypedBytes.length - ivSize);
	}

	public static String decryptAes(String aesKey, String encryptedText)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		// Unlike encryptAes, failures are thrown to the caller rather than turned into "".
		byte[] dcryptKey = generateAesKey(aesKey.getBytes());
		byte[] decryBytes = aesDecrypt(dcryptKey, hexToBytes(encryptedText));
		return new String(decryBytes);
	}

    /**
     * 调用JNI解密数据
     * #String data	解密的数据
     * #boolean addHead  是否带头
     */
    public static String decryptViaJni(String data , boolean addHead) {

        String offlineaccounts = "";
        try {
            offlineaccounts = JNI.getInstance().getDecrypt(data , addHead);
        } catch (Exception e) {
            DemoLogger.error("Utils", e.toString());
        } catch (UnsatisfiedLinkError e) {
            DemoLogger.error("Utils", e.toString());
        }
        return offlineaccounts;


    }
    /**
     * 获取保存的位置信息
     * @param context
     */
    public static Address getSavedAddress(Context context) {
        String addressJson = SharedPrefsHelper.getString(context, "bd_location_address");
        // Missing, empty or unparsable JSON gives an empty Address, never null.
        if (addressJson != null && !"".equals(addressJson)) {
            Address address = JsonUtil.fromJson(addressJson, Address.class);
            if (address != null) {
                return address;
            }
        }
        return new Address();
    }
    /**
     * 解析时间
     * dateString	字符串时间
     * Pattern		时间的格式样式
     */
    public static long parseDateToMillis(String dateString, String Pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(Pattern);
        long endTime = 0L;
        try {
            // Parsed in the default time zone: "2014-09-01" with "yyyy-MM-dd" gives local
            // midnight; a parse failure returns 0.
            endTime = sdf.parse(dateString).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return endTime;
    }
    /**
     * 判断是否未超过指定时长
     */
    public static boolean isWithinWindow(long timestamp, long windowTime) {
        boolean isWirthWindow = false;
        try {
            // Zero or negative timestamps are never inside the window; timestamp 1000 with window
            // 500 stays true while now is at most 1500, end included.
            if (timestamp > 0 && (timestamp + windowTime) >= System.currentTimeMillis()) {
                isWirthWindow = true;
            }
        } catch (Exception ignored) {

        }
        return isWirthWindow;

    }

	/**
	 * 判断是否超过2小时
	 * #@timestamp 时间戳
     */
	public static boolean isOlderThanTwoHours(long timestamp) {
		boolean is2hours = false;
		try {
			// Unlike isWithinWindow, there is no check for a positive timestamp, so 0 counts as
			// older once the clock passes the constant; reaching the limit exactly counts as
			// older.
			if (timestamp + TimeConstants.TWO_HOURS_MILLIS <= System.currentTimeMillis()) {
				is2hours = true;
			}
		} catch (Exception e) {
            DemoLogger.error(TAG, e.toString());
		}

		return is2hours;

	}

    /**
     * 判断是否是同一天
     */
    public static boolean isSameDay(long timestamp) {
        boolean isSameDay = false;
        try {
            if (timestamp > 0) {
                Date lastDay = new Date(timestamp);
                Date today = new Date();
                // The deprecated Date getters compare year, month and day in the device's local
                // time zone.
                if (lastDay.getYear() == today.getYear()
                        && lastDay.getMonth() == today.getMonth()
                        && lastDay.getDate() == today.getDate()) {
                    isSameDay = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSameDay;
    }

    public static int getCarrierId(String carrier) {
        int carrierId = 0;
        // Matching ignores case; null or any unlisted name gives 0.
        if ("CMCC".equalsIgnoreCase(carrier)) {
            carrierId = 1;
        } else if ("ChinaUnicom".equalsIgnoreCase(carrier)) {
            carrierId = 2;
        } else if ("ChinaNet".equalsIgnoreCase(carrier)) {
            carrierId = 3;
        } else if ("CMCC-edu".equalsIgnoreCase(carrier)) {
            carrierId = 4;
        } else if ("ChinaNet-edu".equalsIgnoreCase(carrier)) {
            carrierId = 6;
        } else if ("CMCC-WEB".equalsIgnoreCase(carrier)) {
            carrierId = 7;
        }
        return carrierId;
    }

}
