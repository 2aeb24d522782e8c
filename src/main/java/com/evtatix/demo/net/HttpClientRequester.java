/*
 * Fetches pages with a new Apache HttpClient per call, using a fixed user agent and a UTF-8
 * content charset, stores the text in responseText and returns true or false. sendGet and sendPost
 * decode responses as GB2312 and join lines with no separator. fetchRegions decodes as UTF-8 and
 * cuts the OPTION list out of an HTML select into a JSON map from region label to code. When the
 * page has no options or any step throws, fetchRegions returns AppUtils.getCityCodesJson()
 * instead. Every call aborts its request and shuts the connection manager down in finally, so the
 * request and client fields hold something usable only while a call runs.
 */
package com.evtatix.demo.net;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

import com.evtatix.demo.common.util.JsonUtil;
import com.evtatix.demo.tools.AppUtils;
import com.evtatix.demo.tools.DemoLogger;

public class HttpClientRequester {

	String tag = HttpClientRequester.class.getSimpleName();
	private String responseText = null;
	private String pendingUrl = null;

	public String portalUrl = "https://wlan.ct10000.com/portal/index.do?NasType=Huawei&NasName=BJ-DW-SR-1.M.ME60";

	HttpGet getRequest = null;
	HttpPost postRequest = null;
	HttpClient httpClient = null;

	/**
	 * Sets 15-second timeouts and turns redirect following on, but circular redirects are refused
	 * here, so a redirect loop makes execute throw and the calling method fail. Construction
	 * errors are only logged; on a first call httpClient is then null and the request fails into
	 * the caller's catch.
	 */
	private void initClient(boolean secure,int port) {
		BasicHttpParams params = new BasicHttpParams();
		ConnManagerParams.setTimeout(params, 15*1000);
		HttpConnectionParams.setConnectionTimeout(params, 15 * 1000);
		HttpConnectionParams.setSoTimeout(params, 15 * 1000);
		HttpClientParams.setRedirecting(params, true);
		HttpProtocolParams.setUserAgent(params, "CDMA+WLAN");
		HttpProtocolParams.setContentCharset(params, "utf-8");
		
		
		try {
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https",
					new SslSocketFactory(), 443));
			SingleClientConnManager scm = new SingleClientConnManager(params,
					schemeRegistry);
			httpClient = new DefaultHttpClient(scm, params);
			httpClient.getParams().setParameter("http.protocol.allow-circular-redirects", false);
		} catch (Exception e) {
			DemoLogger.error(tag, e.toString());
		}
	}


	public String getPendingUrl() {
		return pendingUrl;
	}

	public void setResponseText(String responseText) {
		this.responseText = responseText;
	}

	public boolean sendGet(boolean secure, String urlStr) {
		try {
			URI uri = new URI(urlStr);
			initClient(secure,uri.getPort());
			getRequest = new HttpGet(uri);
			HttpResponse response = httpClient.execute(getRequest);
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent(), "gb2312"));
			
			String str = "";
			StringBuffer sb = new StringBuffer();
			setResponseText("");
			while ((str = reader.readLine()) != null) {
				// Lines are concatenated with nothing between them, so "a\nb" comes back as "ab".
				sb.append(str);
			}
			setResponseText(sb.toString());
			
			return true;
		}
		catch (Exception e) {
			DemoLogger.error(tag,e.toString());
		} finally {
			// The request is aborted before shutdown so that its connection is dropped even when
			// the body was not fully read or an exception cut the call short.
			if (getRequest != null) getRequest.abort();
			if (httpClient != null) httpClient.getConnectionManager().shutdown();
		}
		return false;
	}

	public boolean sendPost(boolean secure, String urlStr,
			List<NameValuePair> params) {
		try {
			URI uri = new URI(urlStr);
			initClient(secure,uri.getPort());
			postRequest = new HttpPost(uri);
			// No charset is passed to the form entity here.
			postRequest.setEntity(new UrlEncodedFormEntity(params));
			HttpResponse response = httpClient.execute(postRequest);
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent(), "gb2312"));
			
			String str = "";
			StringBuffer sb = new StringBuffer();
			setResponseText("");
			while ((str = reader.readLine()) != null) {
				sb.append(str);
			}
			setResponseText(sb.toString());
			
			return true;
		}
		catch (Exception e) {
			DemoLogger.error(tag,e.toString());
			// Returning inside catch still runs the finally block, so the abort and the shutdown
			// happen on failure too.
			return false;
		} finally {
			if (postRequest != null) postRequest.abort();
			if (httpClient != null) httpClient.getConnectionManager().shutdown();
		}
	}

	public String getResponseText() {
		return responseText;
	}
	
	public String fetchRegions(String urlStr) {
		try {
			URI uri = new URI(urlStr);
			initClient(false,uri.getPort());
			getRequest = new HttpGet(uri);
			HttpResponse response = httpClient.execute(getRequest);
			BufferedReader bw = new BufferedReader(new InputStreamReader(response.getEntity().getContent(),"utf-8"));
			String line="";
			StringBuffer data = new StringBuffer();
			while((line = bw.readLine())!=null){
				data.append(line);
			}
			bw.close();
			String onlyRegionText = data.toString();
			// Without an OPTION tag the page is not parsed, and the bundled city codes are
			// returned.
			if(onlyRegionText.contains("<OPTION")){
				// Keeps the text from the first "<OPTION" up to just before "id=otherUserPwd". If
				// that marker is missing, indexOf gives -1, substring throws, and the catch
				// returns the fallback.
				onlyRegionText = onlyRegionText.substring(onlyRegionText.indexOf("<OPTION"),onlyRegionText.indexOf("id=otherUserPwd"));
				// lastIndexOf("OPTION") points at the name inside the final "</OPTION>", and +7
				// spans "OPTION>", so the cut ends right after the last closing tag.
				onlyRegionText = onlyRegionText.substring(onlyRegionText.indexOf("<OPTION"), onlyRegionText.lastIndexOf("OPTION")+7);
				// Removes the option whose value is all, so it never becomes a map entry.
				onlyRegionText = onlyRegionText.replace("<OPTION value=all>--请选择开户地--</OPTION>", "");
				// Strips the opening tag text and any selected flag, leaving pieces such as
				// "A1>North</OPTION>".
				onlyRegionText = onlyRegionText.replace("<OPTION value=", "").replace(" selected", "");
				// Example: "A1>North</OPTION>B2>South</OPTION>" splits into "A1>North" and
				// "B2>South". Each piece is then split on '>' into code and label, giving
				// {North=A1, South=B2}.
				String[] regionArray = onlyRegionText.split("</OPTION>");
				Map<String,String> regionMap = new HashMap<String,String>();
				for(String text:regionArray){
					String[] rc = text.split(">");
					// A piece with no '>' makes rc[1] throw, which leads to the fallback. If a
					// label repeats, the map keeps its last code.
					regionMap.put(rc[1].trim(), rc[0].trim());
				}
				return JsonUtil.toJson(regionMap);
			}
			
			return AppUtils.getCityCodesJson();
		} catch (Exception e) {
			e.printStackTrace();
			DemoLogger.error(tag, e.toString());
			// Logs each stack frame separately, after the summary line.
			for(StackTraceElement element:e.getStackTrace()){
				DemoLogger.error(tag, element.toString());
			}
			return AppUtils.getCityCodesJson();
		}finally{
			if (getRequest != null) getRequest.abort();
			if (httpClient != null) httpClient.getConnectionManager().shutdown();
		}
	}
}
