/*
 * Fetches the offer list on whichever thread runs it and reports back through the AdManager's
 * handler. Message 6 carries AdManager.parseOfferList's result, and message 5 carries an error
 * code, so the handler must treat both values of what.
 */
package com.selrelin;

import android.content.Context;
import android.os.Message;

import com.bralazo.lock.error.ApiException;

final class ListFetchTask implements Runnable {
    final AdManager adManager;
    private final Context context;

    ListFetchTask(AdManager adManager, Context context) {
        this.adManager = adManager;
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            // Spaces in the common parameters become %20 before the query is sent.
            String query = new StringBuilder(String.valueOf(this.adManager.buildCommonParams())).append("&output=JSON").toString().replaceAll(" ", "%20");
            String response = OfferWallClient.request(new StringBuilder(String.valueOf(ApiUrls.wallUrl)).append("ap".trim()).append("i/adl".trim()).append("ist/ta".trim()).append("sk.php?".trim()).toString(), query);
            Message message = this.adManager.handler.obtainMessage();
            message.what = 6;
            message.obj = AdManager.parseOfferList(this.context, response);
            this.adManager.handler.sendMessage(message);
        } catch (Exception e) {
            Message errorMessage = this.adManager.handler.obtainMessage();
            errorMessage.what = 5;
            // An ApiException supplies its own code; any other failure, including a parse error,
            // reports 10000, boxed into obj.
            errorMessage.obj = e instanceof ApiException ? ((ApiException) e).getCode() : 10000;
            this.adManager.handler.sendMessage(errorMessage);
        }
    }
}
