/*
 * Activity that shows one web page in a WebView, with this device's id in the request, and a back
 * row that walks the page history. initView builds the screen, attaches CancelShareWebClient,
 * CancelShareChromeClient and a download listener, then starts the load. handleBack is static and
 * takes the activity so that BackClickListener can reach the private webView.
 */
package com.bralazo.lock.net;

import android.os.Build;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.bralazo.lock.my.WebDownloadListener;
import com.bralazo.lock.utils.DeviceInfo;
import com.bralazo.lock.wifi.LockBaseActivity;
import com.bralazo.lock.wifi.R;

public class CancelShareWeb extends LockBaseActivity {
    private LinearLayout backLayout;
    /**
     * Package-private so that the web and chrome clients can show and hide it while pages load.
     */
    ProgressBar progressBar;
    private WebView webView;

    @Override
    public final void handleMessage(Message message) {
    }

    @Override
    public final void initView() {
        setContentView(R.layout.layout_web);
        this.webView = (WebView) findViewById(R.id.wv_web);
        this.backLayout = (LinearLayout) findViewById(R.id.ll_user_back);
        this.backLayout.setOnClickListener(new BackClickListener(this));
        this.progressBar = (ProgressBar) findViewById(R.id.pb_web_loading);
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        this.webView.setWebViewClient(new CancelShareWebClient(this));
        this.webView.setDownloadListener(new WebDownloadListener(this));
        this.webView.setWebChromeClient(new CancelShareChromeClient(this));
        // removeJavascriptInterface exists only from Honeycomb onward, so older devices skip the
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }
        // The device id is appended as a query value, so the server receives which device is
        // asking for the page.
        this.webView.loadUrl("http://api.sample-service.example/page/share_cancel/?deviceid=" + DeviceInfo.getDeviceId(this));
    }

    @Override
    public void controlClick(View view) {
    }

    /**
     * Back button: steps back in the page history, and closes the page when there is none.
     */
    static void handleBack(CancelShareWeb activity) {
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            activity.finish();
        }
    }
}
