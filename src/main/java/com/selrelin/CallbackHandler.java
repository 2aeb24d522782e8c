/*
 * Runs worker results through AdManager's callbacks by message code: 0 and 1 go to taskCallback as
 * a failure or a loaded list, and 5 and 6 go to installCallback. Codes 7 and 8 read statusCallback
 * but call nothing.
 */
package com.selrelin;

import android.os.Handler;
import android.os.Message;

import java.util.List;

final class CallbackHandler
  extends Handler
{
  CallbackHandler(AdManager owner)
  {
    this.owner = owner;
  }
  
  private final AdManager owner;

  public final void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    // Codes 0, 5 and 7 unbox msg.obj as an Integer and discard the value, so a non-Integer obj
    // throws before the callback runs.
    case 0: 
      ((Integer)msg.obj).intValue();
      owner.taskCallback.onFailed();
      return;
    case 1: 
      List list = (List)msg.obj;
      owner.taskCallback.onLoaded(list);
      return;
    case 5: 
      ((Integer)msg.obj).intValue();
      owner.installCallback.onDeepTaskFailed();
      return;
    case 6: 
      List deepTasks = (List)msg.obj;
      owner.installCallback.onDeepTaskLoaded(deepTasks);
      return;
    case 7: 
      ((Integer)msg.obj).intValue();
      StatusCallback statusCallback = owner.statusCallback;
      return;
    case 8: 
      Object obj = msg.obj;
      StatusCallback callback = owner.statusCallback;
      return;
    default: 
      return;
    }
  }
}
