/*
 * Shows messages through one shared Toast with a custom centered layout: the first call builds it,
 * and later calls only swap the text. Each call also schedules hideTask after duration
 * milliseconds.
 */
package com.bralazo.lock.utils;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bralazo.lock.wifi.R;

public class ToastUtil{

	static Toast mToast;

    /**
     * new Handler() binds to the Looper of the thread that first loads this class, so that thread
     * must have one.
     */
    static Handler mHandler = new Handler();

    static Runnable hideTask = new ToastCancelTask();
   


     public static void showToast(Activity context, String msg, int duration) { 
    	if(mToast != null) { 
    		TextView tv = (TextView)mToast.getView().findViewById(R.id.tv_content);
    		tv.setText(msg);
    	} else {  

	    	mToast = new Toast(context); 
	    	View v = context.getLayoutInflater().inflate(R.layout.toast_style, null);
	    	TextView tv = (TextView)v.findViewById(R.id.tv_content);
	    	tv.setText(msg);
	
	    	mToast.setDuration(duration);
	    	mToast.setGravity(Gravity.CENTER, 0, 0);
	    	mToast.setView(v);
    	}
    	mHandler.postDelayed(hideTask,duration);
    	mToast.show();
	}
}
