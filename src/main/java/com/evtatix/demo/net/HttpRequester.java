/*
 * Sends GET and form-encoded POST requests through Apache HttpClient, keeping the last response
 * body as text in a field read by getResponseBody. Each request calls initClient first, which
 * builds a fresh single-connection client into the shared httpClient field. The request's finally
 * block then shuts that client's connection manager down, so one client serves one request. A 302
 * answer is followed by calling doGet on each Location header, and a cookie set through setCookie
 * is sent only with POST requests.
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
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

import com.evtatix.demo.tools.DemoLogger;

public class HttpRequester {
	private String tag = HttpRequester.class.getSimpleName();
	private String cookie = null;
	private String content = null;
	public static final String JSESSIONID_PREFIX = "JSESSIONID=";
	public static final String PHPSESSID_PREFIX = "PHPSESSID=";
	HttpGet httpGet = null;
	HttpPost httpPost = null;
	HttpClient httpClient = null;

	/**
	 * Sets 10-second limits on waiting for a connection, on connecting and on each socket read,
	 * and follows redirects, circular ones included. It maps http to port 80 and https to 443, and
	 * an exception here is only logged.
	 */
	private void initClient(boolean isHttp,int port,String charset,String useragent) {
		BasicHttpParams param = new BasicHttpParams();
		
		ConnManagerParams.setTimeout(param, 10000);
		
		HttpConnectionParams.setConnectionTimeout(param,10000);
		HttpConnectionParams.setSoTimeout(param, 10000);
		HttpClientParams.setRedirecting(param, true);
		HttpProtocolParams.setUserAgent(param, useragent);
		HttpProtocolParams.setContentCharset(param, charset);
		try {
			SchemeRegistry regis = new SchemeRegistry();
			regis.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			regis.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
			SingleClientConnManager clientManager = new SingleClientConnManager(
					param, regis);
			httpClient = new DefaultHttpClient(clientManager, param);
			httpClient.getParams().setParameter(
					ClientPNames.ALLOW_CIRCULAR_REDIRECTS, true);
		} catch (Exception e) {
			DemoLogger.error(tag, e.toString());
			
		}
	}

	public String getResponseBody() {
		return content;
	}

	public void setContent(String con) {
		this.content = con;
	}

	/**
	 * 执行get请求
	 */
	public boolean doGet(boolean isHttp,String url,String charset,String useragent) {
		try {
			URI uri = new URI(url);
			initClient(isHttp,uri.getPort(),charset,useragent);
			httpGet = new HttpGet(uri);
			org.apache.http.HttpResponse httpResponse = httpClient.execute(httpGet);
			httpResponse.getAllHeaders();
			// On a 302, each Location header starts a nested doGet, which replaces httpClient and
			// sets content itself; the code below then still reads this 302 response's own body
			// into content.
			if (httpResponse.getStatusLine().getStatusCode() == 302) {
				Header[] heads = httpResponse.getHeaders("location");
				if (heads != null && heads.length > 0) {
					for (Header h : heads) {
						doGet(isHttp,h.getValue(),charset,useragent);
					}
				}
			}
			BufferedReader br = new BufferedReader(new InputStreamReader(
					httpResponse.getEntity().getContent(),charset));
			String temp = null;
			StringBuffer sb = new StringBuffer();
			// Content is cleared before reading, so a failure mid-read leaves an empty string
			// rather than the previous body.
			setContent("");
			while ((temp = br.readLine()) != null) {
				// Every line gets a CRLF appended, so a body of "a\nb" is stored as "a\r\nb\r\n".
				sb.append(temp + "\r\n");
			}
			setContent(sb.toString());
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			DemoLogger.error(tag, e.toString());
			return false;
		} finally {
			// Shuts down whichever client the field holds now, which after a nested redirect call
			// is the one that call created.
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
	}

	/**
	 * 执行post请求
	 */
	public boolean doPost(boolean isHttp,String url, List<NameValuePair> params,String charset,String useragent) {
		try {
			URI uri = new URI(url);
			initClient(isHttp,uri.getPort(),charset,useragent);
			httpPost = new HttpPost(uri);
			// The Cookie header is added only when a non-empty cookie has been set.
			if (getCookie() != null && !getCookie().equals(""))
				httpPost.addHeader("Cookie", getCookie());
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, charset);
			httpPost.setEntity(entity);
			org.apache.http.HttpResponse httpResponse = httpClient.execute(httpPost);
			httpResponse.getAllHeaders();
			if (httpResponse.getStatusLine().getStatusCode() == 302) {
				Header[] heads = httpResponse.getHeaders("location");
				if (heads != null && heads.length > 0) {
					boolean fetched = false;
					for (Header h : heads) {
						// Only the last redirect's result is returned, and content holds the body
						// that GET read.
						fetched = doGet(isHttp,h.getValue(),charset,useragent);
					}
					return fetched;
				}
			}
			BufferedReader br = new BufferedReader(new InputStreamReader(
					httpResponse.getEntity().getContent(),charset));
			String temp = null;
			StringBuffer sb = new StringBuffer();
			setContent("");
			while ((temp = br.readLine()) != null) {
				sb.append(temp + "\r\n");
			}
			setContent(sb.toString());
			return true;
		} catch (Exception e) {
			DemoLogger.error(tag, e.toString());
			e.printStackTrace();
		} finally {
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		// Reached only after an exception, which has been logged.
		return false;
	}

	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}
}
