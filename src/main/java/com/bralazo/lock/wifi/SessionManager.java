/*
 * Keeps one static list of screens that every method shares, created lazily by init under the
 * class lock. addActivity also remembers the LockApplication, so logout can reach it without a
 * context.
 */
package com.bralazo.lock.wifi;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open screens. Screens join it when created and leave it (and close) through
 * removeActivity; clearSession and exitAll close them all.
 */
public final class SessionManager {
	private static SessionManager instance;
	private static List<Activity> activities;
	/**
	 * Set by the first added screen whose application is a LockApplication. It stays null until
	 * then, and logout does nothing while it is null.
	 */
	private static LockApplication app;

	private SessionManager() {
	}

	public static synchronized void init() {
		if (instance == null) {
			instance = new SessionManager();
			activities = new ArrayList<Activity>();
		}
	}

	public static SessionManager getInstance() {
		init();
		return instance;
	}

	public static synchronized void addActivity(Activity activity) {
		init();
		if (activity.getApplication() instanceof LockApplication) {
			app = (LockApplication) activity.getApplication();
		}
		// A screen added twice is kept only once.
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	/**
	 * Takes the screen off the stack and closes it.
	 */
	public static synchronized void removeActivity(Activity activity) {
		init();
		activities.remove(activity);
		// The null check guards only finish; removing null from the list simply finds nothing.
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}
	}

	/**
	 * Closes every open screen.
	 */
	public static synchronized void clearSession() {
		init();
		// The list is copied and emptied before any screen finishes. A screen that calls
		// removeActivity while closing then finds nothing to remove, and the loop never sees the
		// list change.
		List<Activity> open = new ArrayList<Activity>(activities);
		activities.clear();
		for (Activity activity : open) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * Forgets what the register, login and bind flows left in ShareSession.
	 */
	public static void resetSession() {
		ShareSession session = ShareSession.getInstance();
		session.setPhone(null);
		session.setPasswordHash(null);
		session.setVerifyCode(null);
		session.setRetryCount(0);
	}

	/**
	 * The user is logged out: login status 0 and no user in memory.
	 */
	public static void logout() {
		if (app != null) {
			app.setLoginStatus(0);
			app.clearUser();
		}
	}

	public static void exitAll() {
		clearSession();
	}
}
