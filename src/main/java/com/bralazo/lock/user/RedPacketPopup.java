/*
 * Builds and shows a full-screen red packet PopupWindow with a sign-in amount, info text and,
 * depending on the sign type, a list of app ads with their combined reward. Type 1 shows ads
 * passed in by the caller. Type 2 starts a DevInitHelper task whose RedPacketAdCallback fills
 * adItems and posts to RedPacketHandler. The adapter, handler and listeners all read the
 * package-private fields that show() assigns, so show() must run before any of them fire.
 */
package com.bralazo.lock.user;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selrelin.DevInitHelper;
import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.utils.ImageLoader;
import com.bralazo.lock.wifi.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class RedPacketPopup
{
    /**
     * Bound to the constructing thread's looper, so the popup should be constructed on the UI
     * thread, where the handler's view changes must run.
     */
    private Handler handler = new RedPacketHandler(this);
    ImageLoader imageLoader;
    /**
     * Shared with the adapter, handler and listeners; show() replaces it with a new list each
     * time.
     */
    ArrayList<HashMap<String, String>> adItems;
    ListView adList;
    RedPacketAdapter adapter;
    private TextView moneyView;
    private TextView signInfoView;
    private String signInText = "";
    TextView adCountView;
    TextView chestView;
    LinearLayout downloadLayout;
    RedPacketCallback listener = null;

    public final PopupWindow show(Activity activity, ViewGroup parent, ArrayList<HashMap<String, String>> ads, int signType, String money, String signInfo, final RedPacketCallback callback)
    {
        this.signInText = money;
        PopupWindow popupWindow;
        // Any of the three being null skips building entirely, and the method returns null.
        if ((activity != null) && (parent != null) && (callback != null))
        {
            if ((callback instanceof RedPacketCallback))
                this.listener = callback;
            View redPackView = activity.getLayoutInflater().inflate(R.layout.red_pack, null);
            // Fills the screen and takes focus, so the popup holds input until it is dismissed.
            popupWindow = new PopupWindow(redPackView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setOnDismissListener(new RedPacketDismissListener(this));

            adCountView = ((TextView)redPackView.findViewById(R.id.tv_ad_count));
            downloadLayout = ((LinearLayout)redPackView.findViewById(R.id.ll_download_app));
            downloadLayout.setOnClickListener(new RedPacketDownloadClickListener(this, activity));

            signInfoView = ((TextView)redPackView.findViewById(R.id.tv_wifi_sign_info));
            chestView = ((TextView)redPackView.findViewById(R.id.tv_wifi_baoxiang));
            moneyView = ((TextView)redPackView.findViewById(R.id.tv_singin_money));

            moneyView.setText(money);
            signInfoView.setText(signInfo);
            adItems = new ArrayList();
            adapter = new RedPacketAdapter(this, activity);
            adList = ((ListView)redPackView.findViewById(R.id.list_ad));
            adList.setOnItemClickListener(new RedPacketItemClickListener(this, activity));
            adList.setScrollbarFadingEnabled(true);
            adList.setDivider(null);
            adList.setSelector(new ColorDrawable(0));
            adList.setAdapter(adapter);
            imageLoader = ImageLoader.getInstance(activity);
            adItems.clear();
            // Type 1 shows the caller's ads, type 2 hides the ad views until a fetch reports
            // results, and any other type hides them for good.
            if (signType == 1)
            {
                // if ad exists
                if (ads.size() != 0)
                {
                    chestView.setVisibility(View.VISIBLE);
                    downloadLayout.setVisibility(View.VISIBLE);
                    adList.setVisibility(View.VISIBLE);
                    int total = 0;
                    for (int index = 0; index < ads.size(); index++)
                        total += Integer.valueOf(String.valueOf(ads.get(index).get("number")));
                    this.adCountView.setText("以上APP全部安装(+" + AppHelper.formatCents(total) + ")");
                    adItems.addAll(ads);
                    adapter.notifyDataSetChanged();
                } else {
                    downloadLayout.setVisibility(View.GONE);
                    chestView.setVisibility(View.GONE);
                    adList.setVisibility(View.GONE);
                }
            } else if (signType == 2) {
                downloadLayout.setVisibility(View.GONE);
                adList.setVisibility(View.GONE);
                chestView.setVisibility(View.GONE);
                // The views hidden above are revealed only if RedPacketAdCallback later receives a
                // non-empty list.
                DevInitHelper.startTask(activity, 1, 2, "wifi_sign", new RedPacketAdCallback(this));
            } else {
                adList.setVisibility(View.GONE);
                downloadLayout.setVisibility(View.GONE);
                chestView.setVisibility(View.GONE);
            }
            ((ImageView)redPackView.findViewById(R.id.iv_close)).setOnClickListener(new RedPacketCloseListener(this, popupWindow));
            // A fully transparent background, so only the inflated layout is visible over the
            // screen.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setFocusable(true);
            popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
        else {
            popupWindow = null;
        }
        return popupWindow;

    }

    /**
     * Wraps a code in a Message and queues it on the handler, so callers on any thread can update
     * views: 0 hides the ad views, 1 shows them.
     */
    public final void sendUiMessage(int what)
    {
        Message message = new Message();
        message.what = what;
        message.obj = null;
        this.handler.sendMessage(message);
    }
}
