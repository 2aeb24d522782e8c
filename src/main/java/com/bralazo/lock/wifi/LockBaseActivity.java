/*
 * Base activity that registers itself with SessionManager on creation and unregisters on
 * destruction, sends every click to controlClick, and posts messages to its handler; subclasses
 * supply initView, handleMessage and controlClick.
 */
package com.bralazo.lock.wifi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.bralazo.lock.utils.DialogHelper;

public abstract class LockBaseActivity extends Activity implements
		View.OnClickListener {
	Handler handler = new ActivityHandler(this);
	
     /**
     * 从活动管理器中移除activity
     * @param activity
     */
	public static void removeActivity(Activity activity) {
		SessionManager.init();
		SessionManager.removeActivity(activity);
	}

	public abstract void initView();

	/*
	 * 关闭对话框
	 */
	public static void closeDialog() {

		DialogHelper.dismissDialog();
	}

	public abstract void handleMessage(Message msg);

	/**
	 * 向主线程发送消息
	 * @param param
	 * @param messageCode
	 */
	public final void sendMessage(Object param, int messageCode) {
		Message msg = new Message();
		msg.what = messageCode;
		msg.obj = param;
		handler.sendMessage(msg);
	}
     /**
	  *延迟1秒发送刷新消息
	  */
	public final void sendDelayedRefresh() {
		// Posts code 14 with no payload 1000 ms later; a new Message is built on each call.
		Message msg = new Message();
		msg.what = 14;
		msg.obj = null;
		handler.sendMessageDelayed(msg, 1000L);
	}
	

	public abstract void controlClick(View view);

	@Override
	public void onClick(View view) {
		controlClick(view);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView runs from here after registration, so a subclass that calls super.onCreate
		// first gets initView before any of its own later setup, such as setting the content view.
		super.onCreate(savedInstanceState);
		//activity管理器初始化
		SessionManager.init();
		//将给界面加入到活动界面链表里
		SessionManager.addActivity(this);
		//初始化view
		initView();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		removeActivity(this);
		    		
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
