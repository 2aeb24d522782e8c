package com.bralazo.lock.wifi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.bralazo.lock.api.Api;
import com.bralazo.lock.api.ResultListener;
import com.bralazo.lock.model.ApiResponse;
import com.bralazo.lock.bean.ApiResponse2;
import com.bralazo.lock.bean.UserInfo;
import com.bralazo.lock.utils.AppHelper;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

/** Helpers of the core area's tests: bounded waiting, and an account made as the app makes one. */
public final class Core {
    public static final String LOGIN_URL = "http://api.service.example/v1/user/login/";
    public static final String PASSWORD = "secret1";
    /** What the login screens send: md5 of the password with the app's salt. */
    public static final String PASSWORD_HASH = AppHelper.md5(PASSWORD + "PASSWORD_SALT_PLACEHOLDER");

    private Core() {
    }

    /** Idles the main looper until done holds, 5 s at most. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The text of the last toast the app showed (ToastUtil's own view), or null. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_content)).getText().toString();
    }

    /** Registers the phone with a code "sent by SMS" and logs it in; the user as the login screen keeps it. */
    public static UserInfo register(ApiServer api, Context context, String phone) throws InterruptedException {
        Answer<ApiResponse> sent = new Answer<ApiResponse>();
        Api.sendVerifyCode(context, phone, "http://api.service.example/v1/register/send/code/?", 0, sent);
        sent.await();
        Answer<ApiResponse> registered = new Answer<ApiResponse>();
        Api.loginWithCaptcha(context, "http://api.service.example/v1/user/register/", phone, PASSWORD,
                api.lastCode(phone), "", registered);
        registered.await();
        Answer<UserInfo> login = new Answer<UserInfo>();
        Api.loginWithPassword(context, LOGIN_URL, phone, PASSWORD_HASH, login);
        UserInfo user = login.await();
        user.setAccount(phone);
        user.setPassword(PASSWORD_HASH);
        return user;
    }

    /** A listener that keeps what an API call answered. */
    public static final class Answer<T> implements ResultListener<T> {
        public volatile T result;
        public volatile ApiResponse2 error;
        private volatile boolean done;

        @Override
        public void onError(ApiResponse2 error) {
            this.error = error;
            done = true;
        }

        @Override
        public void onResult(T result) {
            this.result = result;
            done = true;
        }

        public T await() throws InterruptedException {
            Core.await(() -> done);
            return result;
        }
    }
}
