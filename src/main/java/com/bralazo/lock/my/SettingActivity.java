/*
 * Settings screen with change-password, log-out and back actions, all dispatched from controlClick
 * after initView registers this activity as their click listener. Log-out goes through a
 * confirmation dialog whose SettingExitDialogCallback does the work. onResume and onPause report
 * the screen to the analytics agent in pairs.
 */
package com.bralazo.lock.my;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.utils.DialogHelper;
import com.bralazo.lock.wifi.LockApplication;
import com.bralazo.lock.wifi.LockBaseActivity;
import com.bralazo.lock.wifi.R;
import com.umeng.analytics.MobclickAgent;

public class SettingActivity extends LockBaseActivity {
	
	private RelativeLayout modifyLayout;  //修改密码按钮布局
	private RelativeLayout exitLayout;    //退出登录按钮布局
	private LinearLayout backLayout;	  //返回按钮布局
	private TextView titleText; //标题文字
	LockApplication app;
	
	/**
	 * Static, so other code can clear the value without this screen. It overwrites "bin" with an
	 * empty string rather than removing the key, and commit writes synchronously; its success
	 * result is ignored.
	 */
	public static void clearBinPreference(Context context) {
		SharedPreferences preference = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preference.edit();
		edit.putString("bin", "");
		edit.commit();
	}
	
	@Override
	public final void initView() {
		setContentView(R.layout.layout_setting);
		
		modifyLayout = (RelativeLayout) findViewById(R.id.rl_setting_modify);
		modifyLayout.setOnClickListener(this);
		
		exitLayout = (RelativeLayout) findViewById(R.id.rl_setting_exit);
		exitLayout.setOnClickListener(this);
		
		titleText = (TextView) findViewById(R.id.tv_user_desc);
		titleText.setText("设置");
		
		backLayout = (LinearLayout) findViewById(R.id.ll_user_back);
		backLayout.setOnClickListener(this);
		
		app = (LockApplication)getApplication();
	}

	@Override
	public final void handleMessage(Message msg) {
		
	}

	@Override
	public void controlClick(View v) {
		switch(v.getId()) {
			case R.id.ll_user_back:
				removeActivity(this);
				break;
			case R.id.rl_setting_modify:
				AppHelper.startActivity(this, ModifyPwActivity.class);
				break;
			case R.id.rl_setting_exit:   //退出按钮点击事件
				DialogHelper.showDialog(this, new SettingExitDialogCallback(this));
				break;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the onResume call so that the analytics session for this screen opens and
		// closes.
		MobclickAgent.onPause(this);
	}
	@Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
	}

}
