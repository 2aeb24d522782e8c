/*
 * Sends the shared parameters plus ad_id and step to ApiUrls.installUrl on whichever thread runs
 * it, ignoring the response and any exception.
 */
package com.selrelin;

final class AdStepReportTask
  implements Runnable
{
  AdStepReportTask(AdManager owner, String adId, String step)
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
    String commonParams = owner.buildCommonParams();
    String query = commonParams+ "&" + "ad_id" + "=" + this.adId + "&" + "step" + "=" + this.step;
    try
    {
      OfferWallClient.send(ApiUrls.installUrl, query);
    }
    catch (Exception e)
    {
    }
  }
}
