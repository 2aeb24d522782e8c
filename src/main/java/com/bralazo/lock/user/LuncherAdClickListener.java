/*
 * Handles a tap on the launcher's ad. It acts only when the activity holds an ad with a non-empty
 * URL. It reports the click through onAdClick and adds the current user id as a uid query
 * parameter. The result opens either inside AdLandingActivity or in whatever app handles
 * ACTION_VIEW, chosen by the ad's open type.
 */
package com.bralazo.lock.user;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.bralazo.lock.utils.AppHelper;

final class LuncherAdClickListener implements View.OnClickListener
{
    final LuncherActivity activity;

    LuncherAdClickListener(LuncherActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        if ((activity.adInfo != null) && (!TextUtils.isEmpty(activity.adInfo.getUrl())))
        {
            activity.onAdClick();
            String uid = AppHelper.getCurrentUserId(activity);
            String url = activity.adInfo.getUrl().trim();
            // The separator depends on whether a query already exists: "page?x=1" becomes
            // "page?x=1&uid=7", and "page" becomes "page?uid=7".
            if (url.contains("?"))
                url = url + "&uid=" + uid;
            else
                url = url + "?uid=" + uid;
            // Open type 0 keeps the page in the app and passes it under the "url" extra; any other
            // value leaves it to an external viewer.
            if (activity.adInfo.getOpenType() == 0)
            {
                Intent landingIntent = new Intent();
                landingIntent.setClass(activity, AdLandingActivity.class);
                landingIntent.putExtra("url", url);
                activity.startActivity(landingIntent);
            }
            else
            {
                Intent viewIntent = new Intent();
                viewIntent.setAction("android.intent.action.VIEW");
                viewIntent.setData(Uri.parse(url));
                activity.startActivity(viewIntent);
            }
        }
    }
}
