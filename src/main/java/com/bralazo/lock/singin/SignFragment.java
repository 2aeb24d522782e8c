/*
 * Builds the sign-in tab from stored preferences and the application's appConfig and user info,
 * and refreshes the invite texts on onResume and whenever the tab is shown again. A tap on sign-in
 * calls Api.fetchSignIn with a SignResultCallback; its results come back through postMessage to
 * SignHandler. A tap on invite fills the ShareSession singleton and then opens ShareActivity. A
 * Timer rotates the broadcast line through BroadcastTimerTask, and delayed handler messages,
 * checked against bannerScheduleTime, advance the banner pager. onListLoaded fills rewardList and
 * signState, which showSignDialog passes to RedPacketPopup.
 */
package com.bralazo.lock.singin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.lock.adapter.OnListLoadedListener;
import com.bralazo.lock.api.Api;
import com.bralazo.lock.bean.Banner;
import com.bralazo.lock.bean.BroadcastItem;
import com.bralazo.lock.user.RedPacketPopup;
import com.bralazo.lock.user.RegisterActivity;
import com.bralazo.lock.utils.ApiJsonParser;
import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.utils.DeviceInfo;
import com.bralazo.lock.utils.DialogHelper;
import com.bralazo.lock.utils.ImageLoader;
import com.bralazo.lock.view.AutoTextView;
import com.bralazo.lock.view.IconImageView;
import com.bralazo.lock.view.ViewPagerScroller;
import com.bralazo.lock.wifi.LockApplication;
import com.bralazo.lock.wifi.MainActivity;
import com.bralazo.lock.wifi.R;
import com.bralazo.lock.wifi.ShareActivity;
import com.bralazo.lock.wifi.ShareSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in tab: shows the daily sign reward, the invite code, a rotating broadcast line and a
 * banner pager. The host activity must be a MainActivity, because onCreateView casts to it.
 */
public class SignFragment extends Fragment implements View.OnClickListener,OnListLoadedListener{

	/**
	 * Inflated without a parent, so the root element's layout params are not applied. initBanner
	 * also finds the dot group inside this view.
	 */
	private View rootView;

	/**
	 * Set in onCreateView. The lifecycle callbacks and onClick all read it without a null check.
	 */
	Activity activity;

	private LinearLayout installLayout;

	/**
	 * Shows today's reward before signing and tomorrow's reward after signing; onCreateView
	 * chooses which.
	 */
	TextView signRewardView;

	TextView signRewardInfoView;

	private TextView inviteRewardView;
	/**
	 * These defaults are used in the reward dialog until sign info is read from prefs or the
	 * server. Both go through AppHelper.formatCents.
	 */
	int todayScore = 5;
	int tomorrowScore = 1;

	private RelativeLayout signLayout;

	/**
	 * Holds the time of the latest banner schedule. SignHandler compares it with
	 * the clock.
	 */
	long bannerScheduleTime;

	private TextView inviteCodeView;

	private LinearLayout inviteButton;

	private LinearLayout makeMoneyLayout;

	private RelativeLayout signRoot;

	private LinearLayout dotGroup;

	private IconImageView indicatorIcon;

	/**
	 * Holds one dot per built banner view, in the same order as bannerViews. Only index 0 starts
	 * with the focused drawable.
	 */
	IconImageView[] indicators;

	ViewPager bannerPager;


	/**
	 * Pages for BannerPagerAdapter. Only initBanner adds to this list.
	 */
	ArrayList<View> bannerViews;

	private ImageLoader imageLoader;

	private PopupWindow popupWindow = null;

	private ImageView soundIcon;

	AutoTextView broadcastView;

	/**
	 * Loaded once in onCreateView. An empty list hides the broadcast row and starts no timer.
	 */
	List<BroadcastItem> broadcastList;

	/**
	 * One-based: the text shown is broadcastList.get(broadcastIndex - 1).
	 */
	int broadcastIndex = 1;

	/**
	 * Stays null when there is nothing to broadcast, which is why onDestroyView checks it.
	 */
	private Timer broadcastTimer;

	/**
	 * The number of banner views actually built. Auto-switching is scheduled only when it is
	 * greater than 1.
	 */
	int bannerCount;

	TextView signNoticeView;

	private LinearLayout containerLayout;

	/**
	 * After a type 1 load it holds at most two reward entries. The same list object is passed to
	 * every popup.
	 */
	private ArrayList<HashMap<String, String>> rewardList;
	
	/**
	 * Set by onListLoaded: 1 or 2 follows the callback type, and 0 is used otherwise. It is passed
	 * unchanged to RedPacketPopup.
	 */
	private int signState = 0;

	/**
	 * SignHandler handles banner message 2 and the sign results 0 and 1 posted through
	 * postMessage.
	 */
	Handler handler = new SignHandler(this);
	TextView signRewardTitle;

	RelativeLayout makeMoneyTips;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle onSavedInstanceSatate) {
		rootView = inflater.inflate(R.layout.copy_signinfrg_activity, null);
		activity = getActivity();
		imageLoader = ImageLoader.getInstance(activity);
		((MainActivity)activity).setAdapter(this);
		View v = rootView;
		signRoot = (RelativeLayout) v.findViewById(R.id.rl_sign);
		makeMoneyLayout = (LinearLayout) v.findViewById(R.id.ll_make_money);
		makeMoneyLayout.setOnClickListener(new MakeMoneyClickListener(this));
		soundIcon = (ImageView) v.findViewById(R.id.iv_sound);
		broadcastView = (AutoTextView) v.findViewById(R.id.tv_broadcast);
		broadcastList = ApiJsonParser.loadBroadcasts(activity);
		// Integer.valueOf throws NumberFormatException if the stored value is not a decimal
		// integer.
		broadcastIndex = Integer.valueOf(AppHelper.getPrefString(activity,
				"broadcastnum", "1"));
		// A stored index past the list size starts over at 1. Example: with 3 items and "4"
		// stored, the index becomes 1, item 0 is shown, and the index moves on to 2.
		if ((broadcastIndex > broadcastList.size())
				|| (broadcastList.size() == 0)) {
			broadcastIndex = 1;
			AppHelper.putPrefString(activity, "broadcastnum", "1");
		}
		if (broadcastList.size() == 0) {
			soundIcon.setVisibility(View.GONE);
			broadcastView.setVisibility(View.GONE);
		} else {
			broadcastView.setText(broadcastList.get(broadcastIndex - 1).getText());
			// The advanced index is not written back here. In this method only the reset branch
			// writes the preference.
			broadcastIndex++;
			// The first rotation comes after 10 s, then one every 5 s, until the view is destroyed.
			broadcastTimer = new Timer();
			broadcastTimer.schedule(new BroadcastTimerTask(this), 10 * 1000,
					5000);
	
		}
		containerLayout = (LinearLayout) v.findViewById(R.id.container);
		rewardList = new ArrayList<HashMap<String,String>>();
		bannerPager = (ViewPager) v.findViewById(R.id.bannerViewPager);
		new ViewPagerScroller(activity).attachTo(bannerPager);
		bannerViews = new ArrayList<View>();
		// todayReward is later parsed with Integer.valueOf, so it must be a decimal integer
		// string.
		String todayReward = ((LockApplication) activity.getApplication()).appConfig
				.getSignReward();

		makeMoneyTips = (RelativeLayout) v.findViewById(R.id.rl_make_money_tips);
		installLayout = (LinearLayout) v.findViewById(R.id.ll_install_lock);
		installLayout.setOnClickListener(this);
		signRewardView = (TextView) v.findViewById(R.id.signin_reward_tv);
		signRewardInfoView = (TextView) v
				.findViewById(R.id.signin_reward_info_tv);
		inviteRewardView = (TextView) v.findViewById(R.id.invite_reward_tv);
		inviteCodeView = (TextView) v.findViewById(R.id.invite_code_tv);
		signRewardTitle = (TextView) v.findViewById(R.id.sigin_reward_title);
		inviteButton = (LinearLayout) v.findViewById(R.id.ll_invite);
		inviteButton.setOnClickListener(this);
		signLayout = (RelativeLayout) v.findViewById(R.id.ll_sign);
		signLayout.setOnClickListener(this);
		signNoticeView = (TextView) v.findViewById(R.id.tv_sign_notice);
		String signInfo = AppHelper.getFlagPref(activity, "sign_info");
		// sign_info is "duration_desc-tomorrow_desc-today_score-tomorrow_score". An empty value,
		// or a description containing "-", gives a part count other than 4, and the else branch
		// then resets sign_info and sign_time.
		String[] signInfoArray = signInfo.split("-");
		if ((signInfoArray != null) && (signInfoArray.length == 4)) {
			// Before the user has signed today, the configured reward is shown and the stored
			// scores are left unread.
			if (AppHelper.isNotSignedToday(activity)) {
				signRewardInfoView.setText("今日未签到");
				signNoticeView.setVisibility(View.VISIBLE);
				signRewardView.setText(AppHelper.formatCents(Integer
						.valueOf(todayReward).intValue()));
			} else {
				signRewardInfoView.setVisibility(View.VISIBLE);
				signNoticeView.setVisibility(View.GONE);
				signRewardInfoView.setText(signInfoArray[0]);
				// This text is overwritten a few lines down. The value that stays is tomorrow's
				// score, index 3, under the 明日签到 title.
				signRewardView.setText(AppHelper.formatCents(Integer.valueOf(
						signInfoArray[2]).intValue()));
				// These stored scores replace the defaults used for the popup texts in
				// showSignDialog.
				todayScore = Integer.valueOf(signInfoArray[2]);
				tomorrowScore = Integer.valueOf(signInfoArray[3]);
				signRewardTitle.setText("明日签到");
				signRewardView.setText(AppHelper.formatCents(Integer.valueOf(
						signInfoArray[3]).intValue()));
			}
		} else {
			AppHelper.putPrefString(activity, "sign_info", "");
			AppHelper.putPrefString(activity, "sign_time", "0");
			signRewardInfoView.setText("今日未签到");
			signNoticeView.setVisibility(View.VISIBLE);
			signRewardView.setText(AppHelper.formatCents(Integer.valueOf(
					todayReward).intValue()));
		}
		// Login status 1 shows the user's invite code. Any other value shows the register prompt.
		if (((LockApplication) activity.getApplication()).getLoginStatus() == 1) {
			inviteCodeView.setText("邀请码"
					+ ((LockApplication) activity.getApplication()).getUserInfo().getInviteCode());
		} else {
			inviteCodeView.setText("注册后获取邀请码");
		}
		// getInviteReward is parsed with Integer.valueOf, so it must be a decimal integer string.
		inviteRewardView.setText(AppHelper.formatCents(Integer
				.valueOf(((LockApplication) activity.getApplication()).appConfig.getInviteReward())
				.intValue()));
		// Runs after every text view is bound. It needs rootView for the dot group.
		initBanner();
	
		// The sign section is hidden only when the channel equals this exact literal. Every other
		// channel shows it.
		if(DeviceInfo.getChannel(activity).equals("当要隐藏签到功能时,需要替换这里")){
			signRoot.setVisibility(View.GONE);
		}
		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A Timer's thread keeps running until it is cancelled, so the broadcast rotation is
		// stopped along with the view.
		if (broadcastTimer != null) {
			broadcastTimer.cancel();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// imageLoader is assigned only in onCreateView, so it is null only if no view was ever
		// created.
		if(imageLoader != null){
			imageLoader.clearCache();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
		
			// Login status and appConfig are read again every time the tab is shown, so the texts
			// pick up changes made elsewhere.
			if (((LockApplication) activity.getApplication()).getLoginStatus() == 1) {
				// VISIBLE is set only on the logged-in branch. The register prompt keeps whatever
				// visibility the view already had.
				inviteCodeView.setVisibility(View.VISIBLE);
				inviteCodeView.setText("邀请码"
						+ ((LockApplication) activity.getApplication()).getUserInfo().getInviteCode());
			} else {
				inviteCodeView.setText("注册后获取邀请码");
			}
			inviteRewardView.setText(AppHelper.formatCents(Integer
					.valueOf(((LockApplication) activity.getApplication()).appConfig.getInviteReward())
					.intValue()));
			// Each call posts one more delayed switch. See scheduleBannerSwitch for how older ones
			// are dropped.
			if (bannerCount > 1) {
				scheduleBannerSwitch();
			}
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onResume() {
		if (((LockApplication) activity.getApplication()).getLoginStatus() == 1) {
			inviteCodeView.setVisibility(View.VISIBLE);
			inviteCodeView.setText("邀请码"
					+ ((LockApplication) activity.getApplication()).getUserInfo().getInviteCode());
		} else {
			inviteCodeView.setText("注册后获取邀请码");
		}
		inviteRewardView.setText(AppHelper.formatCents(Integer
				.valueOf(((LockApplication) activity.getApplication()).appConfig.getInviteReward())
				.intValue()));
		// The same refresh as onHiddenChanged, also run on every resume, including another banner
		// schedule.
		if (bannerCount > 1) {
			scheduleBannerSwitch();
		}
		super.onResume();
	}


	/**
	 * Drops the first prefix.length() characters without checking that they match the prefix.
	 * Example: prefix "x?" and query "x?a=1&b&=2" give {a=1, b="", ""=2}. A later duplicate key
	 * replaces an earlier one, and for "a=b=c" only "b" is kept.
	 */
	public static HashMap<String, String> parseQuery(String prefix,
			String query) {
		// Throws StringIndexOutOfBoundsException when query is shorter than prefix.
		String content = query.substring(prefix.length());
		// split drops trailing empty strings, so "a=1&" yields a single pair. An empty remainder
		// yields one pair that maps "" to "".
		String[] pairs = content.split("&");
		HashMap<String, String> params = new HashMap<String, String>();
		for (String pair : pairs) {
			// "a=" loses its trailing empty part and so has length 1, which maps a to "". Leading
			// empties are kept, so "=2" gives the key "".
			String[] splits = pair.split("=");
			// if splits.length == 1, fill in empty string
			if (splits.length == 1) {
				params.put(splits[0], "");
			} else {
				params.put(splits[0], splits[1]);
			}
		}
		return params;
	}

	
	/**
	 * Builds one image page per loaded banner, then a matching row of dots, then the pager adapter
	 * and page listener, and starts auto-switching. Each call appends more views to bannerViews
	 * and more dots to the group.
	 */
	private void initBanner() {
		LayoutInflater inflater = activity.getLayoutInflater();
		// A null or empty result leaves bannerViews empty, which gives zero dots, a pager with no
		// pages and no auto-switch.
		ArrayList<Banner> banners = ApiJsonParser.loadBanners(activity);

		  if (banners != null && banners.size() > 0) {
	            Iterator<Banner> it = banners.iterator();
	            while (true) {
	                if (!(it.hasNext()))
	                    break;
	                // Null entries are skipped, so bannerViews can be shorter than banners.
	                Banner banner = it.next();
	            	if (banner != null) {
	                    View view = inflater.inflate(
	                            R.layout.image_item_one, null);
	                    IconImageView imageView = (IconImageView) view;
						// Cut banners use a bundled drawable. The others load from their URL and
						// are tagged with it before the load starts.
						if(banner.isCutBanner()){
							imageView.setImageResource(R.drawable.cut_banner);
						}else{
	                        imageView.setTag(banner.getImageUrl());
							imageLoader.display(banner.getImageUrl(), imageView, true, true);
						}
	                    // Every banner view, cut or loaded from a URL, gets a ShareActionListener
	                    // bound to its own banner.
	                    imageView.setOnClickListener(new ShareActionListener(this, banner));
						bannerViews.add(view);
	                }
	            }
	        }
		
		// bannerCount and indicators are sized from the views actually built, not from the loaded
		// list.
		indicators = new IconImageView[bannerViews.size()];
		bannerCount =  bannerViews.size();
		// 圆点指示器
		dotGroup = (LinearLayout) rootView.findViewById(R.id.viewGroup);
		// A single banner hides the dots. With no banners the group stays visible but empty.
		if(bannerCount == 1){
			dotGroup.setVisibility(View.GONE);
		}
		for (int i = 0; i < bannerViews.size(); i++) {

			indicatorIcon = new IconImageView(activity);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					AppHelper.dpToPx(activity, 5), AppHelper.dpToPx(activity, 5));
			// This margin is in pixels, unlike the 5 dp dot size.
			lp.rightMargin = 10;
			indicatorIcon.setLayoutParams(lp);

			indicators[i] = indicatorIcon;

			if (i == 0) {
				indicators[i]
						.setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				indicators[i].setBackgroundResource(R.drawable.page_indicator);
			}
			dotGroup.addView(indicators[i]);
		}
		bannerPager.setAdapter(new BannerPagerAdapter(this, (byte) 0));
		bannerPager.setOnPageChangeListener(new BannerPageChangeListener(this, (byte) 0));
		// Auto-switching happens only with two or more banners.
		if (bannerCount > 1) {
			scheduleBannerSwitch();
		}
	
	}

	/**
	 * 计划轮播信息
	 */
	private void scheduleBannerSwitch() {
		// Each schedule overwrites this time, so a pending message that fires less than 3 s after
		// the newest schedule is ignored. Example: with schedules at 0 and 1000 ms, the first
		// message fires at 3000 ms, sees 2000 ms elapsed and does nothing. The second fires at
		// 4000 ms and switches.
		bannerScheduleTime = System.currentTimeMillis();
		// Message 2 goes to SignHandler after 3000 ms, the same 3 s it checks against
		// bannerScheduleTime.
		handler.sendEmptyMessageDelayed(2, 3000);
	}

	/**
	 * 显示签到奖励
	 */
	public final void showSignDialog() {
		// At most one popup is shown at a time: a new one is built only when none exists or the
		// last one is closed.
		if(popupWindow == null || !popupWindow.isShowing()){

		// The texts are built from todayScore and tomorrowScore when the popup opens, so a popup
		// already on screen keeps the values it started with.
		popupWindow = new RedPacketPopup().show(activity, containerLayout, rewardList,
				signState, AppHelper.formatCents(todayScore), "明日签到，可得现金红包+"
						+ AppHelper.formatCents(tomorrowScore), new UserCallbackAdapter(this));
		}
	}
	/**
	 * @see {@link OnListLoadedListener}
	 * @param type
	 * @param beenList 
	 * 
	 */
	@Override
	public final void onListLoaded(int type, ArrayList<HashMap<String, String>> beenList) {
		// Type 1 picks a random reward plus one neighbour. With 5 entries: a pick of 4 adds 4 and
		// 3, 0 adds 0 and 1, and 2 adds 2 and 1. A single entry adds only itself, and an empty
		// list leaves rewardList empty. Type 2 leaves the list as it was.
		if(type == 1){
			signState = 1;	
			 rewardList.clear();
			 
			 	int size = beenList.size();
				if(size != 0){
					
				Random rand = new Random();
				int first = rand.nextInt(size);
				rewardList.add(beenList.get(first));
				
				if(first == beenList.size()-1 && beenList.size()>1){
					rewardList.add(beenList.get(first-1));
				}else if(first ==0 && beenList.size()>1){
					rewardList.add(beenList.get(first+1));
				}else{
				if(beenList.size() == 1){}else{
					rewardList.add(beenList.get(first-1));
				}
				}
				}
		
		}else if(type == 2){
			signState = 2;
		}else{
			signState = 0;
		}
		
	}

	/**
	 * 状态变更提醒
	 * 
	 * @param obj
	 * @param message
	 */
	public final void postMessage(Object obj, int message) {
		// Callbacks use this to hand results to SignHandler: what 0 carries an ApiError and
		// what 1 carries a SignInfo.
		Message msg = new Message();
		msg.what = message;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ll_install_lock:
			// The install row opens NativeLandingActivity with no extras, whatever the login
			// state.
			Intent intent = new Intent(activity, NativeLandingActivity.class);
			activity.startActivity(intent);
			
			break;
		case R.id.ll_sign:
			if (((LockApplication) activity.getApplication()).getLoginStatus() == 1) {
				// Only a user who has not signed today sends a request. Otherwise the popup is
				// shown again from the stored scores.
				if (AppHelper.isNotSignedToday(activity)) {

					// SignHandler dismisses this submitting dialog when result 0 or 1 arrives.
					DialogHelper.showDialog(activity, new SubmittingTextSetter(this));
					// The user id is made a String by concatenation. SignResultCallback posts the
					// outcome back through postMessage as what 0 or 1.
					Api.fetchSignIn(activity,
							"" + ((LockApplication) activity.getApplication()).getUserInfo().getUserId(),
							((LockApplication) activity.getApplication()).getUserInfo().getToken(),
							((LockApplication) activity.getApplication()).getUserInfo().getDeviceId(),
							new SignResultCallback(this));

				} else {
					showSignDialog();
				}
			} else {
				AppHelper.startActivity(activity, RegisterActivity.class);
			}
			// Runs on every sign tap, whether or not the user is logged in.
			AppHelper.clearFirstComeFlag(activity);
			break;
		case R.id.ll_invite:
			if (((LockApplication) activity.getApplication()).getLoginStatus() == 1) {
				// getShareTexts must be a JSON array of objects, each with title and write
				// strings.
				String msgText = ((LockApplication) activity.getApplication()).appConfig
						.getShareTexts();

				try {

					// A random share text is chosen, and "$" in its title and write fields is
					// replaced by the invite code. An empty list asks for index 0, which fails as
					// malformed texts do.
					JSONArray jArr = new JSONArray(msgText);
					// Math.max keeps the bound of nextInt positive. nextInt(0) would throw
					// IllegalArgumentException, which this catch does not handle, instead of the
					// JSONException that getJSONObject(0) throws.
					JSONObject json = jArr.getJSONObject(new Random().nextInt(Math.max(1, jArr
							.length())));

					ShareSession.getInstance().resetShareText();
					ShareSession.getInstance()
							.setShareUrl("http://api.appserver.example/v1/download/");
					ShareSession.getInstance().setShareTitle(
							json.getString("title").replace(
									"$",
									""
											+ ((LockApplication) activity.getApplication())
													.getUserInfo().getInviteCode()));
					// Every "$" in the write text is replaced, not only the first, and the same
					// holds for the title.
					ShareSession.getInstance().setShareText(
							json.getString("write").replace(
									"$",
									""
											+ ((LockApplication) activity.getApplication())
													.getUserInfo().getInviteCode()));

				} catch (JSONException e) {
				}

				// Reached even if the share texts fail to parse. ShareSession then keeps only the
				// fields set before the failure.
				Bundle b = new Bundle();
				b.putString("eventType", "TYPE_A2");
				b.putString("from", "main_activity");
				// ShareActivity opens on both the logged-in success path and the parse-failure
				// path, carrying the same two extras.
				AppHelper.startActivityWithExtras(activity, ShareActivity.class, b);

			} else {
				// A logged-out user is sent to registration, and ShareSession is left untouched.
				AppHelper.startActivity(activity, RegisterActivity.class);
			}
			break;

		default:
			break;
		}

	}
}
