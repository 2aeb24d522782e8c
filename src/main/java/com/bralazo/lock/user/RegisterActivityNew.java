/*
 * Runs a one-screen sign-up where the same page sends the code and checks it. The reget button
 * validates the number and requests a code, or reuses one sent within 60 seconds. The next button
 * submits the typed code through verifyCode, and the voice-code link opens VoiceCodeActivityNew
 * only after a send has been answered. The busy flag lets one request run at a time; it is cleared
 * at the top of handleMessage and on every early exit. Messages 1 and 2 answer a send, 3 and 4
 * answer a check, and 10 delivers a code that is checked automatically. A check with status 0
 * moves on to RegisterPasswordActivityNew.
 */
package com.bralazo.lock.user;

import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralazo.lock.api.Api;
import com.bralazo.lock.model.ApiResponse;
import com.bralazo.lock.bean.ApiError;
import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.utils.CountdownListener;
import com.bralazo.lock.utils.CountdownTimers;
import com.bralazo.lock.utils.DialogHelper;
import com.bralazo.lock.utils.InstancePool;
import com.bralazo.lock.wifi.LockBaseActivity;
import com.bralazo.lock.wifi.R;
import com.bralazo.lock.wifi.ShareSession;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivityNew extends LockBaseActivity {

    private EditText     phoneInput;
    private EditText     codeInput;
    private TextView     voiceCodeView;
    private LinearLayout regetButton;
    private LinearLayout nextButton;
    private TextView     loginView;
    private TextView     licenseView;
    /**
     * Label inside the reget button. refreshGetCodeButton switches it between first-send and
     * resend text.
     */
    TextView timeView;

    /**
     * Created once in initView and handed to startSecondCountdown each time a code is sent.
     */
    private CountdownListener countdownListener;
    boolean           firstRun  = true;
    /**
     * Set by every verifyCode call. When true, check errors other than network errors stay silent
     * and success shows an extra toast.
     */
    boolean           autoMode  = false;
    public  boolean   busy      = false;
    /**
     * Becomes true on any answer to a send, failure included. It decides the button label and
     * unlocks the voice-code link.
     */
    private boolean   codeSent  = false;

    @Override
    public final void initView() {
        setContentView(R.layout.layout_register_new);
        regetButton = (LinearLayout) findViewById(R.id.ll_regetVertify);
        regetButton.setOnClickListener(this);

        voiceCodeView = (TextView) findViewById(R.id.tv_getVoiceCode);
        voiceCodeView.setOnClickListener(this);
        nextButton = (LinearLayout) findViewById(R.id.ll_next);
        nextButton.setOnClickListener(this);
        loginView = (TextView) findViewById(R.id.tv_login);
        loginView.setOnClickListener(this);
        licenseView = (TextView) findViewById(R.id.tv_license);
        licenseView.setOnClickListener(this);
        timeView = (TextView) findViewById(R.id.tv_time);
        phoneInput = (EditText) findViewById(R.id.et_phone);
        codeInput = (EditText) findViewById(R.id.et_vertify);
        // The listener is built before resetCounters, so a countdown started later always has it.
        countdownListener = new RegisterCountdownListener(this);
        resetCounters();

        codeSent = false;
        // With codeSent false, this enables the button and shows the first-send label.
        refreshGetCodeButton();

    }
    @Override
    public final void handleMessage(Message msg) {
        // Clearing busy and the dialog before the switch means every answer, success or failure,
        // makes the buttons usable again.
        busy = false;
        DialogHelper.dismissDialog();
        switch (msg.what) {
            case 1:
                codeSent = true;
                ApiError sendError = (ApiError) msg.obj;
                int sendErrorCode = sendError.getCode();
                String sendErrorMessage = sendError.getMessage();
                if (sendErrorCode == -1) {
                    AppHelper.showToastShort(this, "您的网络异常，请检查网络后重新登录");
                    break;
                }
                AppHelper.showToastShort(this, sendErrorMessage);
                break;
            case 2:
                codeSent = true;
                // The reget button stays disabled while the 60-second countdown runs. The
                // controlClick shortcut also posts message 2, so "rg_t" is rewritten with the
                // current time even when no request went out.
                regetButton.setEnabled(false);
                regetButton.setBackgroundResource(R.drawable.bg_bt_unfocus);
                CountdownTimers.getInstance().startSecondCountdown(60, countdownListener);
                AppHelper.putPrefString(this, "rg_t", String.valueOf(System.currentTimeMillis()));
                break;
            case 3:
                ApiError checkError = (ApiError) msg.obj;
                int checkErrorCode = checkError.getCode();
                String checkErrorMessage = checkError.getMessage();
                if (checkErrorCode == -1) {
                    AppHelper.showToastShort(this, "您的网络异常，请检查网络后重新提交");
                    break;
                }
                // An automatic check fails silently, so the user sees nothing unless a network
                // error occurred.
                if(!autoMode){
                    AppHelper.showToastShort(this, checkErrorMessage);
                }
                break;
             case 4:
                ApiResponse response = (ApiResponse) msg.obj;
                int status = response.getStatus();
                // Only status 0 advances. Any other status gets a generic server-error toast, and
                // the user stays on this screen.
                if (status == 0) {
                    if(autoMode){
                        AppHelper.showToastLong(this, "自动验证成功");
                    }
                    AppHelper.startActivity(this, RegisterPasswordActivityNew.class);
                } else {
                    AppHelper.showToastShort(this, "服务器异常");
                }
                break;
            case 10:
                // The code travels in the message bundle under "vertifyCode" and is checked with
                // auto=true, so the input field is ignored.
                String vertifyCode = msg.getData().getString("vertifyCode");
                verifyCode(true, vertifyCode);
                break;
            default:
                break;
        }
    }

    @Override
    public void controlClick(View v) {

        switch (v.getId()) {
            case R.id.ll_next:

                if (!AppHelper.isNetworkConnected(this)) {
                    AppHelper.showToastShort(this, "网络异常，请稍后再试");
                    break;
                }
                //这时候的nextButton是点验证按钮
                if (!busy) {
                    busy = true;
                    // A manual check reads the typed code itself, so the empty string passed here
                    // is replaced.
                    verifyCode(false, "");
                }
                break;
            case R.id.tv_login:
                AppHelper.startActivity(this, LoginActivity.class);
                break;
            case R.id.ll_regetVertify:
                if (!AppHelper.isNetworkConnected(this)) {
                    AppHelper.showToastShort(this, "网络异常，请稍后再试");
                    break;
                }
                if (!busy) {
                    busy = true;
                    // checkPhone shows its own toast on failure. Only busy needs resetting here.
                    if (!this.checkPhone(phoneInput.getText().toString())) {
                        busy = false;
                        break;
                    }
                    DialogHelper.showDialog(this, new RegisterSendingHint(this));
                    // savePhone records the number either way and reports whether it matches the
                    // last one stored.
                    boolean isSame = this.savePhone(phoneInput.getText().toString().trim());
                    if (!isSame) {
                        resetCounters();
                    } else {
                        long pastTime = Long.parseLong(AppHelper.getPrefString(this, "rg_t", "0"));
                        // Same 60-second window as the older screen. If "rg_t" was 10000 and now
                        // is 70000, the 60000 ms difference still counts as recent and no request
                        // is sent.
                        if (System.currentTimeMillis() - pastTime <= 60000) {
                            InstancePool.getInstance("isRequst");
                            InstancePool.warmUp();
                            this.sendMessage(null, 2);
                            break;
                        }
                    }
                    Api.sendVerifyCode(this, phoneInput.getText().toString().trim(), "http://api.service.example/v1/register/send/code/?", 0, new RegisterNewCallback(this));
                }
                break;
            case R.id.tv_getVoiceCode:

                if (!AppHelper.isNetworkConnected(this)) {
                    AppHelper.showToastShort(this, "网络异常，请稍后再试");
                    break;
                }
                if (!busy) {
                    // The voice-code path repeats the phone checks with its own messages but never
                    // sets busy.
                    String phoneNumber = phoneInput.getText().toString();
                    if (phoneNumber == null || phoneNumber.trim().equals("")) {
                        AppHelper.showToastShort(this, "未填写手机号");
                        break;
                    }
                    Pattern pattern = Pattern.compile("^[1][34578][0-9]{9}$");
                    Matcher m = pattern.matcher(phoneInput.getText().toString().trim());
                    if (!m.matches()) {
                        AppHelper.showToastShort(this, "请填写正确的手机号");
                        break;
                    }
                    // A voice code is offered only after a text code has been requested and
                    // answered.
                    if (!codeSent) {
                        AppHelper.showToastShort(this, "请点击‘验证’");
                        break;
                    }
                    this.savePhone(phoneInput.getText().toString().trim());
                    AppHelper.startActivity(this, VoiceCodeActivityNew.class);
                }
                break;
            case R.id.tv_license:
                AppHelper.startActivity(this, ModelActivity.class);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        resetCounters();
        VoiceCodeActivity.saveVoiceClicked(this, "0");
        AppHelper.putPrefString(this, "is_phone_same", "0");

    }

    /**
     * Manual mode replaces the argument with the field text, while auto mode uses the passed code.
     * A blank code or a bad number ends early with busy cleared. Otherwise a dialog is shown and
     * the check request goes out, with the code also given to the callback.
     */
    private void verifyCode(boolean auto, String vertifyCode) {
        autoMode = auto;
        if (!auto) {
            vertifyCode = codeInput.getText().toString();
        }
        if (vertifyCode == null || vertifyCode.trim().equals("")) {
            AppHelper.showToastShort(this, "请输入有效的验证码");
            busy = false;
            return;
        }
        String phone = phoneInput.getText().toString().trim();
        if (!checkPhone(phone)) {
            busy = false;
            return;
        }
        DialogHelper.showDialog(this, new RegisterSubmittingHint(this));
        Api.checkVerifyCode(this, phone, vertifyCode, "http://api.service.example/v1/register/valid/code/?", new RegisterNewAccountCallback(this, vertifyCode));
    }

    /**
     * Matches the text as passed, without trimming. The reget path passes the raw field, so "
     * 13812345678" fails there but passes in verifyCode, which trims first.
     */
    private boolean checkPhone(String phoneNumber) {
        if (phoneNumber == null || phoneNumber.trim().equals("")) {
            AppHelper.showToastShort(this, "请输入手机号");
            return false;
        }
        Pattern pattern = Pattern.compile("^[1][34578][0-9]{9}$");
        Matcher matcher = pattern.matcher(phoneNumber);
        if (!matcher.matches()) {
            AppHelper.showToastShort(this, "请填写正确的手机号码");
            return false;
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens a dialog instead of leaving, and the key is always consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DialogHelper.showDialog(this, new RegisterDialogListener(this));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Always re-enables the button and restores its normal background. Only the label depends on
     * codeSent.
     */
    final void refreshGetCodeButton() {
        regetButton.setEnabled(true);
        regetButton.setBackgroundResource(R.drawable.bg_bt_linearlayout);
        if (codeSent) {
            timeView.setText("重发验证码");
        } else {
            timeView.setText("验证");
        }
    }

    static void resetCounters() {
        InstancePool.getInstance("count");
        InstancePool.warmUp();
        CountdownTimers.getInstance().cancelAll();
    }

    /**
     * Always writes the number to ShareSession and "rg_m". Only a changed number also resets
     * "is_phone_same" to "0". It returns true when the number equals the stored one.
     */
    private boolean savePhone(String phoneNumber) {
        if (!AppHelper.getPrefString(this, "rg_m", "").equals(phoneNumber)) {
            ShareSession.getInstance().setPhone(phoneNumber);
            AppHelper.putPrefString(this, "rg_m", phoneNumber);
            AppHelper.putPrefString(this, "is_phone_same", "0");

            return false;
        } else {
            ShareSession.getInstance().setPhone(phoneNumber);
            AppHelper.putPrefString(this, "rg_m", phoneNumber);

            return true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Only the first countdown is resumed here. The second one is driven through
        // countdownListener.
        CountdownTimers.getInstance().resumeFirstCountdown(null);
    }
}
