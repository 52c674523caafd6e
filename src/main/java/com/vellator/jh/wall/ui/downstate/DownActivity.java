/*
 * Shows the detail screen for one WallAd passed in the "object" extra, and runs its download and
 * reward check through one of four SDK paths chosen by offer.getRank() (11, 12, 13 or 14).
 * onCreate builds the view, saves a WallSettings record, loads detail for that rank and registers
 * the install receivers. A tap on the progress bar starts the download for that rank, registering
 * its listeners once behind the *Registered flags. Each start stamps the cache key "appInstall"
 * plus the icon URL, and onResume later uses that stamp to ask whether the task finished, then
 * broadcasts install.finish or install.out with the list position. onDestroy unregisters what was
 * registered.
 */
package com.vellator.jh.wall.ui.downstate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dow.android.DOW;
import cn.dow.android.listener.DownloadListener;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.vellator.jh.wall.data.WallApp;
import com.vellator.jh.wall.manager.JhWallManager;
import com.vellator.jh.wall.manager.WallRuntimeCache;
import com.vellator.jh.wall.model.AdChannel;
import com.vellator.jh.wall.model.WallAd;
import com.vellator.jh.wall.model.WallSettings;
import com.vellator.jh.wall.model.state.TaskState;
import com.vellator.jh.wall.model.ItemType.TaskStatus;
import com.vellator.jh.wall.service.ReplaceBroadcastReceiver;
import com.vellator.jh.wall.service.ServiceLauncher;
import com.vellator.jh.wall.ui.ext.view.TaskDetailViews;
import com.lb.lbsdkwall.util.Logger;
import com.vellator.jh.wall.util.AuthUtil;
import com.lb.lbsdkwall.util.ScreenUtils;
import com.vellator.jh.wall.util.PriceFormatter;
import com.lb.lbsdkwall.util.ValueUtils;
import com.cy.cy.os.PointsManager;
import com.cy.cy.os.PointsNotify;
import com.cy.cy.os.df.AppDetailObject;
import com.cy.cy.os.df.DiyAppNotify;
import com.cy.cy.os.df.DiyOfferWallManager;
import com.lb.lbsdkwall.database.WallManager;
import com.lb.lbsdkwall.manager.AppTaskManager;
import com.lb.lbsdkwall.manager.LbWallManager;
import com.lb.lbsdkwall.model.AppStep;
import com.shujunxsz.AdType;
import com.shujunxsz.DevInit;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 应用下载界面
 */
@SuppressWarnings("deprecation")
public class DownActivity extends Activity implements View.OnClickListener {

	RelativeLayout rootLayout;
	LinearLayout progressBar;
	TextView statusText, hintText, subtitleText, tomorrowText, pointsText,
			descriptionText;
	LinearLayout taskContainer;
	ImageView leftImage, rightImage;
	/**
	 * position comes from the launching intent and is echoed in every broadcast. downloadState is
	 * 0 when idle, 1 once a download is started, and 2 once progress reaches 100; onResume resets
	 * it to 0.
	 */
	int position, downloadState;
	AdChannel devApp;
	/**
	 * Holds offer.getIconUrl(), not offer.getPackageName(); updateProgress matches incoming
	 * progress against this value and the "appcancel" cache key is built from it.
	 */
	String packageName;// 包名
	WallAd offer = null;// 应用对象
	TextView detailButton;
	/**
	 * Read from the intent extras; forwarded to the deep task screen and carried by the *WithTag
	 * broadcasts.
	 */
	long viewTag;
	/**
	 * When true, the close control records "appcancel" plus packageName as true in the cache
	 * before finishing.
	 */
	boolean reportCancel;
	boolean closed;

	/**
	 * 处理安装以后的事件
	 */
	/* package */ReplaceBroadcastReceiver packageAddedReceiver;

	/**
	 * initParams must run first because position is stored in the WallSettings record below. If
	 * offer or devApp is null, no content view is set and no receivers are registered; the try
	 * blocks in onDestroy absorb the failed unregister calls.
	 */
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initParams();
		// A missing or non-WallAd extra makes offer null, or makes the cast below throw, before
		// any view is built.
		Serializable object = getIntent().getSerializableExtra("object");
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		devApp = JhWallManager.getDevApp(this);
		offer = (WallAd) object;
		if (offer != null && devApp != null) {
			packageName = offer.getIconUrl();
			rootLayout = TaskDetailViews.buildSimpleDetailView(this, offer,
					null, 0, devApp);
			setContentView(rootLayout);
			// These IDs are the ones assigned by TaskDetailViews.buildSimpleDetailView; an ID the
			// builder did not set returns null, and later setText calls guard statusText and
			// hintText for that reason.
			progressBar = (LinearLayout) findViewById(5);
			statusText = (TextView) findViewById(6);
			hintText = (TextView) findViewById(92);
			subtitleText = (TextView) findViewById(91);
			tomorrowText = (TextView) findViewById(93);
			pointsText = (TextView) findViewById(94);
			descriptionText = (TextView) findViewById(100);
			taskContainer = (LinearLayout) findViewById(1001);
			detailButton = (TextView) findViewById(13);
			detailButton.setOnClickListener(new DetailClickListener(this));

			leftImage = (ImageView) findViewById(101);
			rightImage = (ImageView) findViewById(102);
			findViewById(7).setOnClickListener(this);
			progressBar.setOnClickListener(this);
			// Each thumbnail takes half of the screen width minus 30 dp, and its height keeps the
			// screen's aspect ratio. For example, on 1080x1920 at density 3, 30 dp is 90 px, so
			// the width is (1080 - 90) / 2 = 495 and the height is 1920 * 495 / 1080 = 880.
			float widthPixels = (width - ScreenUtils.dpToPx(DownActivity.this, 30.0F)) / 2;

			float heightPixels = getResources().getDisplayMetrics().heightPixels
					* widthPixels
					/ getResources().getDisplayMetrics().widthPixels;

			leftImage.setLayoutParams(new LinearLayout.LayoutParams(
					(int) widthPixels, (int) heightPixels));
			rightImage.setLayoutParams(new LinearLayout.LayoutParams(
					(int) widthPixels, (int) heightPixels));

			// The saved record stores the icon URL, position as daily points, the rank in balance,
			// and an identifier taken from the rank-specific source as the nickname.
			WallSettings setting = new WallSettings();
			setting.setAvatarUrl(offer.getIconUrl());
			setting.setDailyPoints(position);
			// 指定rank是的nickname
			if (offer.getRank() == 13) {
				setting.setNickname(String.valueOf(offer.getSummary()
						.getAdId()));
			} else if (offer.getRank() == 12) {
				setting.setNickname(offer.getHeaders().get("id").toString());
			} else if (offer.getRank() == 14) {
				setting.setNickname(String.valueOf(offer.getDetail().getAppId()));
			} else if (offer.getRank() == 11) {
				setting.setNickname(String
						.valueOf(offer.getExtras().get("appid")));
			}
			setting.setTotalPoints(WallSettings.STATUS_OFF);
			setting.setBalance(offer.getRank());// 用balance记录rank
			WallApp.getInstance(this).getRecordStore().save(setting);

			// 加载缩略图,描述
			if (offer.getRank() == 11) {
				setHintText(offer.getReward());
				descriptionText.setText(Html.fromHtml(offer.getExtras()
						.get("description").toString()));
				// A thumbnail value that is not a JSON array is ignored and leaves both images
				// empty. A single URL fills only the left image, and entries after the second are
				// ignored.
				try {
					JSONArray array = new JSONArray(offer.getExtras()
							.get("thumbnail").toString());
					if (array.length() >= 2) {
						ImageLoader.getInstance().displayImage(array.optString(0), leftImage);
						ImageLoader.getInstance().displayImage(array.optString(1), rightImage);
					} else if (array.length() == 1) {
						ImageLoader.getInstance().displayImage(array.optString(0), leftImage);
					}
				} catch (Exception e) {
				}
			} else if (offer.getRank() == 14) {
				// 任务墙dialog
				setHintText(offer.getReward());
				descriptionText.setText(offer.getDetail().getPresentText());
				// The presentation URLs are semicolon-separated, and only the first two are shown.
				String[] images = offer.getDetail().getPresentUrl().split(";");
				if (images.length >= 2) {
					ImageLoader.getInstance().displayImage(images[0], leftImage);
					ImageLoader.getInstance().displayImage(images[1], rightImage);
				} else if (images.length == 1) {
					ImageLoader.getInstance().displayImage(images[0], leftImage);
				}
				// The task list is shown under the same test that onClick and onResume use to send
				// rank 14 to the deep task: a non-empty depth array and a positive depth point
				// sum.
				if (!TextUtils.isEmpty(offer.getDetail().getDepthArr())
						&& offer.getDetail().getDepthSumPoint() > 0) {
					taskContainer.setVisibility(View.VISIBLE);
				} else {
					taskContainer.setVisibility(View.GONE);
				}
			} else if (offer.getRank() == 13) {
				// 加载推荐信息
				loadAppDetail(false, offer);
			} else if (offer.getRank() == 12) {
				loadAdDetail(false, offer);
			}

			// installReceiver listens for this SDK's own install broadcasts. packageAddedReceiver
			// listens for the system ACTION_PACKAGE_ADDED, whose intent carries a package: URI, so
			// the filter needs the "package" data scheme or it would never match.
			registerInstallReceiver();
			// The timestamp set here starts the more-than-5-second window that onResume checks
			// before asking for completion.
			WallApp.getInstance(this)
					.getCache()
					.putLong(String.format("appInstall%s",
							offer.getIconUrl()), System.currentTimeMillis());
			// 安装之后的接收器
			packageAddedReceiver = new ReplaceBroadcastReceiver(this);
			IntentFilter iFlt = new IntentFilter();
			iFlt.addAction(Intent.ACTION_PACKAGE_ADDED);
			iFlt.addDataScheme("package");
			registerReceiver(packageAddedReceiver, iFlt);
		}
	}

	/**
	 * Opens the deep task screen for step 0 of the detail's step map, and returns silently when
	 * there is no map or no step 0. The target class is looked up by name at run time, so if it is
	 * missing only a stack trace is printed.
	 */
	final void launchDeepTask() {
		try {
			Map<Integer, AppStep> stepsMap = offer.getDetail().getStepMap();
			if (stepsMap == null) {
				return;
			}
			AppStep mAppStep = stepsMap.get(0);
			if (mAppStep == null) {
				return;
			}
			Class<?> launchClass = Class
					.forName("com.elraro.xueshengzhuan.ActDeepTaskUpload");
			Intent intent = new Intent(DownActivity.this, launchClass);
			// The id is clickCount, offset by 10,000,000 unless it already exceeds that. For
			// example, 523 becomes 10000523, 10000523 stays as it is, and exactly 10000000 becomes
			// 20000000.
			intent.putExtra("id", offer.getClickCount() > 10000000 ? offer
					.getClickCount() : offer.getClickCount() + 10000000);
			intent.putExtra("", mAppStep.getStepProgress());
			// step name
			intent.putExtra("remindMsg", mAppStep.getStepName());
			// desc
			intent.putExtra("pic", mAppStep.getStepDesc());
			// points
			intent.putExtra("point", mAppStep.getPoints());
			intent.putExtra("installCount", offer.getDetail().getInstallCount());
			intent.putExtra("viewTag", viewTag);
			// position
			intent.putExtra("position", position);
			// package name
			intent.putExtra("packageName", offer.getIconUrl());
			// app name
			intent.putExtra("appName", offer.getName());
			// The "appDownUrl" extra carries offer.getPackageName(), while the "packageName" extra
			// above carries offer.getIconUrl().
			intent.putExtra("appDownUrl", offer.getPackageName());
			startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化所有相关参数
	 * */
	private void initParams() {
		// getExtras() is dereferenced directly, so an intent with no extras throws here. Missing
		// keys read as 0.
		position = getIntent().getExtras().getInt("position");
		viewTag = getIntent().getExtras().getLong("viewTag");

	}

	/**
	 * Does nothing until onCreate has found hintText, and needs offer to be set. Rank 11 content
	 * is rendered as HTML, and every other rank goes through String.format.
	 */
	public void setHintText(String content) {
		if (hintText != null) {
			if (offer.getRank() == 11) {
				hintText.setText(Html.fromHtml(content));
			} else {
				hintText.setText(String.format("", content));
			}
		}
	}

	boolean resumed;
	/**
	 * Bound to this activity and passed to LbWallManager.downAppStart and ServiceLauncher.start.
	 */
	Handler handler = new DownHandler(this);

	/**
	 * Each action is prefixed with the host app's package name, so broadcasts from other apps with
	 * the same suffix do not match. It is called at most once, guarded by
	 * actionReceiverRegistered, which onDestroy checks before unregistering.
	 */
	public void registerProgressReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(getPackageName() + ".action_app_download_progress");
		filter.addAction(getPackageName() + ".action.add_score.success");
		filter.addAction(getPackageName()
				+ ".j_android.intent.action.add_downloading_app");
		registerReceiver(progressReceiver, filter);
	}

	/**
	 * These listeners are created once with the activity so that the same instances can be removed
	 * in onDestroy.
	 */
	private BroadcastReceiver progressReceiver = new ProgressReceiver(this);
	private DownloadListener downloadListener = new DowDownloadListener(this);

	/**
	 * Registered together with downloadListener in the rank 12 branch of onClick, under
	 * dowRegistered.
	 */
	private void registerMissionListener() {
		DOW.getInstance(this).addMissionListener(this, new DowMissionListener(this));
	}

	PointsNotify pointsNotify = new PointsNotifyListener(this);

	public void registerPointsNotify() {
		PointsManager.getInstance(this).registerNotify(pointsNotify);
	}

	/**
	 * 更新进度
	 * */
	public void updateProgress(int progress, String packageName) {
		// Progress for any other key is ignored. The bar width is (screen width - 20 dp) *
		// progress / 100; for example, at 1080 px and density 3, 20 dp is 60 px and 40% gives 1020
		// * 40 / 100 = 408 px.
		if (packageName != null && packageName.equals(this.packageName)) {
			float width = (float) ((ScreenUtils.getScreenWidth(this) - ScreenUtils
					.dpToPx(this, 20.0F)) * progress / 100.0);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					(int) width, RelativeLayout.LayoutParams.MATCH_PARENT);
			progressBar.setLayoutParams(params);
			// Setting downloadState to 2 lets a later tap pass the "in progress" guard in onClick.
			if (progress >= 100) {
				downloadState = 2;
				statusText.setText("");
			} else {
				statusText.setText(String.format("", progress));
			}
		}
	}

	/**
	 * Each *Registered flag makes a listener registration happen once, however many times the bar
	 * is tapped, and lets onDestroy undo only what was done. needRefresh becomes true when
	 * onResume sees an old install stamp. authorityGranted stays true once
	 * WallRuntimeCache.hasLaunchIntent has returned true.
	 */
	DiyAppNotify diyNotify = new DiyNotifyListener(this);
	boolean diyRegistered = false;
	boolean dowRegistered = false;
	boolean actionReceiverRegistered = false;
	boolean needRefresh = false;
	boolean authorityGranted = false;
	boolean reserved = false;

	@Override
	public void onClick(View v) {
		// progressBar (found as view 5) starts or continues the task, and view 7 closes the
		// screen.
		if (v.getId() == 5) {
			// 如果任务已经完成
			if (offer.getLevel() == TaskStatus.COMPLETED) {
				if (offer.getRank() == 14) {
					if (offer.getDetail().getDepthSumPoint() == 0.0) {
						finish();
						return;
					}
				} else {
					finish();
					return;
				}
			}
			// 权限检查
			if (!AuthUtil.checkPermission(this, DownActivity.this.offer)) {
				return;
			}

			// State 1 blocks repeat taps until onResume resets it to 0 or progress reaches 100.
			if (downloadState == 1) {
				return;
			}
			if (downloadState == 0) {
				downloadState = 1;
			}
			JhWallManager.setDownLoad(true);
			if (offer.getRank() == 11) {
				WallApp.getInstance(this)
						.getCache()
						.putLong(String.format("appInstall%s",
								offer.getIconUrl()), System.currentTimeMillis());
				if (!TextUtils.isEmpty(offer.getReward())) {
					WallApp.getInstance(this).toast.showToast("", offer.getReward());
				}

				// Rank 11 passes the extras "name" value to DevInit.download, and registers the
				// progress receiver before starting so that early progress broadcasts are caught.
				String mName = offer.getExtras().get("name").toString();
				if (!actionReceiverRegistered) {
					actionReceiverRegistered = true;
					registerProgressReceiver();
				}
				DevInit.download(this, mName, AdType.ADLIST,
						new DevDownloadListener(this));

			} else if (offer.getRank() == 14) {

				// Rank 14 with installs and depth tasks goes to the deep task. Otherwise it stamps
				// the install time and starts the download through LbWallManager with the app id,
				// download URL, icon URL, handler and position.
				if (offer.getDetail().getInstallCount() > 0
						&& !TextUtils.isEmpty(offer.getDetail().getDepthArr())
						&& offer.getDetail().getDepthSumPoint() > 0) {
					launchDeepTask();
				} else {
					WallApp.getInstance(this)
							.getCache()
							.putLong(String.format(
									"appInstall%s",
									offer.getIconUrl()),
									System.currentTimeMillis());
					if (!TextUtils.isEmpty(offer.getReward())) {
						WallApp.getInstance(this).toast.showToast("", offer.getReward());
					}
					LbWallManager.downAppStart(offer.getDetail().getAppId(),
							offer.getDetail().getDownUrl(), offer.getIconUrl(), 0, this,
							handler, position);
				}
			} else if (offer.getRank() == 12) {
				// Rank 12 downloads through DOW using the header "id" and "pack_name", after
				// registering the download and mission listeners once.
				if (!dowRegistered) {
					dowRegistered = true;
					DOW.getInstance(this).registerDownLoadListener(
							downloadListener);
					registerMissionListener();
				}
				WallApp.getInstance(this)
						.getCache()
						.putLong(String.format("appInstall%s",
								offer.getIconUrl()), System.currentTimeMillis());
				if (!TextUtils.isEmpty(offer.getReward())) {
					WallApp.getInstance(this).toast.showToast("", offer.getReward());
				}
				String packName = offer.getHeaders().get("pack_name")
						.toString();
				DOW.getInstance(this).download(this,
						ValueUtils.toStringSafe(offer.getHeaders().get("id")), packName);
			} else if (offer.getRank() == 13) {
				// Rank 13 registers the detail and points listeners once, then hands the summary
				// to openOrDownloadApp.
				if (!diyRegistered) {
					diyRegistered = true;
					DiyOfferWallManager.getInstance(this).registerListener(
							diyNotify);
					registerPointsNotify();
				}
				WallApp.getInstance(this)
						.getCache()
						.putLong(String.format("appInstall%s",
								offer.getIconUrl()), System.currentTimeMillis());
				if (!TextUtils.isEmpty(offer.getReward())) {
					WallApp.getInstance(this).toast.showToast("", offer.getReward());
				}
				DiyOfferWallManager.getInstance(this).openOrDownloadApp(this,
						offer.getSummary());
			}

		} else if (v.getId() == 7) {
			// For rank 14, the same download cancel also runs from onKeyDown on back and from
			// onDestroy.
			if (reportCancel) {
				WallApp.getInstance(this).getCache().putBoolean("appcancel" + packageName, true);
			}
			if (offer != null && offer.getRank() == 14) {
				LbWallManager.downAppCanel(offer.getDetail().getAppId(), this);
			}
			finish();

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 2 is the only code handled. Granting permission stores "open_authority" and
		// replays the progress bar tap.
		if (requestCode == 2) {
			if (AuthUtil.hasPermission(this)) {
				WallApp.getInstance(this).toast
						.showToast(null, "权限开启成功，可正常获得任务奖励");
				WallApp.getInstance(this).getCache().putBoolean("open_authority", true);
				if (progressBar != null) {
					progressBar.performClick();
				}
			} else {
				WallApp.getInstance(this).toast.showToast(null, "");
			}
		}
	}

	private void loadAppDetail(final boolean isClient, WallAd mAd) {
		DiyOfferWallManager.getInstance(this).loadAppDetailData(
				mAd.getSummary(), new AppDetailListener(this, isClient));
	}

	/**
	 * Ad task status 2 or 4 counts as completed and 1 as started; any other value leaves TaskState
	 * at its default. With isClient true, completion broadcasts install.finish for this position
	 * and anything else shows a toast; with false, only the hint text is filled from the task
	 * steps.
	 */
	void handleAppDetail(AppDetailObject apDetailObject, boolean isClient) {
		if (isClient) {
			TaskState mTaskState = new TaskState();
			if (apDetailObject.getAdTaskStatus() == 2
					|| apDetailObject.getAdTaskStatus() == 4) {// 如果是已完成
				mTaskState.setStatus(TaskStatus.COMPLETED);
			} else if (apDetailObject.getAdTaskStatus() == 1) {
				mTaskState.setStatus(TaskStatus.STARTED);
			}
			if (Logger.debugEnabled) {
				WallApp.getInstance(this).toast.showToast(null, ""
						+ apDetailObject.getAdTaskStatus());
			}

			if (mTaskState.getStatus() == TaskStatus.COMPLETED) {
				if (statusText != null) {
					statusText
							.setText("");
				}
				sendInstallFinish(position, offer.getIconUrl());
			} else {
				WallApp.getInstance(this).toast.showToast(null, "");
			}
		} else {
			setHintText(apDetailObject.getTaskSteps());
		}
	}

	private void loadAdDetail(final boolean isClient, WallAd mAd) {
		DOW.getInstance(this).getAdDetail(
				this,
				ValueUtils.toStringSafe(mAd.getHeaders()
						.get("")),
				new AdDetailListener(this, isClient, mAd));
	}

	/**
	 * Walks the "tasks" array and sets mAd's level for each step: a done step is COMPLETED, the
	 * first not-done step is STARTED and later not-done steps are PENDING. With isClient true,
	 * only step 0 is checked, and the method returns before any text is set. Otherwise the loop
	 * stops at step 1 and stores its converted point as the rate. Missing keys throw to the
	 * caller.
	 */
	public void bindAdDetail(HashMap<String, Object> data, boolean isClient,
			WallAd mAd) throws Exception {
		boolean hasParseAppStep = false;
		// description
		descriptionText.setText(data.get("description").toString());
		// thumbnails
		try {
			JSONArray array = new JSONArray(data.get("thumbnail").toString());
			if (array.length() >= 2) {
				ImageLoader.getInstance().displayImage(array.optString(0), leftImage);
				ImageLoader.getInstance().displayImage(array.optString(1), rightImage);
			} else if (array.length() == 1) {
				ImageLoader.getInstance().displayImage(array.optString(0), leftImage);
			}
		} catch (Exception e) {
		}
		// 任务列表
		JSONArray stepsArray = new JSONArray(data.get("tasks").toString());
		if (stepsArray != null && stepsArray.length() > 0) {
			int length = stepsArray.length();
			for (int i = 0; i < length; i++) {
				JSONObject object = stepsArray.getJSONObject(i);
				// 任务描述
				object.optString("desc");
				// 积分进行转换
				double point = object.getDouble("point");
				// 任务state,代表用户操作
				boolean is_done = object.optBoolean("is_done");
				// Example with isClient false: tasks [{point:100, is_done:true}, {point:50,
				// is_done:false}]. Step 0 sets COMPLETED, step 1 sets STARTED and rate =
				// JhWallManager.getPoint(50), and then the loop breaks.
				if (is_done) {
					mAd.setLevel(TaskStatus.COMPLETED);
				} else {
					if (!hasParseAppStep) {
						mAd.setLevel(TaskStatus.STARTED);
						hasParseAppStep = true;
					} else {
						mAd.setLevel(TaskStatus.PENDING);
					}
				}
				// 第一个任务
				if (isClient && i == 0) {
					if (mAd.getLevel() == TaskStatus.COMPLETED) {
						if (statusText != null) {
							statusText
									.setText("");
						}
						sendInstallFinish(position, mAd.getIconUrl());
					} else {
						WallApp.getInstance(this).toast
								.showToast(null, "");
					}
					return;
				} else if (i == 1) {
					mAd.setRate(JhWallManager.getPoint(point));
					break;
				}
			}
		}
		// With fewer than two steps the rate is not updated, so this line shows whatever mAd held
		// before.
		tomorrowText.setText("明天再次使用 +"
				+ PriceFormatter.format(mAd.getRate()) + devApp.getUnit());
		// Remaining points are weight - score - rate; for example, 10 - 2 - 3 = 5, followed by
		// devApp's unit.
		pointsText.setText(""
				+ PriceFormatter.format(mAd.getWeight()
						- mAd.getScore() - mAd.getRate()) + devApp.getUnit());
		// setup_tips
		setHintText(data.get("setup_tips").toString());

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back at rank 14 cancels the download before the default handling finishes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (offer != null && offer.getRank() == 14) {
				LbWallManager.downAppCanel(offer.getDetail().getAppId(), this);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		resumed = true;
		// installReceiver is created with the activity, so it is non-null even when onCreate never
		// registered it; the catch covers that case. The same applies to progressReceiver under
		// its flag.
		if (installReceiver != null) {
			try {
				unregisterReceiver(installReceiver);
				installReceiver = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (packageAddedReceiver != null) {
			try {
				unregisterReceiver(packageAddedReceiver);
				packageAddedReceiver = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (offer != null && offer.getRank() == 14) {
			LbWallManager.downAppCanel(offer.getDetail().getAppId(), this);
		}
		if (actionReceiverRegistered) {
			try {
				unregisterReceiver(progressReceiver);
			} catch (Exception e) {
			}
		}
		if (dowRegistered) {
			DOW.getInstance(this).unRegisterDownloadListener(downloadListener);
		}
		Logger.logDebug("detory dialog");

		if (diyRegistered) {
			DiyOfferWallManager.getInstance(this).removeListener(diyNotify);
			PointsManager.getInstance(this).unRegisterNotify(pointsNotify);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// needRefresh makes a return from another app restamp the install time, so the next
		// onResume check waits another 5 seconds.
		if (needRefresh) {
			WallApp.getInstance(this)
					.getCache()
					.putLong(String.format("appInstall%s",
							offer.getIconUrl()), System.currentTimeMillis());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		// downloadState is reset on every resume, so a tap after returning from another app can
		// start a download again.
		if (offer != null) {
			downloadState = 0;

			// Once hasLaunchIntent has returned true the result is kept, and it is not asked
			// again.
			if (!authorityGranted) {
				authorityGranted = WallRuntimeCache.hasLaunchIntent(this, offer);
			}

			if (authorityGranted) {
				// 如果是任务墙
				if (offer.getRank() == 14) {
					if (offer.getDetail().getInstallCount() > 0) {
						if (!TextUtils.isEmpty(offer.getDetail().getDepthArr())
								&& offer.getDetail().getDepthSumPoint() > 0) {
							if (statusText != null) {
								statusText
										.setText("");
							}
							// Rank 14 with installs and depth tasks stops here, skipping the
							// completion and install-time checks below.
							return;
						} else {
							if (statusText != null) {
								statusText
										.setText("");
							}
						}
					} else {
						if (statusText != null) {
							statusText
									.setText("");
						}
					}
				} else {
					if (statusText != null) {
						statusText
								.setText("");
					}
				}
			}
			if (!authorityGranted) {
				if (statusText != null) {
					statusText.setText("");
				}
			} else if (statusText != null && offer != null
					&& offer.getLevel() == TaskStatus.COMPLETED) {
				statusText.setText("");
				if (offer.getRank() == 14) {
					if (offer.getDetail().getDepthSumPoint() == 0.0) {
						finish();
						return;
					}
				} else {
					finish();
					return;
				}
			} else {
				// Completion is queried only when a stamp exists and is more than 5 seconds old.
				// For example, with a stamp at 1000 ms, a resume at 4000 ms does nothing, while
				// one at 7000 ms queries and restamps, so another resume within 5 seconds does not
				// query again.
				String installKey = String.format(
						"appInstall%s",
						offer.getIconUrl());
				long installTime = WallApp.getInstance(this).getCache()
						.getLong(installKey);
				long node = System.currentTimeMillis();
				if (installTime > 0 && node - installTime > 5000 && offer != null) {
					needRefresh = true;
					if (offer.getLevel() != TaskStatus.COMPLETED) {
						// 保存
						WallApp.getInstance(this)
								.getCache()
								.putLong(installKey,
										node);
						if (offer.getRank() == 13) {
							loadAppDetail(true, offer);
						} else if (offer.getRank() == 12) {
							loadAdDetail(true, offer);
						} else if (offer.getRank() == 14) {
							// For rank 14 the result "true" broadcasts install.finish and "old"
							// broadcasts install.out. Any other value marks "appBack0" plus
							// clickCount in the config store and compares the task's total count
							// with installTaste.
							String result = LbWallManager
									.getInstallFinishState(DownActivity.this,
											offer.getDetail().getAppId());
							if ("true".equals(result)) {
								if (statusText != null) {
									statusText
											.setText("");
								}
								sendInstallFinish(position, offer.getIconUrl());
							} else if ("old".equals(result)) {
								sendInstallOut(position, offer.getIconUrl());
							} else {
								Logger
										.logDebug("");
								String key = "appBack0"
										+ offer.getClickCount();
								Logger.logDebug("key=" + key);
								WallManager.getInstance(DownActivity.this)
										.getConfigStore()
										.putBoolean(key, true);
								int totalCount = AppTaskManager.getTotalCount(
										DownActivity.this, "0",
										String.valueOf(offer.getClickCount()));
								Logger.logDebug("taste:" + totalCount);
								// installTaste must be numeric or parseInt throws. For example, a
								// total count of 3 with taste "3" starts ServiceLauncher, while 2
								// only shows a toast.
								if (totalCount >= Integer.parseInt(offer
										.getDetail().getInstallTaste())) {
									ServiceLauncher
											.start(DownActivity.this,
													offer.getClickCount(), "",
													handler, offer.getIconUrl(),
													position, 0, 0, false);
								} else {
									WallApp.getInstance(this).toast
											.showToast(null, "");
								}
							}
						}
					}
				}
			}
		}
	}

	private BroadcastReceiver installReceiver = new InstallReceiver(this);

	/**
	 * 注册广播
	 */
	private void registerInstallReceiver() {
		// Maximum priority puts this receiver first for ordered broadcasts. The "install.finish"
		// and "install.out" actions are the ones sendInstallFinish and sendInstallOut send, so
		// this activity also receives its own broadcasts.
		IntentFilter filter = new IntentFilter();
		filter.addAction("jhsdk.broadcastreceiverregister.install.finish");
		filter.addAction("jhsdk.broadcastreceiverregister.install.out");
		filter.addAction("weijiasdk.broadcastreceiverregister.install.finish");
		filter.setPriority(Integer.MAX_VALUE);
		registerReceiver(installReceiver, filter);
	}

	/**
	 * 发送通知
	 * */
	final void sendInstallFinish(int position, String packageName) {
		// Every call site passes the offer's icon URL as packageName.
		Intent intent = new Intent("jhsdk.broadcastreceiverregister.install.finish");
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		bundle.putString("packageName", packageName);
		intent.putExtras(bundle);
		sendBroadcast(intent);
	}

	final void sendInstallOut(int position, String packageName) {
		Intent intent = new Intent("jhsdk.broadcastreceiverregister.install.out");
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		bundle.putString("packageName", packageName);
		intent.putExtras(bundle);
		sendBroadcast(intent);
	}

	final void sendInstallOutWithTag(int position, String packageName) {
		// Like sendInstallOut, but also carries viewTag and uses the action ending in "out2",
		// which registerInstallReceiver does not listen for.
		Intent intent = new Intent("jhsdk.broadcastreceiverregister.install.out2");
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		bundle.putLong("viewTag", viewTag);
		bundle.putString("packageName", packageName);
		intent.putExtras(bundle);
		sendBroadcast(intent);
	}

	final void sendInstallFinishWithTag(int position, String packageName) {
		// Like sendInstallFinish, but also carries viewTag and uses the action ending in
		// "finish2", which registerInstallReceiver does not listen for.
		Intent intent = new Intent("jhsdk.broadcastreceiverregister.install.finish2");
		Bundle bundle = new Bundle();
		bundle.putLong("viewTag", viewTag);
		bundle.putInt("position", position);
		bundle.putString("packageName", packageName);
		intent.putExtras(bundle);
		sendBroadcast(intent);
	}

}
