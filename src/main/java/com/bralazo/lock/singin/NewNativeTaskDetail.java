/*
 * Builds an app-task detail screen entirely in code from Intent extras, with no layout resource.
 * onCreate reads the extras and checks whether the active network is Wi-Fi, which decides whether
 * an ad video may be shown. It then builds a title bar holding the app header and download button,
 * a task panel from buildTaskInfo, a row holding either a video surface or two screenshots, and an
 * HTML description. After setContentView it fills in the texts and hands the screenshot URLs to
 * the image loader. The video path shares mediaPlayer and surfaceHolder between startVideo, the
 * listener objects built with this activity, and onDestroy, which releases the player.
 */
package com.bralazo.lock.singin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bralazo.lock.utils.AppHelper;
import com.bralazo.lock.utils.ImageLoader;
import com.bralazo.lock.wifi.R;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own touch listener, but it registers itself only on the download button, and
 * onTouch acts only for that view.
 */
public class NewNativeTaskDetail extends Activity implements View.OnTouchListener {

    private RelativeLayout rootLayout;

    private ScrollView scrollView;

    private RelativeLayout titleBar;

    private ImageView backIcon;

    private LinearLayout taskInfoLayout;

    private LinearLayout imageRow;

    private RelativeLayout downloadButton;

    private ImageView appIcon;

    private TextView nameView, downloadCountView, sizeView;

    private ImageView screenshot1, screenshot2;

    private TextView descriptionView;

    private ImageLoader imageLoader;

    private Activity activity;

    private LinearLayout contentLayout;

    /**
     * Becomes true only when the active network is Wi-Fi. Together with hasAdVideo it chooses the
     * video layout over the screenshot layout.
     */
    private boolean videoAllowed = false;

    /**
     * Compared with "0" to choose between the open and download button images. onCreate stores the
     * extra joined with "", so a missing extra becomes the text "null", which counts as not "0".
     */
    private String type = "0";
    /**
     * Set only when the ad_video extra holds non-blank text. Setting it also fixes the video size
     * at 640 by 360.
     */
    private boolean hasAdVideo = false;
    String adVideoUrl;

    ProgressBar progressBar;

    String appName;

    private String downloadCount, appSize, iconUrl, description, category, tasks, moneyUnit, rewardNumber,
            totalNumber, tips, desUrl, adId, attention;

    /**
     * Entries of the thumbnail extra after its brackets are removed and the text is split on
     * commas. Each entry still carries its quote marks, which onCreate strips before loading.
     */
    private String[] thumbnails;

    /**
     * Assigned only when a video URL exists. The pair is used as the aspect ratio that turns the
     * screen width into the video container height.
     */
    private int videoWidth, videoHeight;

    private boolean onWifi = false;

    ImageView playButton;

    RelativeLayout videoOverlay;

    MediaPlayer mediaPlayer;

    SurfaceHolder surfaceHolder;

    private RelativeLayout videoContainer;

    private SurfaceView surfaceView;

    boolean expanded = true;

    /**
     * Holds the notInstalled extra joined with "", so it is never null. Only the exact text "1",
     * together with a type other than "0", selects the open images.
     */
    private String notInstalled = "0";

    /**
     * Display width in pixels, read from the default display. Half of it sets each screenshot's
     * width when the placeholder ratio is known.
     */
    private int screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        activity = this;
        // The theme is applied before any view below is created, so every view built afterwards
        // picks up its styling.
        setTheme(android.R.style.Theme_Light_NoTitleBar);
        imageLoader = ImageLoader.getInstance(this);
        Intent intent = getIntent();
        if (intent != null) {
            // Joining with "" turns a missing extra into the text "null" rather than null, so the
            // equals calls on these four fields cannot meet a null. The extras read after them are
            // stored as given and may be null.
            notInstalled = intent.getStringExtra("notInstalled") + "";

            type = intent.getStringExtra("type") + "";
            desUrl = intent.getStringExtra("des_url") + "";
            adId = intent.getStringExtra("ad_id") + "";
            attention = intent.getStringExtra("attention") + "";


            iconUrl = intent.getStringExtra("icon");
            appName = intent.getStringExtra("name");
            downloadCount = intent.getStringExtra("all_down_count");
            appSize = intent.getStringExtra("size");
            description = intent.getStringExtra("description");
            tasks = intent.getStringExtra("tasks");
            moneyUnit = intent.getStringExtra("money");
            rewardNumber = intent.getStringExtra("number");
            totalNumber = intent.getStringExtra("total_number");
            category = intent.getStringExtra("cate");
            tips = intent.getStringExtra("tips");
            // Removes every square bracket and splits on commas. For example ["a","b"] gives the
            // two entries "a" and "b" with their quotes still attached, and an empty string gives
            // a single empty entry. The thumbnail extra must be present for this line to run.
            thumbnails = intent.getStringExtra("thumbnail").replace("[", "").replace("]", "").split(",");
            adVideoUrl = intent.getStringExtra("ad_video");
            if (adVideoUrl != null && !adVideoUrl.trim().equals("")) {
                hasAdVideo = true;
            }
            if (hasAdVideo) {
                // A fixed 640 by 360 size, which the video branch below uses only as a 16:9 ratio.
                videoWidth = 640;
                videoHeight = 360;
            }
        }

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active. That case counts as not on
        // Wi-Fi, so no video is shown.
        NetworkInfo info = cm.getActiveNetworkInfo();
        onWifi = info != null && info.getType() == ConnectivityManager.TYPE_WIFI;

        if (onWifi) {
            videoAllowed = true;
        }

        // The root holds titleBar at the top and, below it, either scrollView or contentLayout.
        // Which one is chosen only after all sections are built.
        rootLayout = new RelativeLayout(this);

        { // title bar
            titleBar = new RelativeLayout(this);
            // contentLayout and scrollView use this id in RelativeLayout.BELOW rules to sit under
            // the whole title bar.
            titleBar.setId(8766777);
            RelativeLayout.LayoutParams titleBarParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            titleBar.setLayoutParams(titleBarParams);
            { // orange panel
                RelativeLayout orangePanel = new RelativeLayout(this);
                // whitePanel's BELOW rule uses this id, so the white header sits under the 50 dp
                // orange bar.
                orangePanel.setId(8766760);
                orangePanel.setBackgroundColor(getResources().getColor(R.color.orange));
                orangePanel.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, AppHelper
                        .dpToPx(this, 50)));
                titleBar.addView(orangePanel);
                { // back button panel
                    RelativeLayout backButtonPanel = new RelativeLayout(this);
                    RelativeLayout.LayoutParams backButtonPanelParams = new RelativeLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    backButtonPanelParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    backButtonPanelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    backButtonPanel.setLayoutParams(backButtonPanelParams);
                    // The whole panel is the tap target, so a tap on either the arrow or its label
                    // reaches the same listener.
                    backButtonPanel.setOnClickListener(new FinishClickListener(this));
                    orangePanel.addView(backButtonPanel);
                    { // back arrow
                        backIcon = new ImageView(this);
                        backIcon.setId(8766761);
                        // If the resource fails to load, the error is printed and the arrow stays
                        // blank. The label beside it is still added.
                        try {
                            backIcon.setImageResource(R.drawable.user_back);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        RelativeLayout.LayoutParams backIconParams = new RelativeLayout.LayoutParams(AppHelper.dpToPx(
                                this, 13), AppHelper.dpToPx(this, 14));
                        backIconParams.leftMargin = AppHelper.dpToPx(this, 10);
                        backIconParams.addRule(RelativeLayout.ALIGN_LEFT);
                        backIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        backIcon.setLayoutParams(backIconParams);
                        backButtonPanel.addView(backIcon);
                        TextView backView = new TextView(this);
                        backView.setText("返回");
                        backView.setTextSize(19);
                        backView.setTextColor(getResources().getColor(R.color.white));
                        RelativeLayout.LayoutParams backViewParams = new RelativeLayout.LayoutParams(
                                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        // The label is placed to the right of the arrow through the arrow's id.
                        backViewParams.addRule(RelativeLayout.RIGHT_OF, 8766761);
                        backViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        backView.setLayoutParams(backViewParams);
                        backButtonPanel.addView(backView);
                    } // end back arrow
                } // end back button

                TextView appDetailView = new TextView(this);
                appDetailView.setText("软件详情");
                appDetailView.setTextColor(getResources().getColor(R.color.white));
                RelativeLayout.LayoutParams appDetailViewParams = new RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                appDetailViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                appDetailViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
                appDetailView.setLayoutParams(appDetailViewParams);
                appDetailView.setTextSize(19);
                orangePanel.addView(appDetailView);
            } // end orange panel

            { // white panel
                RelativeLayout whitePanel = new RelativeLayout(this);
                RelativeLayout.LayoutParams whitePanelParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
                whitePanelParams.addRule(RelativeLayout.BELOW, 8766760);
                whitePanel.setBackgroundColor(Color.WHITE);
                whitePanel.setLayoutParams(whitePanelParams);
                titleBar.addView(whitePanel);
                {
                    // divider line
                    View seperator = new View(this);
                    // A 1 px light-grey line along the top edge of the white panel separates it
                    // from the orange bar.
                    RelativeLayout.LayoutParams seperatorParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
                    seperatorParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    seperator.setLayoutParams(seperatorParams);
                    seperator.setBackgroundColor(Color.LTGRAY);
                    whitePanel.addView(seperator);

                    {
                        // app icon
                        appIcon = new ImageView(this);
                        RelativeLayout.LayoutParams appIconParams = new RelativeLayout.LayoutParams(
                                AppHelper.dpToPx(this, 64), AppHelper.dpToPx(this, 64));
                        appIconParams.setMargins(AppHelper.dpToPx(this, 15), AppHelper.dpToPx(this, 15), AppHelper
                                .dpToPx(this, 15), AppHelper.dpToPx(this, 15));
                        appIconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        // appInfoLayout's RIGHT_OF rule uses this id, so the text block starts
                        // after the icon.
                        appIcon.setId(8766762);
                        appIcon.setScaleType(ScaleType.FIT_XY);
                        appIcon.setLayoutParams(appIconParams);
                        whitePanel.addView(appIcon);
                        {

                            // app info layout
                            RelativeLayout appInfoLayout = new RelativeLayout(this);
                            RelativeLayout.LayoutParams appInfoLayoutParams = new RelativeLayout.LayoutParams(
                                    LayoutParams.WRAP_CONTENT, AppHelper.dpToPx(this, 94));
                            appInfoLayoutParams.addRule(RelativeLayout.RIGHT_OF, 8766762);
                            appInfoLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                            // The bottom separator's ALIGN_BOTTOM rule uses this id to find the
                            // lower edge of the header.
                            appInfoLayout.setId(8766775);
                            appInfoLayout.setLayoutParams(appInfoLayoutParams);
                            whitePanel.addView(appInfoLayout);

                            // text layout
                            LinearLayout textLayout = new LinearLayout(this);
                            RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(
                                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                            textLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                            textLayout.setLayoutParams(textLayoutParams);
                            textLayout.setOrientation(LinearLayout.VERTICAL);
                            appInfoLayout.addView(textLayout);
                            { //title
                                nameView = new TextView(this);
                                RelativeLayout.LayoutParams nameViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                                        LayoutParams.WRAP_CONTENT);
                                nameView.setLayoutParams(nameViewParams);
                                nameView.getPaint().setFakeBoldText(true);
                                nameView.setTextSize(19);
                                nameView.setId(8766763);
                                textLayout.addView(nameView);

                                // download counts
                                downloadCountView = new TextView(this);
                                LinearLayout.LayoutParams downloadCountViewParams = new LinearLayout.LayoutParams(
                                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                downloadCountView.setLayoutParams(downloadCountViewParams);
                                downloadCountView.setTextSize(12);
                                // The 13 of top padding is in raw pixels, not dp, so the gap above
                                // the count varies with screen density.
                                downloadCountView.setPadding(0, 13, 0, 0);
                                downloadCountView.setId(8766764);
                                textLayout.addView(downloadCountView);

                                //size
                                sizeView = new TextView(this);
                                LinearLayout.LayoutParams sizeViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                                        LayoutParams.WRAP_CONTENT);
                                sizeView.setLayoutParams(sizeViewParams);
                                sizeView.setTextSize(12);
                                sizeView.setId(8766765);
                                textLayout.addView(sizeView);
                            }

                        } // app info layout

                    } // end app icon
                    {
                        {
                            // download button
                            downloadButton = new RelativeLayout(this);
                            RelativeLayout.LayoutParams downloadButtonParams = new RelativeLayout.LayoutParams(
                                    AppHelper.dpToPx(this, 90), AppHelper.dpToPx(this, 40));
                            downloadButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            downloadButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
                            downloadButtonParams.rightMargin = AppHelper.dpToPx(this, 15);
                            downloadButton.setLayoutParams(downloadButtonParams);
                            whitePanel.addView(downloadButton);
                        }
                        //download 切换图片
                        String downName = null;
                        // Chooses the idle image. The open image is used only when notInstalled is
                        // exactly "1" and type is not "0"; every other case uses the download
                        // image. For example, notInstalled "1" with a missing type extra (stored
                        // as "null") gives the open image. onTouch repeats the same test for the
                        // pressed images.
                        if (notInstalled.equals("1") && !type.equals("0")) {
                            downName = "gd_nofocus_open.png";
                        } else {
                            downName = "gd_nofocus_download.png";
                        }
                        // If the asset cannot be opened, the error is printed and the button is
                        // left without a background, but it still receives taps.
                        try {
                            InputStream i = getAssets().open(downName);
                            Bitmap bitmap = BitmapFactory.decodeStream(i);
                            downloadButton.setBackgroundDrawable(new BitmapDrawable(bitmap));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        downloadButton.setOnClickListener(new AdListClickListener(this));
                        // Both listeners sit on the same view. Because onTouch returns false, the
                        // click listener still receives the tap after the image swap.
                        downloadButton.setOnTouchListener(this);
                    }

                    { // bottom separator
                        View bottomLine = new View(this);
                        RelativeLayout.LayoutParams bottomLineParams = new RelativeLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT, 1);
                        // Aligned with the bottom of the 94 dp appInfoLayout, the 1 px line marks
                        // the lower edge of the header.
                        bottomLineParams.addRule(RelativeLayout.ALIGN_BOTTOM, 8766775);
                        bottomLine.setLayoutParams(bottomLineParams);
                        bottomLine.setBackgroundColor(Color.LTGRAY);
                        whitePanel.addView(bottomLine);
                    }

                }
            } // end white panel
        } // end title bar

        // task info layout
        {
            // task info panel
            buildTaskInfo(this);

            // screen shot layout
            imageRow = new LinearLayout(this);
            RelativeLayout.LayoutParams imageRowParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            imageRow.setBackgroundColor(0xff666666);
            imageRow.setId(8766779);
            imageRow.setPadding(AppHelper.dpToPx(this, 10), AppHelper.dpToPx(this, 10), AppHelper.dpToPx(this, 10),
                    AppHelper.dpToPx(this, 10));
            imageRowParams.addRule(RelativeLayout.BELOW, 8766778);
            imageRow.setOrientation(LinearLayout.HORIZONTAL);
            imageRow.setLayoutParams(imageRowParams);
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            // getWidth on the default display returns the width in pixels.
            screenWidth = wm.getDefaultDisplay().getWidth();

            //图片尺寸
            float imageRatio = 0;
            InputStream imageStream = null;
            try {
                InputStream i = getAssets().open("gd_image.jpg");
                imageStream = i;
                Bitmap bitmap = BitmapFactory.decodeStream(i);
                imageRatio = ((float) bitmap.getHeight() / bitmap.getWidth());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // screenshot 1
            LinearLayout.LayoutParams screenshotParams1;
            if (imageRatio == 0) {
                screenshotParams1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
            } else {
                screenshotParams1 = new LinearLayout.LayoutParams(screenWidth / 2,
                        (int) ((screenWidth / 2) * imageRatio));
            }
            screenshot1 = new ImageView(this);
            // Equal weights split any leftover row width evenly between the two screenshots. The 7
            // and 8 margins are raw pixels.
            screenshotParams1.weight = 1;
            screenshotParams1.rightMargin = 7;
            screenshot1.setLayoutParams(screenshotParams1);
            screenshot1.setScaleType(ScaleType.FIT_XY);
            screenshot1.setImageBitmap(BitmapFactory.decodeStream(imageStream));

            // screenshot 2
            screenshot2 = new ImageView(this);
            LinearLayout.LayoutParams screenshotParams2 = null;
            if (imageRatio == 0) {
                screenshotParams2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            } else {
                screenshotParams2 = new LinearLayout.LayoutParams(screenWidth / 2, (int) (imageRatio * (screenWidth / 2)));
            }
            screenshot2.setImageBitmap(BitmapFactory.decodeStream(imageStream));
            screenshotParams2.weight = 1;
            screenshotParams2.leftMargin = 8;
            screenshot2.setLayoutParams(screenshotParams2);
            screenshot2.setScaleType(ScaleType.FIT_XY);

            // screenshot video
            if (hasAdVideo && videoAllowed) {
                int width = AppHelper.getScreenWidth(this);
                int height;
                if (videoWidth > 0 && videoHeight > 0) {
                    // Keeps the 640 by 360 ratio with integer arithmetic. For example, a 1080 px
                    // wide screen gives 1080 * 360 / 640 = 607 px.
                    height = width * videoHeight / videoWidth;
                } else {
                    height = 480;
                }
                videoContainer = new RelativeLayout(this);
                RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        height);
                videoContainer.setLayoutParams(containerParams);
                // Children of videoContainer stack in the order they are added: the surface first,
                // then the transparent overlay, the progress spinner, and finally the play button
                // on top.
                imageRow.addView(videoContainer);

                surfaceView = new SurfaceView(this);
                RelativeLayout.LayoutParams surfaceViewParams = new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                surfaceViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                surfaceView.setLayoutParams(surfaceViewParams);
                videoContainer.addView(surfaceView);

                videoOverlay = new RelativeLayout(this);
                RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
                videoOverlay.setLayoutParams(overlayParams);
                videoOverlay.setBackgroundColor(Color.TRANSPARENT);

                videoContainer.addView(videoOverlay);

                progressBar = new ProgressBar(this);
                RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                progressBar.setLayoutParams(progressParams);

                videoContainer.addView(progressBar);

                playButton = new ImageView(this);
                RelativeLayout.LayoutParams playButtonParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                playButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                playButton.setLayoutParams(playButtonParams);

                // A play image that fails to load is ignored without logging. The button is still
                // added and clickable, just without a picture.
                try {
                    InputStream i = getAssets().open("play.png");
                    playButton.setImageBitmap(BitmapFactory.decodeStream(i));
                } catch (IOException e) {
                }

                videoContainer.addView(playButton);

                playButton.setOnClickListener(new PlayClickListener(this));

                // The holder is stored because startVideo binds the player to it, so startVideo
                // depends on this branch having run. The callback built with this activity
                // receives the surface's lifecycle events. PUSH_BUFFERS is the legacy surface type
                // that older Android versions need for video playback; newer versions ignore it.
                surfaceHolder = surfaceView.getHolder();
                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                surfaceHolder.addCallback(new VideoSurfaceCallback(this));


            } else {
                imageRow.addView(screenshot1);
                imageRow.addView(screenshot2);
            }

            // description view
            descriptionView = new TextView(this);
            RelativeLayout.LayoutParams descriptionParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            // The BELOW rule refers to imageRow's id.
            descriptionParams.addRule(RelativeLayout.BELOW, 8766779);
            descriptionView.setPadding(AppHelper.dpToPx(this, 15), AppHelper.dpToPx(this, 15), AppHelper.dpToPx(this, 15), AppHelper
                    .dpToPx(this, 15));
            descriptionView.setTextSize(14);
            descriptionView.setLineSpacing(5f, 1f);
            descriptionView.setLayoutParams(descriptionParams);

            // container layout
            contentLayout = new LinearLayout(this);
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            // The rule refers to the title bar's id. It places the panel only in the video layout,
            // where contentLayout is added directly to rootLayout.
            contentLayoutParams.addRule(RelativeLayout.BELOW, 8766777);
            contentLayout.setLayoutParams(contentLayoutParams);

            contentLayout.addView(taskInfoLayout);
            contentLayout.addView(imageRow);

            scrollView = new ScrollView(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            // This ScrollView is used only in the non-video layout, where everything under the
            // title bar scrolls as one.
            params.addRule(RelativeLayout.BELOW, 8766777);
            scrollView.setLayoutParams(params);
        }


        // attach all children to root layout
        rootLayout.addView(titleBar);
        // With video, only the description scrolls, inside its own ScrollView within
        // contentLayout, while the task panel and the video row stay fixed. Without video, the
        // description is appended to contentLayout and the whole column scrolls inside scrollView.
        if (hasAdVideo && videoAllowed) {
            ScrollView dscrollView = new ScrollView(this);
            RelativeLayout.LayoutParams descriptionScrollParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            dscrollView.setLayoutParams(descriptionScrollParams);

            dscrollView.addView(descriptionView);
            contentLayout.addView(dscrollView);
            rootLayout.addView(contentLayout);
        } else {
            contentLayout.addView(descriptionView);
            scrollView.addView(contentLayout);
            rootLayout.addView(scrollView);
        }

        setContentView(rootLayout);
        // Missing or blank values leave each view empty. isNotEmpty treats whitespace-only text as
        // empty, so such values are skipped too.
        if (isNotEmpty(iconUrl)) {
            appIcon.setImageBitmap(ImageLoader.decodeBitmap(iconUrl));
        }
        if (isNotEmpty(appName)) {
            nameView.setText(appName);
        }
        if (isNotEmpty(downloadCount)) {
            // The label is grey and the value is dark; &nbsp; keeps the two spaces that HTML would
            // otherwise collapse.
            downloadCountView.setText(Html.fromHtml("<font color='#999999'>安装&nbsp;&nbsp;</font><font color='#333333'>"
                    + downloadCount + "</font>"));
        }
        if (isNotEmpty(appSize)) {
            sizeView.setText(Html.fromHtml("<font color='#999999'>大小&nbsp;&nbsp;</font><font color='#333333'>" + appSize
                    + "</font>"));
        }
        // The description extra is rendered as HTML, so its markup is shown as formatted text.
        if (isNotEmpty(description)) {
            descriptionView.setText(Html.fromHtml(description));
        }
        // One placeholder bitmap is decoded from the asset and set on both screenshots before
        // loadImage hands their URLs to the image loader. If decoding fails, the error is printed
        // and the views keep what they already had.
        try {
            InputStream i = getAssets().open("gd_image.jpg");
            Bitmap placeholder = BitmapFactory.decodeStream(i);
            screenshot1.setImageBitmap(placeholder);
            screenshot2.setImageBitmap(placeholder);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (thumbnails.length > 1) {
            loadImage(screenshot1, thumbnails[0].replace("\"", ""));
            loadImage(screenshot2, thumbnails[1].replace("\"", ""));


        } else {
            loadImage(screenshot1, thumbnails[0].replace("\"", ""));
        }

    }

    private void loadImage(ImageView imageView, String url) {
        // Removing every backslash undoes JSON-escaped slashes before the URL and view go to the
        // shared ImageLoader. The two false flags are passed through unchanged.
        imageLoader.display(url.replace("\\", ""), imageView, false, false);
    }

    private static boolean isNotEmpty(String string) {
        // Null, empty and whitespace-only text all count as empty.
        return string != null && !string.trim().equals("");
    }

    // Creates the player for the ad video on the surface and prepares it asynchronously.
    static void startVideo(NewNativeTaskDetail detail) {
        // Each call creates a new player and stores it on the activity, and onDestroy releases
        // only the one held in the field. The surfaceHolder must already be set, which happens
        // only in the video layout.
        detail.mediaPlayer = new MediaPlayer();
        detail.mediaPlayer.setDisplay(detail.surfaceHolder);
        detail.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // A failure in setDataSource or prepareAsync is printed before the prepared and completion
        // listeners are set. The unprepared player stays in the field, and onDestroy releases it.
        try {
            detail.mediaPlayer.setDataSource(detail.adVideoUrl);
            detail.mediaPlayer.prepareAsync();
            detail.mediaPlayer.setOnPreparedListener(new TaskPreparedListener(detail));
            detail.mediaPlayer.setOnCompletionListener(new TaskCompletionListener(detail));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds taskInfoLayout as a vertical column: a title row with the total reward, the shortened
     * tip with the immediate reward, a line about the remaining reward, the task list, a toggle,
     * and a 5 dp spacer. It reads totalNumber, rewardNumber, moneyUnit, tips and tasks, so
     * onCreate must read the extras before calling it. It also replaces tips with the shortened
     * text.
     */
    private void buildTaskInfo(Context context) {
        taskInfoLayout = new LinearLayout(context);
        taskInfoLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams infoPanelParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        taskInfoLayout.setLayoutParams(infoPanelParams);
        // imageRow's BELOW rule uses this id.
        taskInfoLayout.setId(8766778);
        taskInfoLayout.setBackgroundColor(getResources().getColor(R.color.white));

        {
            RelativeLayout infoTitleLayout = new RelativeLayout(context);
            infoTitleLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            taskInfoLayout.addView(infoTitleLayout);
            {
                TextView infoTitle = new TextView(context);
                RelativeLayout.LayoutParams infoTitleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                infoTitleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                infoTitleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                infoTitleParams.topMargin = AppHelper.dpToPx(context, 15);
                infoTitleParams.leftMargin = AppHelper.dpToPx(context, 15);
                infoTitle.setLayoutParams(infoTitleParams);
                infoTitle.setTextSize(16);
                infoTitle.setTextColor(getResources().getColor(R.color.black));
                infoTitle.setText("任务说明");
                infoTitleLayout.addView(infoTitle);
            }
            {
                TextView moneyCountPanelNumber = new TextView(context);
                RelativeLayout.LayoutParams moneyCountPanelNumberParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                moneyCountPanelNumberParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                moneyCountPanelNumberParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                moneyCountPanelNumberParams.topMargin = AppHelper.dpToPx(context, 15);
                moneyCountPanelNumberParams.rightMargin = AppHelper.dpToPx(context, 15);
                moneyCountPanelNumber.setLayoutParams(moneyCountPanelNumberParams);
                moneyCountPanelNumber.setTextSize(16);
                moneyCountPanelNumber.setTextColor(getResources().getColor(R.color.black));
                // Shows totalNumber in the highlight colour, followed by the unit text taken from
                // the money extra.
                moneyCountPanelNumber.setText((Html.fromHtml("共<font  color='#ec7811'>" + totalNumber + "</font>" + moneyUnit)));
                infoTitleLayout.addView(moneyCountPanelNumber);
            }
        }
        TextView infoText = new TextView(context);
        LinearLayout.LayoutParams infoTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        infoTextParams.topMargin = AppHelper.dpToPx(context, 5);
        infoTextParams.leftMargin = AppHelper.dpToPx(context, 15);
        infoText.setLayoutParams(infoTextParams);
        infoText.setTextSize(14);
        infoText.setTextColor(getResources().getColor(R.color.blackw));
        infoText.setLineSpacing(1f, 1.3f);

        // shorten the tip: drop a leading "请" and cut at the first full-width comma
        String tipsStr = "";
        // Text of five characters or fewer with no full-width comma is kept whole. Otherwise the
        // text is cut from after a leading 请 up to the first full-width comma. For example, a
        // 9-character tip starting with 请 and with its comma at index 6 becomes substring(1, 6),
        // which keeps 5 characters. A longer tip with no comma keeps everything except the leading
        // 请.
        if (tips.length() > 5 || tips.contains("，")) {
            int s = 0;
            int e = tips.length();
            if (tips.indexOf("请") == 0) {
                s = 1;
            }

            if (tips.indexOf("，") >= 0) {
                e = tips.indexOf("，");
            }
            tipsStr = tips.substring(s, e);

        } else {
            tipsStr = tips;
        }


        tips = tipsStr;

        infoText.setText(Html.fromHtml((tips + "即可得<<font  color='#ec7811'>" + rewardNumber + "</font>" + moneyUnit)));
        taskInfoLayout.addView(infoText);

        TextView infoTextext = new TextView(context);
        LinearLayout.LayoutParams infoTextextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        infoTextextParams.leftMargin = AppHelper.dpToPx(context, 15);
        infoTextextParams.rightMargin = AppHelper.dpToPx(context, 15);
        infoTextextParams.topMargin = AppHelper.dpToPx(context, 3);
        infoTextext.setLayoutParams(infoTextextParams);
        infoTextext.setTextSize(14);
        infoTextext.setTextColor(getResources().getColor(R.color.blackw));
        infoTextext.setLineSpacing(1f, 1.3f);
        // Both extras must be integer text. For example, a total of 10 with a reward of 3 gives 7,
        // which the sentence below shows. A total of 3 with a reward of 3 gives 0, so the sentence
        // stays empty and both the task list and the toggle are hidden.
        int remainingCount = Integer.parseInt(totalNumber) - Integer.parseInt(rewardNumber);
        if (remainingCount > 0) {
            infoTextext.setText(Html.fromHtml("安装后继续完成使用任务可再获得" + "<font  color='#ec7811'>" + remainingCount + "</font>" + moneyUnit + ",请不要卸载哟！"));
        }
        taskInfoLayout.addView(infoTextext);

        TextView extendInfoText = new TextView(context);
        LinearLayout.LayoutParams extendInfoTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        extendInfoTextParams.topMargin = AppHelper.dpToPx(context, 5);
        extendInfoTextParams.leftMargin = AppHelper.dpToPx(context, 20);
        extendInfoTextParams.rightMargin = AppHelper.dpToPx(context, 20);
        extendInfoText.setLayoutParams(extendInfoTextParams);
        extendInfoText.setTextSize(14);
        extendInfoText.setTextColor(getResources().getColor(R.color.blackw));
        extendInfoText.setLineSpacing(1f, 1.3f);
        if (remainingCount <= 0) {
            // GONE rather than INVISIBLE, so the hidden list takes no space in the column.
            extendInfoText.setVisibility(View.GONE);
        }
        taskInfoLayout.addView(extendInfoText);

        TextView btnView;
        {
            RelativeLayout btnPanel = new RelativeLayout(context);
            btnPanel.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            taskInfoLayout.addView(btnPanel);

            btnView = new TextView(context);
            RelativeLayout.LayoutParams btnViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            btnViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            btnViewParams.rightMargin = AppHelper.dpToPx(context, 15);
            btnView.setLayoutParams(btnViewParams);
            btnView.setTextSize(16);
            btnView.setTextColor(getResources().getColor(R.color.orange));
            // The toggle starts with its collapse label because the task list starts visible.
            btnView.setText("收起");
            if (remainingCount <= 0) {
                btnView.setVisibility(View.GONE);
            }
            btnPanel.addView(btnView);
        }
        View endlineView = new View(context);
        endlineView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, AppHelper.dpToPx(context, 5)));
        taskInfoLayout.addView(endlineView);

        // The listener receives both the toggle and the list view so it can change them together.
        // btnView is declared outside the block above so that it is still in scope here.
        btnView.setOnClickListener(new ExpandClickListener(this, btnView, extendInfoText));


        // tasks is a JSON array of objects with "name" and "step_rmb". Items are numbered from 1
        // and joined by <br/>, with no break after the last one. On a parse error, the items
        // appended so far are kept. An offer without steps has no tasks and shows none.
        StringBuilder sb = new StringBuilder();
        try {
            JSONArray ja = new JSONArray(tasks == null ? "[]" : tasks);
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo = ja.getJSONObject(i);
                if (i != ja.length() - 1) {
                    // Each item reads as its number, a dot, the name, the highlighted step amount
                    // and the unit. For example, two tasks A and B render as "1.A…" then a break,
                    // then "2.B…".
                    sb.append((i + 1) + "." + jo.getString("name") + "<font  color='#ec7811'>" + jo.getString("step_rmb") + "</font>" + moneyUnit);
                    sb.append("<br/>");
                } else {
                    sb.append((i + 1) + "." + jo.getString("name") + "<font  color='#ec7811'>" + jo.getString("step_rmb") + "</font>" + moneyUnit);
                }
            }
        } catch (JSONException e) {
        }

        // An empty builder, from a null or empty tasks value or a parse error on the first item,
        // sets an empty text.
        extendInfoText.setText(Html.fromHtml(sb.toString()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stop is called only while playing; release then frees the player. Setting the field to
        // null keeps a later call from releasing the same player twice.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each resume report to the analytics agent is matched here by a pause report for this
        // page.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only the download button is handled, and every event returns false, so the view's own
        // click handling still runs.
        if (view == downloadButton) {
            try {
                // Shows the pressed image on ACTION_DOWN and the idle image on ACTION_UP, using
                // the same open-or-download test as onCreate. Other actions, such as moves, leave
                // the image unchanged.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    String downName = null;
                    if (notInstalled.equals("1") && !type.equals("0")) {
                        downName = "gd_focus_open.png";
                    } else {
                        downName = "gd_focus_download.png";
                    }

                    try {
                        InputStream i = getAssets().open(downName);
                        Bitmap bitmap = BitmapFactory.decodeStream(i);
                        downloadButton.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    String downName = null;
                    if (notInstalled.equals("1") && !type.equals("0")) {
                        downName = "gd_nofocus_open.png";
                    } else {
                        downName = "gd_nofocus_download.png";
                    }

                    try {
                        InputStream i = getAssets().open(downName);
                        Bitmap bitmap = BitmapFactory.decodeStream(i);
                        downloadButton.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
