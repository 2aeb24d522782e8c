/*
 * Requests one page of offers using page number, page size and step, then reports through the
 * AdManager's handler. Message 1 carries the not-installed offers, and message 0 carries code
 * 10000 on any failure.
 */
package com.selrelin;

import android.os.Message;

final class PageFetchTask implements Runnable {
    final AdManager adManager;
    private final String step;
    private final int pageSize;
    private final int pageNumber;

    PageFetchTask(AdManager adManager, int pageNumber, int pageSize, String step) {
        this.adManager = adManager;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
        this.step = step;
    }

    @Override
    public final void run() {
        try {
            String deviceParams = OfferWallClient.buildQueryParams(this.adManager.appContext);
            String query = new StringBuilder(String.valueOf(this.adManager.buildCommonParams())).append("&output=JSON&").append(deviceParams).append("&pn=").append(this.pageNumber).append("&pagesize=").append(this.pageSize).append("&step=").append(this.step).toString().replaceAll(" ", "%20");
            String response = OfferWallClient.request(ApiUrls.adlistUrl, query);
            // This runs only after request returns, so a failed request skips storing the device
            // value.
            int length = ("&" + Params.devInfoKey + "=").length();
            // The value is stored only when the trimmed string is more than ten characters longer
            // than the prefix. With a key di, the prefix &di= is 4 long, is decremented to 3, and
            // substring(3) removes di=; this relies on deviceParams starting with the key and no
            // leading &.
            if (deviceParams.trim().length() > length + 10) {
                length--;
                // Drops the leading "<key>=" part of the device parameters.
                String paramValue = deviceParams.substring(length);
                if (paramValue != null && !paramValue.equals("")) {
                    OfferWallClient.storeParam(paramValue);
                }
            }
            Message message = this.adManager.handler.obtainMessage();
            message.what = 1;
            message.obj = AdManager.parseNotInstalledOffers(response);
            this.adManager.handler.sendMessage(message);
        } catch (Exception e) {
            Message errorMessage = this.adManager.handler.obtainMessage();
            errorMessage.what = 0;
            errorMessage.obj = Integer.valueOf(10000);
            this.adManager.handler.sendMessage(errorMessage);
        }
    }
}
