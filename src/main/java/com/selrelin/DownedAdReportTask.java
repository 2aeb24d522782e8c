/*
 * Reports a finished download to ApiUrls.downokUrl as c=adId and step, after the shared
 * parameters. When the JSON status is "1", the ad id is removed from the string saved under
 * downed_ad_ids_key; failures are ignored.
 */
package com.selrelin;

final class DownedAdReportTask
  implements Runnable
{
  DownedAdReportTask(AdManager owner, String adId, String step)
  {
    this.owner = owner;
    this.adId = adId;
    this.step = step;
  }

  private final AdManager owner;
  private final String adId;
  private final String step;

  public final void run()
  {
    try
    {
      String common_param = owner.buildCommonParams();
      String self_param = "c="+ this.adId+"&step="+this.step;
      String query = common_param+"&"+self_param;
      String resp = OfferWallClient.send(ApiUrls.downokUrl, query);

      if ((resp != null) && (!resp.trim().equals(""))) { 
    	  String status = AdManager.getJsonValue(resp, "status");
      if ((status != null) && (status.equals("1")))
      {
        String s = PrefUtils.loadPref(owner.appContext, "downed_ad_ids_key");
        // Removes every occurrence of the id text, so with "12,123" saved and id "12" the result
        // is ",3".
        s = s.replace(this.adId, "");
        PrefUtils.savePref(owner.appContext, "downed_ad_ids_key", s);
      }

      }
    }
    catch (Exception e)
    {
    }
  }
}
