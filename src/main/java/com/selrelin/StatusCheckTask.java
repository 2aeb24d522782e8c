/*
 * Sends saved pending parameters with the shared ones to ApiUrls.connectUrl when they exceed 7
 * characters. On status "1" it saves a trimmed remainder back, and exceptions are only printed.
 */
package com.selrelin;

final class StatusCheckTask
  implements Runnable
{
  StatusCheckTask(AdManager owner)
  {
    this.owner = owner;
  }
  
  private final AdManager owner;

  public final void run()
  {
    try
    {
      String pendingParams = OfferWallClient.loadPendingParams(owner.appContext);
      if (pendingParams.length() > 7)
      {
        String resp = OfferWallClient.sendWithData(ApiUrls.connectUrl, owner.buildCommonParams(), pendingParams);
        if ((resp != null) && (!resp.trim().equals("")))
        {
          String status = AdManager.getJsonValue(resp, "status");
          if ((status != null) && (status.equals("1")))
          {
            // The prefix is "&", the key and "=". For a key "p" that is 3 characters, so the
            // trimmed string must exceed 13 characters, and after the decrement the saved
            // remainder starts at index 2.
            int length = ("&" + PrefKeys.pendingParamKey + "=").length();
            if (pendingParams.trim().length() > length + 10)
            {
              length--;
              String rest = pendingParams.substring(length);
              if ((rest != null) && (!rest.equals("")))
              {
                OfferWallClient.savePendingParams(rest);
              }
            }
          }
        }
      }
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
