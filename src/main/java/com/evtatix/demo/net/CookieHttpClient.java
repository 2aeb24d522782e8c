/*
 * Sends one GET or form POST per call through a newly built Apache HttpClient, returns true or
 * false, and leaves the decoded body in responseText. sendGet also scans the Set-Cookie headers
 * for a JSESSIONID or PHPSESSID pair and stores it. sendPost sends whatever is stored as a Cookie
 * header, so the GET that opens a session must run before the POSTs that need it. Each send
 * rebuilds httpClient through initClient and shuts its connection manager down in finally, so no
 * client outlives a call.
 */
package com.evtatix.demo.net;


import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

import com.evtatix.demo.tools.DemoLogger;

public class CookieHttpClient {

	String tag = CookieHttpClient.class.getSimpleName();
	
	public static final String JSESSIONID_PREFIX = "JSESSIONID=";
	public static final String PHPSESSID_PREFIX = "PHPSESSID=";
	
	/**
	 * Holds a single name=value pair such as JSESSIONID=abc, set by sendGet or setCookie. When it
	 * is null or empty, sendPost sends no Cookie header.
	 */
	private String cookie = null;
	private String responseText = null;
	
	
	HttpGet getRequest = null;
	HttpPost postRequest = null;
	HttpClient httpClient = null;
	
	
	/**
	 * Builds a new client with 15-second pool, connect and read timeouts, redirect following on,
	 * circular redirects allowed, and the given user agent and body charset. Errors here are only
	 * logged, so on a first call httpClient stays null, and the send that follows fails into its
	 * catch and returns false.
	 */
	private void initClient(boolean secure,int port,String charset,String user) {
		BasicHttpParams params = new BasicHttpParams();
		ConnManagerParams.setTimeout(params, 15*1000);
		HttpConnectionParams.setConnectionTimeout(params, 15 * 1000);
		HttpConnectionParams.setSoTimeout(params, 15 * 1000);
		HttpClientParams.setRedirecting(params, true);
		HttpProtocolParams.setUserAgent(params, user);
		HttpProtocolParams.setContentCharset(params, charset);
		
		
		try {
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https",
					new SslSocketFactory(), 443));
			SingleClientConnManager scm = new SingleClientConnManager(params,
					schemeRegistry);
			httpClient = new DefaultHttpClient(scm, params);
			httpClient.getParams().setParameter("http.protocol.allow-circular-redirects", true);
		} catch (Exception e) {
			DemoLogger.error(tag, e.toString());
		}
	}
	
	public String getResponseText() {
		return responseText;
	}

	public void setResponseText(String responseText) {
		this.responseText = responseText;
	}
	
	public boolean sendGet(boolean secure, String urlStr,String charset,String user) {
		try {
			URI uri = new URI(urlStr);
			initClient(secure,uri.getPort(),charset,user);
			getRequest = new HttpGet(uri);
			HttpResponse response = httpClient.execute(getRequest);
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent(), charset));
			String str = "";
			StringBuffer sb = new StringBuffer();
			// Clearing first means a read that fails partway leaves "" rather than the previous
			// call's text.
			setResponseText("");
			while ((str = reader.readLine()) != null) {
				// Every line, the last one included, gets a CRLF, so the body "a\nb" becomes
				// "a\r\nb\r\n".
				sb.append(str + "\r\n");
			}
			setResponseText(sb.toString());
			
			// keep the first session id cookie of each Set-Cookie header
			Header[] setCookies = response.getHeaders("Set-Cookie");
			// Later headers overwrite earlier ones, so when two headers carry session ids, the one
			// in the last Set-Cookie header is kept.
			for (Header header : setCookies) {
				if (header.getName().equalsIgnoreCase("Set-Cookie")) {
					// Splitting on ';' separates the attributes: "JSESSIONID=abc; Path=/" gives
					// "JSESSIONID=abc" and "Path=/", and only the first piece is stored.
					String[] unitForAll = header.getValue().split(";");
					for (String part : unitForAll) {
						part = part.trim();
						if(part.startsWith(JSESSIONID_PREFIX) || part.startsWith(PHPSESSID_PREFIX)) {
							setCookie(part);
							break;
						}
					}
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			DemoLogger.error(tag, e.toString());
		}finally{
			// Shutting the manager down ends this call's client, and the next send builds another
			// in initClient.
			if (httpClient != null) httpClient.getConnectionManager().shutdown();
		}
		return false;
	}
	
	public boolean sendPost(boolean secure, String urlStr,List<NameValuePair> params,String charset,String user) {
		try {
			URI uri = new URI(urlStr);
			initClient(secure,uri.getPort(),charset,user);
			postRequest = new HttpPost(uri);
			// Replays the session pair captured by an earlier sendGet, or one given through
			// setCookie.
			if(getCookie() != null && !getCookie().equals("")) {
				postRequest.addHeader("Cookie",getCookie());
			}
			// Form fields are URL-encoded in the same charset that is then used to decode the
			// response.
			postRequest.setEntity(new UrlEncodedFormEntity(params, charset));

			HttpResponse response = httpClient.execute(postRequest);
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent(), charset));
			
			String str = "";
			StringBuffer sb = new StringBuffer();
			
			setResponseText("");
			while ((str = reader.readLine()) != null) {
				sb.append(str + "\r\n");
			}
			setResponseText(sb.toString());
			
			return true;
		}catch (Exception e) {
			DemoLogger.error(tag,e.toString());
			e.printStackTrace();
		}finally{
			if (httpClient != null) httpClient.getConnectionManager().shutdown();
		}
		return false;
	}
	
	public String getCookie() {
		return cookie;
	}
	
	public void setCookie(String cookie) {
		this.cookie = cookie;
	}
}
