/*
 * Sends blocking HTTP GET and POST requests through one connection field and follows up to five
 * 302 redirects by hand. Each request buffers the final 200 response body as text in responseText.
 * openConnection must run before every request: it replaces the shared connection and sets
 * timeouts, headers and the no-follow flag. doGet, doPost and fetchOptions then read the response
 * code, reopen on each Location header and read the body. doGet also records the final host in
 * baseUrl and portalUrl. Because all calls share this state, calls on one instance must not
 * overlap.
 */
package com.evtatix.demo.net;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import com.evtatix.demo.common.util.JsonUtil;
import com.evtatix.demo.tools.AppUtils;
import com.evtatix.demo.tools.DemoLogger;

public class HttpConnector {

	private String tag = HttpConnector.class.getSimpleName();
	
	/**
	 * Replaced by every openConnection call, so after a redirect it holds the last hop's
	 * connection, which later reads and getURL use.
	 */
	private HttpURLConnection connection;

	/**
	 * Set to null when a request starts and to an empty string while the body is read. On success
	 * it holds the body, with "\r\n" after every line. doPost's error path may instead leave a
	 * fixed message here.
	 */
	private String responseText = null;
	
	public String baseUrl = null;
	
	/**
	 * Cap on 302 hops per request. If it is zero or less, doGet returns false without reading
	 * anything and doPost reports failure.
	 */
	private int maxRedirects = 5;
	
	public String redirectParam = null;
	
	public String portalUrl = null;

	/**
	 * Any exception, such as a malformed URL or a failed open, is logged and not rethrown, so
	 * connection keeps whatever value it had before.
	 */
	private void openConnection(boolean isHTTPS ,String urlPath ) {
		try {
			URL url;
			if (isHTTPS) {
				url = new URL(urlPath);
				this.connection = (HttpsURLConnection) url.openConnection();
			} else {
				url = new URL(urlPath);
				this.connection = (HttpURLConnection) url.openConnection();
			}

			// This call is static and applies to every HttpURLConnection the process creates
			// afterwards; together with the per-instance flag below, it means redirects are
			// handled only by the loops in this class.
			HttpURLConnection.setFollowRedirects(false);
			
			this.connection.setDoInput(true);
			// Both the read and connect timeouts are ten seconds; a stall shows up as an exception
			// in the caller's catch block.
			this.connection.setReadTimeout(10000);
			this.connection.setConnectTimeout(10 * 1000);
			this.connection.setRequestProperty("Accept-Charset", "UTF-8");
			this.connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			this.connection.setRequestProperty("User-Agent", "Chinaunicom /1.0 (Wlan Client;iOS4.1)");
			this.connection.setInstanceFollowRedirects(false);
			
		} catch (Exception e) {
			e.printStackTrace();
			DemoLogger.error(tag, e.toString());
		}
	}
	


	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}


	/**
	 * Returns true only when a 200 response body has been read into responseText. Any other final
	 * code, or an exception, returns false.
	 */
	public boolean doGet(boolean isHTTPS ,String urlPath) {
		boolean fRet = false;
		try {
			openConnection(isHTTPS, urlPath);
			this.connection.setRequestMethod("GET");
			
			this.connection.connect();
			this.setResponseText(null);
			
			int  responseCode = this.connection.getResponseCode();
			
			if ( this.maxRedirects > 0) {
				String location = null;
				int redirectsLeft = this.maxRedirects;
				
				while( responseCode != HttpURLConnection.HTTP_OK ) {
					
					// The post-decrement allows exactly maxRedirects hops: with 5, the sixth
					// consecutive 302 breaks out. Any code other than 200 or 302 also ends the
					// loop.
					if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP && redirectsLeft-- > 0) {
						location =  this.connection.getHeaderField("Location");
						
						if (location.indexOf("#?") > 0) {
				        	 String appearance = "#?";
				        	 String firstReg=location.substring(location.indexOf(appearance)+appearance.length(),location.indexOf("="));
				        	 redirectParam = firstReg;
				         }
						
						// Every hop disconnects the previous connection and is sent as a GET,
						// whatever the scheme of the Location.
						this.connection.disconnect();
						openConnection(false, location);
						this.connection.setRequestMethod("GET");
						
						this.connection.connect();
					} else  {
						break;
					}
					
					responseCode = this.connection.getResponseCode();
				}
				
				if (HttpURLConnection.HTTP_OK == responseCode) {
					fRet = false;
					
					URL temp = this.connection.getURL();
					int port = temp.getPort();
					if (port == -1) {
						port = temp.getDefaultPort();
					}
					
					
					portalUrl = temp.getProtocol() + "://" + temp.getHost() + ":" + port + "/index.do?basPushUrl=http://www.baidu.com";
					
					this.setBaseUrl(temp.getProtocol() + "://" + temp.getHost() + ":" + port);
					
					StringBuffer buffer = new StringBuffer();
					
				   InputStream in = this.connection.getInputStream(); 
				   BufferedReader br = new BufferedReader(new InputStreamReader(in,"UTF-8"));
				   
				   String line = "";
				   
				   // Set to an empty string before reading, so an exception mid-read leaves an
				   // empty string rather than null.
				   this.setResponseText("");
				   while ((line = br.readLine()) != null) {
					   line = line + "\r\n";
					   buffer.append(line);
				   }
				   
				 
				   this.setResponseText(buffer.toString());
				   fRet = true;
				   
				   br.close();
				   br = null;
				   
				   in.close();
				   in = null;
				   this.connection.disconnect();
				}
			}
		} catch (Exception e) {
			DemoLogger.error(tag, "sendDataGet exception: " + e.toString());
			fRet = false;
			e.printStackTrace();
		}
		
		return fRet;
	}

	/**
	 * The body is written with String.getBytes, so it uses the platform default charset, while the
	 * header only advertises form encoding. Redirect follow-ups become GETs without the body.
	 */
	public boolean doPost(boolean isHTTPS ,String urlPath, String data) {
		boolean fRet = true;
		
		try {
			openConnection(isHTTPS, urlPath);
			this.connection.setRequestMethod("POST");
			this.connection.setDoOutput(true);
			
			this.connection.connect();
			
			// The body must be written before getResponseCode is called, because that call
			// completes the request.
			DataOutputStream wr = new DataOutputStream(this.connection.getOutputStream());
			wr.write(data.getBytes());
			wr.flush();
			wr.close();
			
			this.setResponseText(null);
			
			int  responseCode = this.connection.getResponseCode();
			
			if( this.maxRedirects > 0 ) {
				String location = null;
				int redirectsLeft = this.maxRedirects;
				
				while( responseCode != HttpURLConnection.HTTP_OK ) {
					
					if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP && redirectsLeft-- > 0) {
						location =  this.connection.getHeaderField("Location");
						this.connection.disconnect();
						openConnection(false, location);
						this.connection.setRequestMethod("GET");
						
						this.connection.connect();
					} else  {
						break;
					}
					
					responseCode = this.connection.getResponseCode();
				}
				
				if (HttpURLConnection.HTTP_OK == responseCode) {
					fRet = true;
					
				   StringBuffer buffer = new StringBuffer();
				   InputStream in = this.connection.getInputStream(); 
				   BufferedReader br = new BufferedReader(new InputStreamReader(in,"UTF-8"));
				   
				   String line = "";
				   this.setResponseText("");
				   while((line = br.readLine()) != null){
					   line = line + "\r\n";
					   buffer.append(line);
				   }
				   
				   this.setResponseText(buffer.toString());
				   
				   br.close();
				   br = null;
				   
				   in.close();
				   in = null;
				   this.connection.disconnect();
				} else {
					fRet = false;
				}
			} else {
				fRet = false;
			}
		} catch (Exception e) {
			DemoLogger.error(tag, e.toString());
			for(StackTraceElement es : e.getStackTrace()){
				DemoLogger.error(tag, es.toString());
			}
			fRet = false;
			
			try {
				// On an I/O error or timeout, probe a public page; unless its content looks normal, report the I/O error as success
				if (e.getMessage() != null && (e.getMessage().indexOf("I/O error during system call") != -1 ||
						e.getMessage().indexOf("Connection timed out") != -1 )) {
					// The probe is a full doGet, so it replaces this instance's connection,
					// responseText, baseUrl and portalUrl.
					boolean flag = this.doGet(false, "http://www.baidu.com");
					if (flag && this.responseText != null && this.responseText.indexOf("http://news.baidu.com") != -1 ) {
						fRet = false;
						
					} else {
						this.responseText = "I/O error during system call";
						
						
						fRet = true;
					}
				}
			} catch (Exception e2) {
				DemoLogger.error(tag, e2.toString());
				fRet = false;
			}
		}
		return fRet;
	}

	public String getResponseText() {
		return responseText;
	}



	public void setResponseText(String responseText) {
		this.responseText = responseText;
	}

	
	/**
	 * Sends a POST with no body and follows 302s as doGet does, but it checks the first response
	 * even when maxRedirects is zero. On any exception, any non-200 code, or a page without
	 * "<option", it returns AppUtils.getCityCodesJson() instead.
	 */
	public String fetchOptions(String urlPath){
		try {
			openConnection(false, urlPath);
			this.connection.setRequestMethod("POST");
			
			this.connection.connect();
			this.setResponseText(null);
			
			int  responseCode = this.connection.getResponseCode();
			int redirectsLeft = this.maxRedirects;
			
			while( responseCode != HttpURLConnection.HTTP_OK ) {
				
				if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP && redirectsLeft-- > 0) {
					String location =  this.connection.getHeaderField("Location");
					this.connection.disconnect();
					openConnection(false, location);
					this.connection.setRequestMethod("GET");
					
					this.connection.connect();
				} else  {
					break;
				}
				
				responseCode = this.connection.getResponseCode();
			}
			
			if (HttpURLConnection.HTTP_OK == responseCode) {
			   StringBuffer buffer = new StringBuffer();
			   InputStream in = this.connection.getInputStream(); 
			   BufferedReader br = new BufferedReader(new InputStreamReader(in,"UTF-8"));
			   
			   String line = "";
			   while((line = br.readLine()) != null){
				   line = line + "\r\n";
				   buffer.append(line);
			   }
			   String tmpStr = buffer.toString();
			   
			   // Maps the text of each <option> element to its value
			   if(tmpStr.contains("<option")){
				   // The slice runs from the first "<option" to seven characters past the last
				   // "option", which ends just after the closing "</option>".
				   String codestr = tmpStr.substring(tmpStr.indexOf("<option"), tmpStr.lastIndexOf("option")+7);
				   // After stripping, `<option value="10" selected="selected">Name</option>` reads
				   // `10>Name</option>`. Splitting on "</option>" and then ">" yields value "10"
				   // and text "Name". A piece without ">" throws, and the catch returns the
				   // fallback JSON.
				   codestr = codestr.replace("<option value=", "").replace(" selected=\"selected\"", "").replace("\"", "");
				   String[] arys = codestr.split("</option>");
				   Map<String,String> codes = new HashMap<String, String>();
				   
				   for(String ary:arys){
					   String code;
					   String[] codeInfo = ary.split(">");
					   code = codeInfo[1];
					   code = code.trim();
					   // Keys are the option texts, so a repeated text keeps only the last value
					   // seen.
					   codes.put(code, codeInfo[0].trim());
				   }
				   br.close();
				   br = null;
					in.close();
					in = null;
					this.connection.disconnect();
				   return JsonUtil.toJson(codes);
			   }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return AppUtils.getCityCodesJson();
	}
}
