/*
 * Shows one offer-wall sign task as a dialog-sized card. It starts that task's download or app
 * launch through one of four channel APIs, chosen by the task's rank (11 to 14), and tracks its
 * progress and completion. onCreate reads the task and its list positions from the intent, saves a
 * WallSettings record and an "appSign" time stamp, and registers sign-finish and package-added
 * receivers. A click on view 5 starts the channel once, registering that channel's listeners
 * lazily; onResume uses the stored stamp to recheck rank 14 tasks when the user returns at least
 * five seconds later. onDestroy undoes every registration whose field or flag is set, and helpers
 * send the finish, finish2 and sign-out broadcasts with the same three extras.
 */
package com.vellator.jh.wall.ui.downstate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dow.android.DOW;
import cn.dow.android.listener.DownloadListener;

import com.vellator.jh.wall.data.WallApp;
import com.lb.lbsdkwall.util.Logger;
import com.vellator.jh.wall.util.AuthUtil;
import com.lb.lbsdkwall.util.ScreenUtils;
import com.lb.lbsdkwall.util.ValueUtils;
import com.vellator.jh.wall.manager.JhWallManager;
import com.vellator.jh.wall.manager.WallRuntimeCache;
import com.vellator.jh.wall.model.AdChannel;
import com.vellator.jh.wall.model.ItemType;
import com.vellator.jh.wall.model.WallAd;
import com.vellator.jh.wall.model.WallSettings;
import com.vellator.jh.wall.service.ReplaceBroadcastReceiver;
import com.vellator.jh.wall.service.ServiceLauncher;
import com.vellator.jh.wall.ui.ext.view.TaskDetailViews;
import com.cy.cy.os.PointsManager;
import com.cy.cy.os.df.DiyAppNotify;
import com.cy.cy.os.df.DiyOfferWallManager;
import com.lb.lbsdkwall.database.WallManager;
import com.lb.lbsdkwall.manager.AppTaskManager;
import com.lb.lbsdkwall.manager.LbWallManager;
import com.shujunxsz.AdType;
import com.shujunxsz.DevInit;

import java.io.Serializable;

@SuppressWarnings("deprecation")
public class AlertSignDownActivity extends Activity implements View.OnClickListener {

	/**
	 * Stays null when the intent has no "object" extra; onClick and onResume then return early.
	 */
	WallAd task = null;
	/**
	 * List positions of the task in the caller's grouped list, read from the intent and echoed in
	 * every saved record and broadcast.
	 */
	int childPosition = 0, groupPosition = 0;
	/**
	 * 0 is idle, 1 means a click started a download and further starts are blocked, 2 means
	 * progress reached 100; onResume resets it to 0.
	 */
	int downloadState = 0;
	TextView actionButton;
	LinearLayout progressBar;
	TextView hintText;
	/**
	 * Holds the task's icon URL value, and updateProgress only reacts to events whose package
	 * equals it.
	 */
	String appPackageName;

	AdChannel devApp = null;
	ViewGroup containerView;

	ReplaceBroadcastReceiver packageAddedReceiver;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.R.color.transparent));
		// getExtras() must be non-null, so an intent started without extras throws here.
		childPosition = getIntent().getExtras().getInt("childPosition");

		groupPosition = getIntent().getExtras().getInt("groupPosition");
		Serializable taskObject = getIntent().getSerializableExtra("object");
		devApp = JhWallManager.getDevApp(this);
		task = (WallAd) taskObject;
		// Returning here skips the content view and every registration below; onDestroy wraps each
		// unregister in try/catch, which covers this path.
		if (task == null || devApp == null) {

			return;
		}
		appPackageName = task.getIconUrl();
		// The card must contain views with ids 4, 5, 6 and 7; if 5 or 7 is missing, the listener
		// calls below throw.
		containerView = (ViewGroup) TaskDetailViews.buildCompactCard(this, task, null, 1, devApp);

		setContentView(containerView);
		progressBar = (LinearLayout) findViewById(5);
		actionButton = (TextView) findViewById(6);
		hintText = (TextView) findViewById(4);
		findViewById(7).setOnClickListener(this);

		progressBar.setOnClickListener(this);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Example: a 1080 px screen gives an 864 px dialog; updateProgress uses the same 0.8
		// factor so a full bar matches the dialog.
		params.width = (int) (ScreenUtils.getScreenWidth(this) * 0.8f);// 宽度设置为屏幕宽度的80%

		getWindow().setAttributes(params);

		// Keeps a tap outside the dialog from closing it; the method is only called above API 13.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			setFinishOnTouchOutside(false);

		}

		// The setters are used as slots: setDailyPoints holds groupPosition, setPendingPoints
		// holds childPosition, setBalance holds the rank, and the nickname holds a rank-specific
		// id.
		WallSettings settings = new WallSettings();
		settings.setAvatarUrl(task.getIconUrl());
		settings.setDailyPoints(groupPosition);
		settings.setPendingPoints(childPosition);
		// Rank picks the id source: 13 the summary's ad id, 12 the "id" header, 14 the channel
		// remark, 11 the "appid" extra; other ranks leave the nickname unset.
		if (task.getRank() == 13) {
			settings.setNickname(String.valueOf(task.getSummary().getAdId()));

		} else if (task.getRank() == 12) {
			settings.setNickname(task.getHeaders().get("id").toString());
		} else if (task.getRank() == 14) {
			settings.setNickname(String.valueOf(task.getChannel().getRemark()));

		} else if (task.getRank() == 11) {
			settings.setNickname(String.valueOf(task.getExtras().get("appid")));

		}

		settings.setTotalPoints(WallSettings.STATUS_ON);
		settings.setBalance(task.getRank());
		WallApp.getInstance(this).getRecordStore().save(settings);
		if (task.getRank() == 11) {
			// For rank 11 a fixed prefix and the closing parenthesis are stripped from the
			// subtitle; ranks 12 to 14 show it unchanged.
			setHintText(task.getSubtitle().replace("此任务当前可做(", "").replace(")", ""));

		} else if (task.getRank() == 14) {
			setHintText(task.getSubtitle());
		} else if (task.getRank() == 13) {
			setHintText(task.getSubtitle());
		} else if (task.getRank() == 12) {
			setHintText(task.getSubtitle());
		}

		registerSignFinishReceiver();// 注册签到完成广播监听

		// onResume compares against this stamp; it is refreshed on every click of view 5, and in
		// onRestart once needsRecheck is set.
		WallApp.getInstance(this).getCache().putLong(String.format("appSign%s", task.getIconUrl()), System.currentTimeMillis());

		// ACTION_PACKAGE_ADDED only matches when the "package" data scheme is added; this receiver
		// is unregistered in onDestroy.
		packageAddedReceiver = new ReplaceBroadcastReceiver(this);
		IntentFilter packageAdded = new IntentFilter();
		packageAdded.addAction(Intent.ACTION_PACKAGE_ADDED);
		packageAdded.addDataScheme("package");
		registerReceiver(packageAddedReceiver, packageAdded);
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	/**
	 * The null check covers calls made before view 4 is looked up or after onCreate returned
	 * early.
	 */
	public void setHintText(String text) {
		if (hintText != null) {
			hintText.setText(text);
		}
	}

	/**
	 * Each flag keeps one channel listener from registering twice and tells onDestroy which
	 * listeners to remove.
	 */
	boolean dowListenerRegistered;
	private DownloadListener downloadListener = new DowDownloadListener(this);
	DiyAppNotify diyAppNotify = new DiyNotifyListener(this);

	boolean diyListenerRegistered = false;
	boolean actionReceiverRegistered = false;

	/**
	 * Called only once, alongside the first rank 13 listener registration.
	 */
	public void registerPointsNotify() {
		PointsManager.getInstance(this).registerNotify(new PointsNotifyListener(this));
	}

	@Override
	public void onClick(View view) {
		if (task == null) {
			return;
		}
		try {
			// View 5 is the progress bar, which doubles as the start button; view 7 closes the
			// dialog.
			if (view.getId() == 5) {
				// Refreshed before any status check, so even a click on a completed or unstarted
				// task restarts the five-second window in onResume.
				WallApp.getInstance(this).getCache().putLong(String.format("appSign%s", task.getIconUrl()), System.currentTimeMillis());
				if (task.getLevel() == ItemType.TaskStatus.COMPLETED) {// 任务已经完成
					finish();
				} else if (task.getLevel() != ItemType.TaskStatus.STARTED) {// 任务还没有开始
					WallApp.getInstance(this).toast.showToast(null, "任务还没有开始哦！");
				} else {
					// When checkPermission fails nothing starts; onActivityResult with request
					// code 2 replays this click if permission was then granted.
					if (AuthUtil.checkPermission(AlertSignDownActivity.this, task)) {
						// A state of 1 blocks repeat starts until onResume resets it; a state of 2
						// passes the check and stays 2.
						if (downloadState != 1) {
							if (downloadState == 0) {
								downloadState = 1;
							}
							JhWallManager.setDownLoad(true);
							if (task.getRank() == 11) {
								if (!actionReceiverRegistered) {
									actionReceiverRegistered = true;
									registerActionReceiver();
								}
								// Saved again with an empty nickname before the rank 11 download.
								WallSettings settings = new WallSettings();
								settings.setAvatarUrl(task.getIconUrl());
								settings.setDailyPoints(groupPosition);
								settings.setPendingPoints(childPosition);
								settings.setNickname("");
								settings.setTotalPoints(WallSettings.STATUS_ON);
								settings.setBalance(task.getRank());
								WallApp.getInstance(AlertSignDownActivity.this).getRecordStore().save(settings);

								// Example: task_type 1 selects ADTIMETASKLIST; any value other
								// than 0, 1 or 2 leaves t null for DevInit.download.
								int task_type = ValueUtils.toInt(task.getExtras().get("task_type"));
								AdType t = null;
								if (task_type == 0) {
									t = AdType.ADSIGNTASKLIST;
								} else if (task_type == 1) {
									t = AdType.ADTIMETASKLIST;
								} else if (task_type == 2) {
									t = AdType.ADINSTALLTASKLIST;
								}
								// A missing "task_id" makes toString throw, and the catch below
								// turns that into a failure toast.
								DevInit.download(AlertSignDownActivity.this, task.getExtras().get("task_id").toString(), t, new DevDownloadListener(this));
							} else if (task.getRank() == 14) {
								// Passing the handler routes results to DownHandler; the same
								// click count keys downAppCanel when the dialog closes.
								LbWallManager.downAppStartBySign(task.getClickCount(), task.getChannel().getAppId(), task.getChannel().getRemark(), task.getPackageName(), task.getIconUrl(), 1,
										this, handler, 0);
							} else if (task.getRank() == 12) {
								if (!dowListenerRegistered) {
									dowListenerRegistered = true;
									// Registered before the first rank 12 download and removed in
									// onDestroy.
									DOW.getInstance(this).registerDownLoadListener(downloadListener);
								}
								String packagename = task.getHeaders().get("pack_name").toString();
								DOW.getInstance(this).download(AlertSignDownActivity.this, ValueUtils.toInt(task.getHeaders().get("id")), packagename);
								// Added once per activity, after the first rank 12 download call.
								if (!missionListenerAdded) {
									missionListenerAdded = true;
									registerMissionListener();
								}
							} else if (task.getRank() == 13) {
								if (!diyListenerRegistered) {
									diyListenerRegistered = true;
									DiyOfferWallManager.getInstance(this).registerListener(diyAppNotify);
									registerPointsNotify();
								}
								DiyOfferWallManager.getInstance(this).openOrDownloadApp(AlertSignDownActivity.this, task.getSummary());
							}
						}
					}
				}
			} else if (view.getId() == 7) {
				// Rank 14 downloads are cancelled by click count before the dialog closes.
				if (task != null && task.getRank() == 14) {
					LbWallManager.downAppCanel(task.getClickCount(), this);
				}
				// 关闭activity
				finish();
			}
		} catch (Exception e) {
			// Any exception from the branches above, such as a failed cast or a missing extra,
			// ends as a toast carrying the exception message.
			e.printStackTrace();
			WallApp.getInstance(this).toast.showToast(null, "签到失败,请稍后在试" + e.getMessage());
		}

	}

	/**
	 * Called by the channel listeners with a 0 to 100 percentage; events for other packages are
	 * ignored.
	 */
	public void updateProgress(int progress, String packageName) {
		if (packageName != null && packageName.equals(appPackageName)) {
			float f;
			// Example: a 1080 px screen with 20 dp = 60 px and progress 50 gives (864 − 60) × 50 /
			// 100 = 402 px of bar width.
			f = (float) ((ScreenUtils.getScreenWidth(this) * 0.8f - ScreenUtils.dpToPx(this, 20f)) * progress / 100.0);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) f, LinearLayout.LayoutParams.MATCH_PARENT);
			progressBar.setLayoutParams(params);
			// At 100 the state becomes 2 and the button shows the install label; below 100 the
			// label shows the percentage, e.g. 42 with a percent sign.
			if (progress >= 100) {
				downloadState = 2;
				actionButton.setText("安装");
			} else {
				actionButton.setText(String.format("下载%s%%", progress));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intentData) {
		super.onActivityResult(requestCode, resultCode, intentData);
		// On success the "open_authority" flag is cached, and performClick replays onClick for
		// view 5 so the start resumes without another tap.
		if (requestCode == 2) {
			if (AuthUtil.hasPermission(this)) {

				WallApp.getInstance(this).toast.showToast(null, "权限开启成功，可正常获得任务奖励");
				WallApp.getInstance(this).getCache().putBoolean("open_authority", true);
				if (progressBar != null) {
					progressBar.performClick();
				}
			} else {
				WallApp.getInstance(this).toast.showToast(null, "权限开启失败！");
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			isFinishing();

		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here also stops rank 14 downloads when the dialog ends through back or the
		// system rather than view 7.
		if (task != null && task.getRank() == 14) {
			LbWallManager.downAppCanel(task.getClickCount(), this);
		}
		resumed = true;
		// Each field is cleared after unregistering, so a second pass skips it.
		if (signFinishReceiver != null) {
			try {
				unregisterReceiver(signFinishReceiver);
				signFinishReceiver = null;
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
		// The action receiver exists from construction but is only registered on the first rank 11
		// click, tracked by this flag.
		if (actionReceiverRegistered) {
			try {
				unregisterReceiver(actionReceiver);
			} catch (Exception e) {
			}
		}
		if (dowListenerRegistered) {
			DOW.getInstance(this).unRegisterDownloadListener(downloadListener);
		}
		Logger.logDebug("detory dialog");
		if (diyListenerRegistered) {
			DiyOfferWallManager.getInstance(this).removeListener(diyAppNotify);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// resumed is true between onResume and onPause; onDestroy also sets it.
		resumed = false;
	}

	boolean resumed;

	@Override
	protected void onRestart() {
		super.onRestart();
		// needsRecheck is only set by onResume's recheck; renewing the stamp makes the next
		// onResume wait another five seconds.
		if (needsRecheck) {
			WallApp.getInstance(this).getCache().putLong(String.format("appSign%s", task.getIconUrl()), System.currentTimeMillis());
		}
	}

	/**
	 * needsRecheck is set once a recheck has run; missionListenerAdded keeps the rank 12 mission
	 * listener from being added twice.
	 */
	boolean finishPending, needsRecheck, missionListenerAdded;

	/**
	 * Caches a true result of hasLaunchIntent so later resumes skip the lookup; nothing resets it
	 * to false.
	 */
	boolean authorized = false;

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		// Reset so a click after returning can start the channel again.
		downloadState = 0;
		if (task == null) {
			return;
		}
		if (!authorized) {
			authorized = WallRuntimeCache.hasLaunchIntent(this, task);
		}
		if (authorized) {// 设置立即试用状态
			if (actionButton != null) {
				actionButton.setText("继续体验");
			}
			// A completed task closes the dialog at once.
			if (actionButton != null && task != null && task.getLevel() == ItemType.TaskStatus.COMPLETED) {
				actionButton.setText("任务已完成");
				finish();

			} else if (task.getLevel() == ItemType.TaskStatus.STARTED) {
				String key = String.format("appSign%s", task.getIconUrl());
				long time = WallApp.getInstance(this).getCache().getLong(key);
				long now = System.currentTimeMillis();
				// Example: a stamp at t and a resume at t + 7 s give 7000 > 5000, so the check
				// runs; a resume at t + 3 s does nothing. A zero or missing stamp skips the check.
				if (time > 0) {
					if (now - time > 5 * 1000) {
						if (task == null) {
							return;
						}
						needsRecheck = true;
						Logger.logDebug("alert onResume");
						if (task != null && task.getLevel() != ItemType.TaskStatus.COMPLETED) {
							// Moving the stamp to now keeps quick successive resumes from
							// repeating the check.
							WallApp.getInstance(this).getCache().putLong(key, now);
						} else {
							return;
						}
						// Ranks 13 and 12 only log here, and ranks 10 and 11 do nothing.
						if (task.getRank() == 13) {
							Logger.logDebug("getYoumiAppDetailInfo");
						} else if (task.getRank() == 12) {
							Logger.logDebug("getDuomengData true");
						} else if (task.getRank() == 14) {
							// When the channel reports the sign finished, the sign-finish
							// broadcast goes out, and this activity's own SignFinishReceiver also
							// matches it.
							if (LbWallManager.getSignFinishState(this, task.getChannel().getRemark())) {
								if (actionButton != null) {
									actionButton.setText("任务已完成");
								}
								sendSignFinish(groupPosition, childPosition, task.getIconUrl());
							} else {
								// Otherwise the "appBack1" flag is set and the count is compared
								// with the channel's extra flag: a count of 3 against 3 starts the
								// service, a count of 2 shows a keep-trying toast.
								String appBack1 = "appBack1" + task.getClickCount();

								WallManager.getInstance(this).getConfigStore().putBoolean(appBack1, true);
								int count = AppTaskManager.getTotalCount(this, "1", String.valueOf(task.getClickCount()));
								Logger.logDebug("taste:" + count);
								if (count >= task.getChannel().getExtraFlag()) {
									ServiceLauncher.start(this, task.getChannel().getAppId(), "1", handler, task.getIconUrl(), 0, groupPosition, childPosition, false);
								} else {
									WallApp.getInstance(this).toast.showToast(null, "任务未完成,请继续体验");

								}
							}
						} else if (task.getRank() == 10) {

						} else if (task.getRank() == 11) {

						}

					}
				}

			}
		}
	}

	/**
	 * Shared with the LbWallManager and ServiceLauncher calls so their results reach DownHandler
	 * for this activity.
	 */
	Handler handler = new DownHandler(this);

	/**
	 * The action names are prefixed with the host package name, so only broadcasts built with the
	 * same prefix match.
	 */
	public void registerActionReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(getPackageName() + ".action_app_download_progress");
		filter.addAction(getPackageName() + ".action.add_score.success");
		filter.addAction(getPackageName() + ".j_android.intent.action.add_downloading_app");
		registerReceiver(actionReceiver, filter);
	}

	/**
	 * Created with the activity but registered only on the first rank 11 click.
	 */
	private BroadcastReceiver actionReceiver = new ProgressReceiver(this);

	private void registerMissionListener() {
		DOW.getInstance(this).addMissionListener(this, new DowMissionListener(this));
	}

	private void registerSignFinishReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("jhsdk.broadcastreceiverregister.sign.finish");
		filter.addAction("weijiasdk.broadcastreceiverregister.sign.finish");
		// Integer.MAX_VALUE puts this receiver first for ordered broadcasts of these actions.
		filter.setPriority(Integer.MAX_VALUE);

		registerReceiver(signFinishReceiver, filter);
	}

	private BroadcastReceiver signFinishReceiver = new SignFinishReceiver(this);

	/**
	 * This action is also in this activity's own sign-finish filter; the extras are childPosition,
	 * groupPosition and packageName.
	 */
	final void sendSignFinish(int groupPosition, int childPosition, String packageName) {
		Intent intent = new Intent("jhsdk.broadcastreceiverregister.sign.finish");
		Bundle bundle = new Bundle();
		bundle.putInt("childPosition", childPosition);
		bundle.putInt("groupPosition", groupPosition);
		bundle.putString("packageName", packageName);

		intent.putExtras(bundle);
		sendBroadcast(intent);

	}

	/**
	 * Carries the same extras on a ".finish2" action, which this activity's own filter does not
	 * include.
	 */
	final void sendSignFinish2(int groupPosition, int childPosition, String packageName) {
		Intent intent = new Intent("jhsdk.broadcastreceiverregister.sign.finish2");
		Bundle bundle = new Bundle();

		bundle.putInt("groupPosition", groupPosition);
		bundle.putInt("childPosition", childPosition);
		bundle.putString("packageName", packageName);
		intent.putExtras(bundle);
		sendBroadcast(intent);
	}

	/**
	 * Only the first call flips the task to EXPIRED and broadcasts sign-out; later calls do
	 * nothing. Requires a non-null task.
	 */
	final void markExpired(int groupPosition, int childPosition, String packageName) {
		if (task.getLevel() != ItemType.TaskStatus.EXPIRED) {
			task.setLevel(ItemType.TaskStatus.EXPIRED);

			Logger.logDebug("过期该任务:" + groupPosition + " " + packageName);
			sendSignOut(groupPosition, childPosition, packageName);
		}
	}

	/**
	 * Sent on the "sign.out2" action with the same three extras as the finish broadcasts.
	 */
	private void sendSignOut(int groupPosition, int childPosition, String packageName) {
		Intent intent = new Intent("jhsdk.broadcastreceiverregister.sign.out2");
		Bundle bundle = new Bundle();
		bundle.putInt("groupPosition", groupPosition);
		bundle.putInt("childPosition", childPosition);
		bundle.putString("packageName", packageName);
		intent.putExtras(bundle);
		sendBroadcast(intent);
	}

}
