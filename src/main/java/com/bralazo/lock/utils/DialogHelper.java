/*
 * Builds one AlertDialog whose layout and click wiring depend on which callback type the caller
 * passes. It keeps the dialog in a static field so a later dismissDialog call can close it. For
 * each callback type it inflates a layout and hands the relevant views to the callback to fill in.
 * It also attaches package listener classes that forward clicks back to that same callback. Only
 * the most recently shown dialog is held, because each showDialog call replaces the reference
 * without closing the earlier dialog.
 */
package com.bralazo.lock.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.lock.wifi.R;

/** Utility class to create generic dialogs with simple lock listener handling */
public final class DialogHelper {

	/** The current alert dialog */
	private static AlertDialog dialog;

	/** Dismiss the current alert dialog, only if isn't null and isn't already dismissed */
	public static void dismissDialog() {
		// Any exception during the check or the dismiss is swallowed, so callers need no guard of
		// their own.
		try {
			if ((dialog != null) && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (final Exception e) {
		}
	}

	/**
	 * Build and show an alert dialog with the given dialog content over the given context with the lock listener for
	 * perform logic on UI events
	 */
	public static void showDialog(final Context context, final LockCallback dialogContent) {
		DialogHelper.dialog = new AlertDialog.Builder(context).create();
		// The back key can close the dialog, but touches outside its window cannot.
		DialogHelper.dialog.setCanceledOnTouchOutside(false);
		DialogHelper.dialog.setCancelable(true);
		final DisplayMetrics metrics = new DisplayMetrics();
		final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		final Window window = DialogHelper.dialog.getWindow();
		// The window size wraps its content and stays fully opaque; the inflated layout decides
		// the final size.
		final WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		wl.alpha = 1.0f;
		window.setAttributes(wl);
		View content = null;
		// Branches are tested in order and the first match wins, so a callback implementing
		// several of these types gets the layout of the earliest one listed.
		if (dialogContent instanceof BaseLockCallback) {
			content = LayoutInflater.from(context).inflate(R.layout.dialog_warning, null);
			content.findViewById(R.id.tv_warning);
			content.findViewById(R.id.tv_button);
			final LinearLayout okLayout = (LinearLayout) content.findViewById(R.id.ll_warning_ok);
			// The OK area is the only view given a click listener in this layout.
			okLayout.setOnClickListener(new WarningClickListener(dialogContent));
		} else if (dialogContent instanceof TextLockListener) {
			// The callback receives both notice text views and both button labels and sets their
			// text itself, while the two button areas route to its onOk and onCancel.
			content = LayoutInflater.from(context).inflate(R.layout.dialog_notice, null);
			final TextView tipTextViewLeft = (TextView) content.findViewById(R.id.tv_notice_first);
			((TextLockListener) dialogContent).setFirstNotice(tipTextViewLeft);
			final TextView tipTextViewRight = (TextView) content.findViewById(R.id.tv_notice_second);
			((TextLockListener) dialogContent).setSecondNotice(tipTextViewRight);
			final RelativeLayout validAction = (RelativeLayout) content.findViewById(R.id.rl_notice_ok);
			validAction.setOnClickListener(new NoticeOkClickListener(dialogContent));
			final RelativeLayout cancelAction = (RelativeLayout) content.findViewById(R.id.rl_notice_cancel);
			cancelAction.setOnClickListener(new NoticeCancelClickListener(dialogContent));
			final TextView textOk = (TextView) content.findViewById(R.id.tv_notice_ok);
			((TextLockListener) dialogContent).setOkButton(textOk);
			final TextView textCancel = (TextView) content.findViewById(R.id.tv_notice_cancel);
			((TextLockListener) dialogContent).setCancelButton(textCancel);
		} else if (dialogContent instanceof SingleTextCallback) {
			content = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
			content.findViewById(R.id.dialog_view);
			final ImageView spaceshipImage = (ImageView) content.findViewById(R.id.img);
			final TextView tipTextView = (TextView) content.findViewById(R.id.tipTextView);
			// The loading animation starts on the image before the dialog is shown; the callback
			// supplies only the tip text.
			final Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_anim);
			spaceshipImage.startAnimation(hyperspaceJumpAnimation);
			((SingleTextCallback) dialogContent).showText(tipTextView);
		} else if (dialogContent instanceof ExtendedLockCallback) {
			content = LayoutInflater.from(context).inflate(R.layout.dialog_style1, null);
			content.findViewById(R.id.tv1);
			content.findViewById(R.id.tv2);
			final TextView buttonAction = (TextView) content.findViewById(R.id.tv3);
			buttonAction.setOnClickListener(new HoldingClickListener(dialogContent));

		} else if (dialogContent instanceof TextLockCallback) {
			// Text views act as buttons here: tv3 is handed over as the cancel button and tv4 as
			// the OK button, each with its own forwarding listener.
			content = LayoutInflater.from(context).inflate(R.layout.dialog_style2, null);
			final TextView tipTextViewLeft = (TextView) content.findViewById(R.id.tv1);
			((TextLockCallback) dialogContent).setTitle(tipTextViewLeft);
			final TextView tipTextViewRight = (TextView) content.findViewById(R.id.tv2);
			((TextLockCallback) dialogContent).setContent(tipTextViewRight);
			final TextView button1 = (TextView) content.findViewById(R.id.tv3);
			((TextLockCallback) dialogContent).setCancelButton(button1);
			button1.setOnClickListener(new DialogCancelClickListener(dialogContent));
			final TextView button2 = (TextView) content.findViewById(R.id.tv4);
			((TextLockCallback) dialogContent).setOkButton(button2);
			button2.setOnClickListener(new DialogOkClickListener(dialogContent));
		} else if (dialogContent instanceof MarkerLockCallback) {
			content = LayoutInflater.from(context).inflate(R.layout.dialog_style3, null);
			final TextView buttonAction = (TextView) content.findViewById(R.id.tv3);
			buttonAction.setOnClickListener(new PassiveClickListener(dialogContent));
		} else if (dialogContent instanceof ImageLockCallback) {
			// The close icon and the open text route to two different listeners, while the
			// callback fills the image, name, reward and content views.
			content = LayoutInflater.from(context).inflate(R.layout.layout_task_notice, null);
			final TextView buttonOpen = (TextView) content.findViewById(R.id.tv_open);
			buttonOpen.setOnClickListener(new ActionBViewClickListener(dialogContent));
			final ImageView close = (ImageView) content.findViewById(R.id.iv_close);
			close.setOnClickListener(new ActionAViewClickListener(dialogContent));
			final ImageView image = (ImageView) content.findViewById(R.id.iv_src);
			((ImageLockCallback) dialogContent).showImage(image);
			final TextView taskName = (TextView) content.findViewById(R.id.tv_name);
			((ImageLockCallback) dialogContent).showText(taskName);
			final TextView rewardCredit = (TextView) content.findViewById(R.id.tv_money);
			((ImageLockCallback) dialogContent).showReward(rewardCredit);
			final TextView taskContent = (TextView) content.findViewById(R.id.tv_content);
			((ImageLockCallback) dialogContent).showContent(taskContent);
		} else if (dialogContent instanceof WebPageSource) {
			content = LayoutInflater.from(context).inflate(R.layout.layout_exchange_dialog, null);
			final WebView webView = (WebView) content.findViewById(R.id.wv_ec_dialog);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// Removes the JavaScript interface registered under this name;
				// removeJavascriptInterface exists only from Honeycomb on, hence the version
				// check.
				webView.removeJavascriptInterface("searchBoxJavaBridge_");
			}
			webView.loadUrl(((WebPageSource) dialogContent).getPageUrl());
			webView.setWebViewClient(((WebPageSource) dialogContent).createWebViewClient());
		}
		// show must come first, because an AlertDialog installs its own default layout when shown;
		// setting the content afterwards replaces that layout with the inflated view.
		DialogHelper.dialog.show();
		window.setContentView(content);
	}
}
