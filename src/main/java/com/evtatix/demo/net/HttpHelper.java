/*
 * Performs HTTP GET and POST requests through an Apache HttpClient and uses them to check
 * connectivity. Each public request first rebuilds the static httpClient, using setupClient for
 * 5-second timeouts or setupLongTimeoutClient for 15-second timeouts, and then executes on it, so
 * every instance shares that one field. checkUrlStatus follows 302 responses itself and can judge
 * success from the page body, and ping and checkNetwork combine it with NetUtil.pingHost. postData
 * passes the payload and the reply through AppUtils encryption, while postPlain sends raw text and
 * reads the reply through readBody.
 */
package com.evtatix.demo.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

import com.evtatix.demo.common.util.NetUtil;
import com.evtatix.demo.tools.AppUtils;
import com.evtatix.demo.tools.DemoLogger;

public class HttpHelper {

    static String TAG          = HttpHelper.class.getSimpleName();
    /**
     * Static, so every setup call by any instance replaces it and the last setup wins.
     */
    static HttpClient     httpClient   = null;
    // 302s followed so far in the current checkUrlStatus chain; reset in finally once the chain ends
    private int redirects = 0;

    /**
     * Builds a client with 5-second connect and read timeouts and automatic redirects turned off,
     * so 302 responses reach the caller; http maps to port 80 and https to port 443 through
     * SslSocketFactory, and SingleClientConnManager holds one connection at a time. If building
     * fails, the error is logged and httpClient keeps its earlier value.
     */
    private void setupClient(boolean unlimitedClient, int port) {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, 5000);
        HttpConnectionParams.setSoTimeout(params, 5000);
        HttpClientParams.setRedirecting(params, false);
        HttpProtocolParams.setUserAgent(params,
                "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_7_4) AppleWebKit/534.56.5 (KHTML, like Gecko) Version/5.1.6 Safari/534.56.5");
        try {
            // Register the "http" and "https" protocol schemes
            SchemeRegistry supportedSchemes = new SchemeRegistry();
            supportedSchemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            supportedSchemes.register(new Scheme("https", new SslSocketFactory(), 443));

            ClientConnectionManager manager = new SingleClientConnManager(params, supportedSchemes);
            httpClient = new DefaultHttpClient(manager, params);

        } catch (Exception e) {
            DemoLogger.error(TAG, e.toString());
        }
    }

    /**
     * Same setup as setupClient but with 15-second connect and read timeouts; only postData uses
     * it.
     */
    private void setupLongTimeoutClient(boolean unlimitedClient, int port) {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, 15000);
        HttpConnectionParams.setSoTimeout(params, 15000);
        HttpClientParams.setRedirecting(params, false);
        HttpProtocolParams.setUserAgent(params,
                "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_7_4) AppleWebKit/534.56.5 (KHTML, like Gecko) Version/5.1.6 Safari/534.56.5");
        try {
            // Register the "http" and "https" protocol schemes
            SchemeRegistry supportedSchemes = new SchemeRegistry();
            supportedSchemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            supportedSchemes.register(new Scheme("https", new SslSocketFactory(), 443));

            ClientConnectionManager manager = new SingleClientConnManager(params, supportedSchemes);
            httpClient = new DefaultHttpClient(manager, params);

        } catch (Exception e) {
            DemoLogger.error(TAG, e.toString());
        }
    }

    /**
     * Returns the final status code of a GET on url, or -1 if anything throws, such as a bad URI,
     * an unknown host or a timeout. When isCheckBody is true the HTTP status is overwritten with
     * 200 if the body holds either expected marker, and with -1 otherwise; a null isCheckBody
     * throws on unboxing and so also yields -1.
     */
    public int checkUrlStatus(String url, Boolean isCheckBody) {

        int checkUrlStatus = -1;
        HttpGet httpget;
        try {
            URI uri = new URI(url);

            setupClient(false, uri.getPort());
            HttpParams httpParams = new BasicHttpParams();

            HttpConnectionParams.setConnectionTimeout(httpParams, 2000);
            HttpConnectionParams.setSoTimeout(httpParams, 2000);
            httpget = new HttpGet(uri);

            HttpResponse response = httpClient.execute(httpget);

            // Read in full up front because the body check below needs it.
            String responseBody = EntityUtils.toString(response.getEntity());
            int statusCode = response.getStatusLine().getStatusCode();

            // Redirects are followed by hand
            if (statusCode == 302) {
                Header[] locations = response.getHeaders("location");

                // The counter is tested before it is incremented, so one chain follows at most
                // five 302s: on the sixth, 5 < 5 fails and the 302 falls through to the body
                // check. Only the first location header is used, and a 302 without one also falls
                // through.
                if (locations != null && locations.length > 0 && locations.length != 0 && redirects++ < 5) {
                    // Each level's finally resets redirects to 0 as the recursive chain unwinds.
                    return checkUrlStatus(locations[0].getValue(), isCheckBody);
                }
            }

            // The body must contain one of the expected links
            if (isCheckBody) {
                // Because indexOf must be greater than 0, a marker at the very start of the body
                // is not counted.
                if (responseBody.indexOf("news.baidu.com") > 0) {
                    statusCode = 200;
                } else {
                    statusCode = -1;
                }
                // The second marker is tried only when the first is absent, so either one is
                // enough for 200.
                if (statusCode != 200) {
                    if (responseBody.indexOf("m.baidu.com/news") > 0) {
                        statusCode = 200;
                    } else {
                        statusCode = -1;
                    }
                }
            }
            checkUrlStatus = statusCode;

        } catch (UnknownHostException e) {
            DemoLogger.error(TAG, e.toString());
        } catch (Exception e) {
            DemoLogger.error(TAG, e.toString());
        } finally {
            // Runs on success and on failure, closing the client's connections and clearing the
            // counter for the next call.
            httpClient.getConnectionManager().shutdown();
            redirects = 0;
        }
        return checkUrlStatus;
    }

    /**
     * Encrypts data and decrypts the reply with the same flag, which is true when uri contains
     * "?gzip". The result is the decrypted reply, null when the reply body is empty, or "" when
     * anything throws.
     */
    public String postData(boolean unlimitedClient, String uri,  String data) {
        String postData;
        if (uri != null &&  uri.contains("?gzip")) {
            postData=AppUtils.encryptViaJni(data, true);
        } else {
            postData=AppUtils.encryptViaJni(data, false);
        }

        DemoLogger.error(TAG, "sendDataPost params==" + postData);
        String resultStr = "";
        HttpPost httppost;
        try {
            URI dstUri = new URI(uri);
            setupLongTimeoutClient(unlimitedClient, dstUri.getPort());
            httppost = new HttpPost(dstUri);
            // An empty encrypted payload is sent as a POST with no entity.
            if (postData.length() > 0) {
                httppost.setEntity(new ByteArrayEntity(postData
                                .getBytes()));
            }
            HttpResponse response = httpClient.execute(httppost);

            resultStr =EntityUtils.toString(response.getEntity());

            DemoLogger.error("response data:", resultStr.toString());

            if (resultStr != null && !"".equals(resultStr)) {
            	if (uri != null && uri.contains("?gzip")) {
            		resultStr = AppUtils.decryptViaJni(resultStr, true);
            	}
                else {
                	resultStr = AppUtils.decryptViaJni(resultStr, false);
                }
                return resultStr;
            }
            return null;
        } catch (ConnectException e) {
            DemoLogger.error(TAG,e.toString());
            resultStr = "";
        } catch (SSLException e){
            DemoLogger.error(TAG, e.toString());
            resultStr = "";
        }
        catch (SocketTimeoutException e) {
            DemoLogger.error(TAG,e.toString());
            resultStr = "";
        }
        catch (UnknownHostException e) {
            DemoLogger.error(TAG,e.toString());
            resultStr = "";
        } catch (Exception e) {
            DemoLogger.error(TAG,e.toString());
            resultStr = "";
        }
        return resultStr;
    }

    /**
     * True when the body-checked GET returns 200. Because || short-circuits, pingHost runs only
     * when that check fails, and a result of 0 from it also counts as reachable.
     */
    public boolean ping() {
        int netCode = checkUrlStatus("http://www.baidu.com", true);

        boolean ret = netCode == 200 || NetUtil.pingHost("baidu.com")==0 ? true : false;

        return ret;
    }

    /**
     * Sends data as bytes in the platform default charset on the 5-second client and returns the
     * reply that readBody decodes. Any failure, including a null data or uri, is logged and
     * returns "".
     */
    public String postPlain(boolean unlimitedClient, String uri, String data) {
        DemoLogger.error(TAG, "sendDataPost params==" + data);
        DemoLogger.error("send post url:",uri);
        String resultStr = "";
        try {
            HttpPost httppost;
            URI dstUri = new URI(uri);

            setupClient(unlimitedClient, dstUri.getPort());
            httppost = new HttpPost(dstUri);
            if (data.length() > 0) {
                httppost.setEntity(new ByteArrayEntity(data.toString()
                        .getBytes()));
            }
            HttpResponse response = httpClient.execute(httppost);
            resultStr = readBody(response);
        } catch (Exception e) {
            DemoLogger.error(TAG, e.toString());
            resultStr = "";
        }
        return resultStr;
    }

    /**
     * Copies the entity stream into memory 1024 bytes at a time until read returns -1 at end of
     * stream, then decodes all the bytes as UTF-8 at once, so a multibyte character split across
     * chunks stays intact. Exceptions, including a null entity, propagate to the caller.
     */
    private String readBody(HttpResponse response) throws IOException {
        InputStream in = null;
        ByteArrayOutputStream out = null;
        HttpEntity entity = response.getEntity();
        try {
            in = entity.getContent();
            out = new ByteArrayOutputStream();
            byte buffer[] = new byte[1024];
            int len = 0;
            while ((len = in.read(buffer)) > 0)
                out.write(buffer, 0, len);
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            if (in != null)
                in.close();
            if (out != null)
                out.close();
        }
    }

    /**
     * Unlike ping(), the ping always runs, even after a 200. The timestamps logged before and
     * after bracket the time both checks take.
     */
    public boolean checkNetwork() {
        DemoLogger.info(TAG, (new StringBuilder(String.valueOf(System.currentTimeMillis())))
                .toString());

        int netCode = checkUrlStatus("http://www.baidu.com", true);
        DemoLogger.info(TAG, "isNetWorkConn2  code="+netCode);
        int netStat=NetUtil.pingHost("baidu.com");

        // Either a 200 from the HTTP check or 0 from pingHost counts as connected.
        if (netCode == 200||netStat==0) {
            DemoLogger.info(
                    TAG,
                    (new StringBuilder(String.valueOf(System
                            .currentTimeMillis()))).toString());
            return true;
        }

        DemoLogger.info(TAG, (new StringBuilder(String.valueOf(System.currentTimeMillis())))
                .toString());
        return false;
    }
}
