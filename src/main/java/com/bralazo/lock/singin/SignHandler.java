/*
 * Applies sign-in results to a SignFragment's views and preferences. Both result paths dismiss the
 * progress dialog, show the make-money tip while make_money_tips is still "0", store the sign time
 * and a dash-joined sign_info string, switch the reward panel to tomorrow's score, broadcast
 * com.bralazo.lock.wifi.sign_success and open the sign dialog. The banner message moves the
 * fragment's bannerPager only after bannerScheduleTime is at least three seconds old.
 */
package com.bralazo.lock.singin;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.bralazo.lock.bean.ApiError;
import com.bralazo.lock.bean.SignInfo;
import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.utils.DialogHelper;
import com.bralazo.lock.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles results for SignFragment: message 0 is a raw server reply, 1 a parsed SignInfo, and
 * 2 a delayed banner switch.
 */
final class SignHandler extends Handler {
    final SignFragment fragment;

    SignHandler(SignFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                DialogHelper.dismissDialog();
                ApiError response = (ApiError) msg.obj;

                // Only code 10042 takes the success path; any other code just shows the server's
                // message as a toast and leaves the views unchanged.
                if (response.getCode() == 10042) {
                    if (AppHelper.getPrefString(this.fragment.activity,
                            "make_money_tips", "0").equals("0")) {
                        this.fragment.makeMoneyTips
                                .setVisibility(View.VISIBLE);
                    }
                    Intent intent = new Intent(
                            "com.bralazo.lock.wifi.sign_success");
                    this.fragment.activity.sendBroadcast(intent);
                    // The time is saved as a decimal string of epoch milliseconds, for example
                    // "1700000000000".
                    AppHelper
                            .putPrefString(
                                    this.fragment.activity,
                                    "sign_time",
                                    new StringBuilder(
                                            String.valueOf(System
                                                    .currentTimeMillis()))
                                            .toString());
                    // The tip, broadcast and sign_time above are already done before parsing, so a
                    // JSONException here leaves them in place but skips the view updates and the
                    // dialog.
                    try {
                        JSONObject signInJson = new JSONObject(
                                response.getJson());
                        JSONObject data = signInJson
                                .getJSONObject("data");
                        // sign_info joins four fields with dashes in the order duration_desc,
                        // tomorrow_desc, today_score, tomorrow_score; descriptions "A" and "B"
                        // with scores 10 and 20 give "A-B-10-20", the same layout case 1 writes.
                        AppHelper
                                .putPrefString(
                                        this.fragment.activity,
                                        "sign_info",
                                        new StringBuilder(data
                                                .getString("duration_desc"))
                                                .append("-")
                                                .append(data.getString("tomorrow_desc"))
                                                .append("-")
                                                .append(data.getInt("today_score"))
                                                .append("-")
                                                .append(data.getInt("tomorrow_score"))
                                                .toString());
                        this.fragment.signRewardInfoView.setText(data.getString("duration_desc"));
                        this.fragment.signRewardInfoView.setVisibility(View.VISIBLE);
                        this.fragment.signNoticeView.setVisibility(View.GONE);
                        this.fragment.todayScore = data.getInt("today_score");
                        this.fragment.tomorrowScore = data.getInt("tomorrow_score");
                        this.fragment.signRewardTitle.setText("明日签到");
                        // The raw tomorrow score is kept in tomorrowScore, while the label shows
                        // it through AppHelper.formatCents.
                        this.fragment.signRewardView.setText(AppHelper
                                .formatCents(data.getInt("tomorrow_score")));
                        // The dialog is opened only after todayScore and tomorrowScore hold the
                        // new values.
                        this.fragment.showSignDialog();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(
                            this.fragment.activity, response.getMessage(),
                            3500);
                }

                break;
            case 1:
                // The check_in analytics event is sent only on this parsed path, not on the
                // raw-reply path.
                MobclickAgent.onEvent(this.fragment.activity, "check_in");
                if (AppHelper.getPrefString(this.fragment.activity, "make_money_tips", "0")
                        .equals("0")) {
                    this.fragment.makeMoneyTips.setVisibility(View.VISIBLE);
                }
                DialogHelper.dismissDialog();
                SignInfo info = (SignInfo) msg.obj;
                // String.valueOf turns a null duration description into the text "null" inside
                // sign_info.
                AppHelper.putPrefString(this.fragment.activity, "sign_info",
                        new StringBuilder(String.valueOf(info.getDurationDesc())).append("-")
                                .append(info.getTomorrowDesc()).append("-")
                                .append(info.getTodayScore()).append("-")
                                .append(info.getTomorrowScore()).toString());
                AppHelper.putPrefString(this.fragment.activity, "sign_time", new StringBuilder(
                        String.valueOf(System.currentTimeMillis())).toString());
                this.fragment.signRewardInfoView.setText(info.getDurationDesc());
                this.fragment.signRewardInfoView.setVisibility(View.VISIBLE);
                this.fragment.signNoticeView.setVisibility(View.GONE);
                this.fragment.todayScore = info.getTodayScore();
                this.fragment.tomorrowScore = info.getTomorrowScore();
                this.fragment.signRewardTitle.setText("明日签到");
                this.fragment.signRewardView.setText(AppHelper
                        .formatCents(info.getTomorrowScore()));
                // Here the broadcast follows the view updates, whereas case 0 sends it before
                // parsing.
                Intent intent = new Intent("com.bralazo.lock.wifi.sign_success");
                this.fragment.activity.sendBroadcast(intent);
                this.fragment.showSignDialog();
                break;
            case 2:
                // A zero schedule time means no switch is pending, so the message is dropped.
                if (this.fragment.bannerScheduleTime == 0) {
                    break;
                }
                // For example, with the schedule time at 10000 and a message arriving at 12500,
                // only 2500 ms have passed and the page stays put.
                if (System.currentTimeMillis()
                        - this.fragment.bannerScheduleTime >= 3000) {
                    // With exactly two banners the index wraps: page 1 goes back to 0 and page 0
                    // moves to 1.
                    if (this.fragment.bannerCount == 2) {
                        int index = this.fragment.bannerPager
                                .getCurrentItem();
                        if (index == this.fragment.bannerCount - 1) {
                            index = 0;
                        } else {
                            index++;
                        }
                        this.fragment.bannerPager.setCurrentItem(index,
                                true);
                        break;
                    }
                    // With three or more banners the page only moves forward; the adapter repeats
                    // the banners endlessly.
                    this.fragment.bannerPager.setCurrentItem(
                            this.fragment.bannerPager.getCurrentItem() + 1, true);
                }
                break;
        }
    }
}
