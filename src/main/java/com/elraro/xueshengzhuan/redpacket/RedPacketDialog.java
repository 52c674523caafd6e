/*
 * Builds and shows the red-packet dialog on the home activity and runs the timer that decides when
 * it pops up. start schedules a RobTimerTask every 160 seconds. When the hour is inside the
 * configured window and nothing was robbed today, that task posts to the UI handler to show or
 * refresh the dialog. Tapping the rob button disables it and plays a flip animation; the end of
 * the animation starts RobRequestTask on a new thread, which reports back through the handler. All
 * layout sizes derive from the stored screen width, and the views built here are the fields the
 * helper tasks read and change.
 */
package com.elraro.xueshengzhuan.redpacket;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerView;
import com.lb.lbsdkwall.util.ScreenUtils;
import com.vellator.jh.wall.model.AdChannel;
import com.elraro.xueshengzhuan.ActHome;
import com.elraro.xueshengzhuan.AppUiHelper;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.entity.CourseDetail;
import com.elraro.xueshengzhuan.entity.FlipAnimation;
import com.elraro.xueshengzhuan.view.CustomImageView;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;

/**
 * 领取红包对话框
 */
public class RedPacketDialog {
    /**
     * Lazily created singleton with no locking, so it is meant to be reached from the UI thread
     * only. A new instance is built whenever a different context is passed in.
     */
    public static RedPacketDialog instance;

    /**
     * A different context stops the old instance's timer first, so a replaced activity's schedule
     * does not keep firing alongside the new one.
     */
    public static RedPacketDialog getInstance(Context context) {
        if (instance == null || instance.context != context) {
            if (instance != null) {
                instance.stop();
            }
            instance = new RedPacketDialog(context);
        }
        return instance;
    }

    // banner广告
    BannerView bannerView;
    public AdChannel adHelper = null;


    /**
     * Set by scheduleRobTask and cleared by stop; a cancelled Timer cannot be reused, so a new one
     * is created for each schedule.
     */
    Timer timer;
    /**
     * Replaced on every rob tap by playRotateAnimation.
     */
    FlipAnimation rotateAnimation;

    /**
     * Cast to ActHome and to Activity elsewhere in this class, so it must be the home activity.
     */
    Context context;

    AppUiHelper appState;

    /**
     * 对话框
     */
    Dialog dialog;

    /**
     * 拆红包
     */
    Button robButton;

    /**
     * 第一行文字
     */
    TextView subtitleText;
    /**
     * 第二行文字
     */
    TextView statusText;
    /**
     * 还能领取几个红包
     */
    TextView countText;

    ActHome activity;

    /**
     * Size of the red-packet card itself, not of the dialog window, which spans the screen.
     */
    int dialogWidth, dialogHeight;

    int topHeight, bottomHeight;
    LinearLayout topContainer, bottomContainer;

    float density;

    public RedPacketDialog(Context context) {
        this.context = context;

        appState = new AppUiHelper(context);

        // The cast throws ClassCastException for any other context type, so the dialog can only be
        // created from the home screen.
        activity = (ActHome) context;

        // The card is 80% of the stored screen width and keeps a 600:829 aspect ratio. For
        // example, a width of 1080 gives 864 × 1193.
        dialogWidth = (int) (0.8f * appState.appContext
                .getInt("screen_width"));
        dialogHeight = (int) (829 * dialogWidth / 600f);

        density = this.context.getResources().getDisplayMetrics().density;

    }

    /**
     * 启动入口
     */
    public void start() {
        scheduleRobTask();

    }

    /**
     * 定时检查抢红包时间并显示对话框。
     */
    public void scheduleRobTask() {
        // stop discards any earlier timer, so each call replaces the schedule instead of adding a
        // second one.
        stop();
        if (timer == null) {
            timer = new Timer();
            RobTimerTask rob = new RobTimerTask(this);
            // The first check runs at once (delay 0), then every 160 000 ms.
            timer.schedule(rob, 0, 1000 * 160);
        }

    }

    /**
     * 停止定时检查（重新安排、换了首页或首页销毁时）
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 显示对话框
     */
    public void showDialog() {
        // While the dialog is on screen nothing is rebuilt. Otherwise the whole view tree, banner
        // included, is built anew, which replaces the view fields the tasks use.
        if (dialog == null || !dialog.isShowing()) {
            CourseDetail user = appState.appContext
                    .getCurrentUser();
            View dialogContentView = buildDialogView();
            // 关闭按钮
            RelativeLayout closeRing = (RelativeLayout) dialogContentView
                    .findViewById(11111);
            // 11111 is the id buildDialogView gives the close ring, which is how this lookup finds
            // it.
            closeRing.setOnClickListener(new DismissDialogListener(this));
            // Remaining robs are weeks + 10 − credits; for example, weeks 2 and credits 9 give 3.
            // The count line only appears once credits reach 7.
            int packetLeft = user.getWeeks() + 10 - user.getCredits();
            if (user.getCredits() >= 7) {
                countText.setVisibility(View.VISIBLE);
                countText
                        .setText("可抢" + packetLeft + "个红包\n完成一次下载任务获得一次抢红包机会");
            } else {
                countText.setVisibility(View.GONE);
            }
            // A freshly built button starts enabled, so only the non-positive case needs changing.
            // For example, weeks 0 and credits 10 give 0, which shows the disabled art and blocks
            // taps.
            if (packetLeft > 0) {
                robButton
                        .setBackgroundResource(R.drawable.qianghongbao_normal);
            } else {// 红包抢完了
                robButton.setBackgroundResource(R.drawable.qianghb_disable);
                // 设置不可点击
                robButton.setEnabled(false);
            }
            // 设置点击事件
            robButton.setOnClickListener(new RobClickListener(this));
            // 创建对话框
            dialog = appState.createDialog(R.style.MyDialogStyleBottom,
                    dialogContentView, false, false);
            // The window fills the screen minus the status bar, and the card is centred inside it.
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = appState.appContext.getInt("screen_width");
            lp.height = appState.appContext.getInt("screen_height")
                    - appState.appContext.getInt("statusbar_height");
            dialog.getWindow().setAttributes(lp);
            dialog.show();
            // Runs after show so the button and texts match the current hour and today's rob flag.
            refreshState();
        }

    }

    /**
     * 构建对话框视图
     */
    private View buildDialogView() {

        // A sixth of the card width, reused below as the square logo size.
        int close_margin = (int) (dialogWidth / 6f);

        // The halves are 476/700 and 286/700 of the card height, which add up to more than the
        // whole. They are pinned to the top and the bottom, so they overlap: at 1193 they are 811
        // and 487, an overlap of 105.
        topHeight = (int) (dialogHeight * 476 / 700f);
        bottomHeight = (int) (dialogHeight * 286 / 700f);

        /** 背景容器 **/
        RelativeLayout contentContainer = new RelativeLayout(context);
        // The card is centred in the full-screen outer container built below.
        RelativeLayout.LayoutParams lpContainer = new RelativeLayout.LayoutParams(dialogWidth, dialogHeight);
        lpContainer.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentContainer.setLayoutParams(lpContainer);

        /** 上半部分 **/
        topContainer = new LinearLayout(context);
        topContainer.setBackgroundResource(R.drawable.hongbbj1);
        topContainer.setLayoutParams(new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, topHeight));
        topContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.addView(topContainer);

        /** 关闭按钮 **/
        int closeWidth = (int) (dialogHeight * 85 / 700f);
        // The clickable ring is 85/700 of the card height and the icon inside it is 30/700, so the
        // tap area is larger than the icon. At 1193 these are 144 and 51 pixels.
        int closeRingWidth = (int) (dialogHeight * 30 / 700f);
        RelativeLayout closeRing = new RelativeLayout(context);
        closeRing.setLayoutParams(new LinearLayout.LayoutParams(closeWidth,
                closeWidth));
        // showDialog looks the ring up by this id to attach DismissDialogListener.
        closeRing.setId(11111);
        final ImageView close_bitmap = new ImageView(context);
        RelativeLayout.LayoutParams lpCloseRing = new RelativeLayout.LayoutParams(
                closeRingWidth, closeRingWidth);
        lpCloseRing.addRule(RelativeLayout.CENTER_IN_PARENT);
        close_bitmap.setLayoutParams(lpCloseRing);
        close_bitmap.setImageResource(R.drawable.qhb_close);
        closeRing.addView(close_bitmap);
        topContainer.addView(closeRing);

        /** 顶部标志 **/

        CustomImageView logoView = new CustomImageView(context);
        LinearLayout.LayoutParams lpLogo = new LinearLayout.LayoutParams(
                close_margin, close_margin);
        lpLogo.gravity = Gravity.CENTER_HORIZONTAL;
        logoView.setLayoutParams(lpLogo);
        logoView.setImageResource(R.drawable.xsz_logo);
        topContainer.addView(logoView);
        TextView appHintTxt = new TextView(context);
        topContainer.addView(appHintTxt);
        appHintTxt.setText(context.getString(R.string.app_name));
        LinearLayout.LayoutParams lpTop = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Vertical margins are given per 700 units of card height, so spacing scales with the
        // screen.
        lpTop.topMargin = (int) (16 * dialogHeight / 700f);
        appHintTxt.setLayoutParams(lpTop);
        appHintTxt.setTextColor(0xffffe1b0);
        appHintTxt.setTextSize(14f);
        appHintTxt.setGravity(Gravity.CENTER);

        /** 第一行文字 **/
        subtitleText = new TextView(context);
        // subtitleText and statusText are the views that updateStatusText, NoPacketLeftTask and
        // ShowRobbedTask show, hide and retitle.
        subtitleText.setGravity(Gravity.CENTER);
        topContainer.addView(subtitleText);
        subtitleText.setIncludeFontPadding(false);
        LinearLayout.LayoutParams lpSubtitle = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lpSubtitle.topMargin = (int) (10 * dialogHeight / 700f);
        subtitleText.setLayoutParams(lpSubtitle);
        subtitleText.setTextColor(0xffffe1b0);
        subtitleText.setTextSize(14f);
        subtitleText.setText("发了一个红包，金额随机");
        subtitleText.setGravity(Gravity.CENTER);

        statusText = new TextView(context);
        statusText.setGravity(Gravity.CENTER);
        topContainer.addView(statusText);
        statusText.setIncludeFontPadding(false);
        LinearLayout.LayoutParams lpStatus = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lpStatus.topMargin = (int) (36 * dialogHeight / 700f);
        statusText.setLayoutParams(lpStatus);
        statusText.setTextColor(0xffffe1b0);
        statusText.setTextSize(22f);
        statusText.setGravity(Gravity.CENTER);

        /** 下半部分 **/
        bottomContainer = new LinearLayout(context);
        bottomContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams lpBottom = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                bottomHeight);
        lpBottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomContainer.setLayoutParams(lpBottom);
        bottomContainer.setBackgroundResource(R.drawable.hongbbj2);
        // 添加下半部分
        contentContainer.addView(bottomContainer);
        bottomContainer.setOrientation(LinearLayout.VERTICAL);
        /** 拆红包按钮 **/

        robButton = new Button(context);
        bottomContainer.addView(robButton);
        // A square button sized at 150/508 of the card width; a width of 864 gives 255 pixels.
        LinearLayout.LayoutParams lpqianghb = new LinearLayout.LayoutParams((int) (dialogWidth
                * 150f / 508f), (int) (dialogWidth * 150f / 508f));
        robButton.setLayoutParams(lpqianghb);
        robButton.setBackgroundResource(R.drawable.qianghongbao_normal);
        // qhCount fills the rest of the bottom half, so countText can be pinned to its bottom
        // edge.
        RelativeLayout qhCount = new RelativeLayout(context);
        qhCount.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        bottomContainer.addView(qhCount);

        /** 可抢几个红包 **/
        countText = new TextView(context);
        countText.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams lpCount = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lpCount.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        countText.setLayoutParams(lpCount);
        countText.setTextColor(0xffffe1b0);
        countText.setTextSize(12f);
        countText.setLineSpacing(ScreenUtils.dpToPx(context, 4f), 1f);
        // Placeholder text; showDialog either overwrites it with the real count or hides the view.
        countText.setText("可抢个红包\n完成一次下载任务获得一次抢红包机会");
        countText.setPadding(0, 0, 0, ScreenUtils.dpToPx(context, 12f));
        qhCount.addView(countText);
        // 添加根视图
        RelativeLayout outterContainer = new RelativeLayout(context);
        outterContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        outterContainer.addView(contentContainer);
        // The banner sits at the bottom of the full-screen container, outside the card.
        FrameLayout adContainer = new FrameLayout(context);
        RelativeLayout.LayoutParams lpAd = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        lpAd.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adContainer.setLayoutParams(lpAd);
        outterContainer.addView(adContainer);

        loadBannerAd(adContainer);

        return outterContainer;
    }

    /**
     * 加载banner广告
     */
    private void loadBannerAd(ViewGroup container) {
        // The app id and the placement id are read from stored app state.
        String appid = appState.appContext.getString("GDT_AppId");
        String pos_id = appState.appContext.getString("GDT_BannerId");

        // BannerView needs an Activity, which is one more reason the context must be one.
        bannerView = new BannerView((Activity) context, ADSize.BANNER, appid,
                pos_id);
        bannerView.setRefresh(30);
        bannerView.setADListener(new BannerAdListener(this));
        ViewGroup.LayoutParams rllp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        container.addView(bannerView, rllp);
        bannerView.loadAD();
    }

    /**
     * 更新界面状态
     */
    private void updateStatusText() {
        // 当前时间
        long currentTime = System.currentTimeMillis()
                - appState.appContext.getLong("shijiancha");
        // The time used is the device clock minus the stored "shijiancha" offset, so every hour
        // check follows that adjusted clock.
        Date date = new Date(currentTime);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int currectHour = c.get(Calendar.HOUR_OF_DAY);
        // Inside [red_timebegin, red_timeend) the rob button shows unless isRobToday is set.
        // Before the window the wait text shows, and from red_timeend onward the sold-out text
        // shows. For example, with begin 20 and end 22, hour 21 with no rob today shows the
        // button.
        if (currectHour >= appState.appContext.getInt("red_timebegin")
                && currectHour < appState.appContext.getInt("red_timeend")) {
            if (appState.appContext.getBoolean("isRobToday")) {
                // 已经抢过
                robButton.setVisibility(View.GONE);
                subtitleText.setVisibility(View.INVISIBLE);
                statusText.setText("每晚20:00抢红包");
            } else {
                robButton.setVisibility(View.VISIBLE);
                subtitleText.setVisibility(View.VISIBLE);
                statusText.setText("恭喜发财，大吉大利！");
            }
        } else if (currectHour < appState.appContext.getInt("red_timebegin")) {
            // 没到时间
            robButton.setVisibility(View.GONE);
            subtitleText.setVisibility(View.INVISIBLE);
            statusText.setText("每晚20:00抢红包");
        } else {
            // 不能再抢了
            robButton.setVisibility(View.GONE);
            subtitleText.setVisibility(View.INVISIBLE);
            statusText.setText("手慢了，红包派完了");
        }
    }

    /**
     * 刷新状态
     */
    private void refreshState() {
        updateStatusText();
    }

    /**
     * 开始抢红包请求
     */
    private void startRobRequest() {
        // The network request has to stay off the UI thread; RobRequestTask reports its outcome
        // mostly by posting tasks to appState.handler.
        new Thread(new RobRequestTask(this)).start();

    }

    /**
     * 播放转动动画
     */
    final void playRotateAnimation(float fromDegrees, float toDegrees) {
        // The pivot is the button centre taken from its laid-out size, so this relies on the
        // button already having been measured.
        final float centerX = robButton.getWidth() / 2.0f;
        final float centerY = robButton.getHeight() / 2.0f;
        rotateAnimation = new FlipAnimation(fromDegrees, toDegrees, centerX,
                centerY, 640.0f, true);
        // One second of accelerating flip; from 0 to 720 degrees as RobClickListener calls it.
        rotateAnimation.setDuration(1000);
        // 保留动画结束时的状态
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setRepeatMode(Animation.REVERSE);
        rotateAnimation.setInterpolator(new AccelerateInterpolator());
        rotateAnimation.setAnimationListener(new RobAnimationListener());
        robButton.startAnimation(rotateAnimation);
    }

    /**
     * Chains the rob request to the end of the flip, so the request starts only once the animation
     * finishes.
     */
    private final class RobAnimationListener implements
            Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation arg0) {
            // 启动抢红包
            startRobRequest();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

    }
}
