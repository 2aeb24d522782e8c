/*
 * Sends GET requests and raw-body POST requests with HttpURLConnection. It follows up to
 * maxRedirects 302 responses by hand and keeps the UTF-8 body text only when the final status is
 * 200. openConnection replaces the shared connection field on every hop and sets 10-second
 * timeouts, a form content type and a fixed user agent. The send methods then choose the method,
 * connect and read the status. responseText is set to null before the status check, so after a
 * non-200 result it stays null, while an empty 200 body gives "".
 */
package com.evtatix.demo.net;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpStatus;

import com.evtatix.demo.tools.DemoLogger;

public class UrlConnectionRequester {

	String tag = UrlConnectionRequester.class.getSimpleName();
	private String responseText = null;
	private int maxRedirects = 5;
	private HttpURLConnection connection;
	
	public String cookie = null;
	public String url = null;
	public String body = null;

	/**
	 * Exceptions are only logged and leave connection at its earlier value, null on first use, so
	 * the caller's next call on it fails into its own catch.
	 */
	private void openConnection(boolean secure,String url) {
		try {
			if(secure){
				connection = (HttpsURLConnection) new URL(url).openConnection();
			}else{
				connection = (HttpURLConnection) new URL(url).openConnection();
			}
			
			// setFollowRedirects is static and turns off automatic redirects for every
			// HttpURLConnection created afterwards in the JVM. The instance setting below covers
			// this connection as well.
			HttpURLConnection.setFollowRedirects(false);
			connection.setDoInput(true);
			connection.setReadTimeout(10000);
			connection.setConnectTimeout(10000);
			connection.setRequestProperty("Accept-Charset", "UTF-8");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setRequestProperty("User-Agent", "CDMA+WLAN");
			connection.setInstanceFollowRedirects(false);
		} catch (Exception e) {
			e.printStackTrace();
			DemoLogger.error(tag,e.toString());
		}
	}

	public String getResponseText() {
		return responseText;
	}

	public void setResponseText(String responseText) {
		this.responseText = responseText;
	}

	public boolean sendGet(boolean secure,String urlStr){
		BufferedReader br = null;
		InputStream isr = null;
		try{
			openConnection(secure,urlStr);
			connection.setRequestMethod("GET");
			connection.connect();
			this.setResponseText(null) ;
			int resCode = connection.getResponseCode();
			if(maxRedirects <= 0) return false;
			int redirectsLeft = maxRedirects;
			// follow 302 redirects manually
			while(resCode == HttpStatus.SC_MOVED_TEMPORARILY && redirectsLeft-- > 0){
				// Location is used as given: a missing or relative value throws, and the method
				// returns false. With 5 allowed, the statuses 302, 302, 200 follow two hops. Six
				// 302s in a row stop after five hops with resCode still 302, so the result is
				// false.
				String redirectUrl = connection.getHeaderField("Location");
				connection.disconnect();
				// The scheme of each hop follows the https prefix of the Location value.
				openConnection(redirectUrl.startsWith("https://"),redirectUrl);
				connection.setRequestMethod("GET");
				connection.connect();
				resCode = connection.getResponseCode();
			}
			if(resCode == HttpStatus.SC_OK){
				isr = connection.getInputStream(); 
				br = new BufferedReader(new InputStreamReader(isr,"UTF-8"));
				StringBuffer sb = new StringBuffer();
				this.setResponseText("");
				String line;
				while ((line = br.readLine()) != null) {
					sb.append(line + "\r\n");
				}
				this.setResponseText(sb.toString());
				br.close();
				isr.close();
				connection.disconnect();
				return true;
			}
			return false;
		}catch (Exception e) {
			DemoLogger.error(tag,"sendDataGet exception: " + e.toString()) ;
			e.printStackTrace();
		}
		return false;
	}

	public boolean sendPost(boolean secure,String urlStr, String content) {
		DataOutputStream dos = null;
		InputStream is = null;
		BufferedReader br = null;
		try {			
			openConnection(secure,urlStr);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.connect();
			dos = new DataOutputStream(connection.getOutputStream());
			// getBytes uses the platform default charset, and the body is written exactly as
			// given, so the caller supplies already-encoded form text.
			dos.write(content.getBytes());
			dos.flush();
			dos.close();
			this.setResponseText(null);
			int resCode = connection.getResponseCode();
			if (maxRedirects <= 0)return false;
			int redirectsLeft = maxRedirects;
			// follow 302 redirects manually, continuing with GET
			while(resCode == HttpStatus.SC_MOVED_TEMPORARILY && redirectsLeft-- > 0){
				String redirectUrl = connection.getHeaderField("Location");					
				connection.disconnect();
				// The hop is always opened with secure false. An https Location still opens,
				// because the cast is to the HttpURLConnection superclass. The POST body is not
				// resent, since each hop is a plain GET.
				openConnection(false,redirectUrl);
				connection.setRequestMethod("GET");
				connection.connect();
				resCode = connection.getResponseCode();
			}
			if (resCode == HttpStatus.SC_OK) {
				is = connection.getInputStream();
				br = new BufferedReader(new InputStreamReader(is,"UTF-8"));
				StringBuffer sb = new StringBuffer();
				this.setResponseText("");
				String line;
				while ((line = br.readLine()) != null) {
					sb.append(line + "\r\n");
				}
				this.setResponseText(sb.toString());
				br.close();
				is.close();
				connection.disconnect();
				return true;
			}
			return false;
		} catch (Exception e) {
			DemoLogger.error(tag, e.toString());
			for(StackTraceElement element:e.getStackTrace()){
				DemoLogger.error(tag, element.toString());
			}
		}
		return false;
	}
}
