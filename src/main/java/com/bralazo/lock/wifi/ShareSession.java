/*
 * Holds one lazily created instance that screens reach through getInstance and read or write field
 * by field; no method copies or checks a value. The register, login and bind flows fill phone,
 * passwordHash, verifyCode and retryCount, which markFinished and SessionManager.resetSession
 * clear in part or in whole. A share from the chooser fills the title, text and URL triple and
 * sets shareState through ShareActivity.startShare, and is then committed or cleared. Each reset
 * method touches only its own group of fields.
 */
package com.bralazo.lock.wifi;

/**
 * Process-wide state handed from one screen to the next: the APK channel (tag), the phone number,
 * hashed password and verify code of the register, login and bind flows, and the share in
 * progress: its text triple (share title, text and URL) and state.
 */
public final class ShareSession {
	private static ShareSession instance;

	private String tag;
	private String phone;
	private String passwordHash;
	private String verifyCode;
	private String extraData;
	private int retryCount;
	private int platform;
	// The first scan of a session is the one that may be uploaded while offline.
	private boolean firstScan = true;
	private String subject;
	private String imagePath;
	private String url;
	private int shareEvent;
	// "1" while a share started from the chooser waits for its result.
	private String shareState;
	private String shareTitle;
	private String shareText;
	private String shareUrl;

	private ShareSession() {
	}

	/**
	 * Synchronized so that two threads asking at once still share one instance.
	 */
	public static synchronized ShareSession getInstance() {
		if (instance == null) {
			instance = new ShareSession();
		}
		return instance;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPasswordHash() {
		return passwordHash;
	}

	public void setPasswordHash(String passwordHash) {
		this.passwordHash = passwordHash;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	/**
	 * A code read from an incoming SMS, to be filled in for the user. Nothing in the app reads SMS, so
	 * it stays null; the verified code (verifyCode) is not it, as it belongs to the last registration.
	 */
	public String getExtraData() {
		return extraData;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	/**
	 * Ends the register flow: no retry is pending and the code it carried is spent.
	 */
	public void markFinished() {
		// Phone and passwordHash are kept; resetSession clears those as well.
		retryCount = 0;
		verifyCode = null;
	}

	public int getPlatform() {
		return platform;
	}

	public void setPlatform(int platform) {
		this.platform = platform;
	}

	public boolean isFirstScan() {
		return firstScan;
	}

	public void setFirstScan(boolean firstScan) {
		this.firstScan = firstScan;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setShareEvent(int shareEvent) {
		this.shareEvent = shareEvent;
	}

	public String getShareState() {
		return shareState;
	}

	/**
	 * Package-private, so only classes of this package, such as ShareActivity, set the state.
	 */
	void setShareState(String shareState) {
		this.shareState = shareState;
	}

	/**
	 * The share that was waiting has succeeded: a message share (subject "1") is done.
	 */
	public void commitShareState() {
		// Leaves shareState as it is; clearing the waiting share is done by clearShareState.
		subject = "0";
	}

	/**
	 * Forgets the share that was waiting and the message it was about.
	 */
	public void clearShareState() {
		// Subject and the share title, text and URL are not touched here, so a later share still
		// sees them unless resetShareText runs.
		shareState = null;
		imagePath = null;
		url = null;
		shareEvent = 0;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareText() {
		return shareText;
	}

	public void setShareText(String shareText) {
		this.shareText = shareText;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	/**
	 * Empties the share triple before a new share fills it.
	 */
	public void resetShareText() {
		// Run before filling, so any field the new share leaves out is null rather than the last
		// share's value.
		shareTitle = null;
		shareText = null;
		shareUrl = null;
	}
}
