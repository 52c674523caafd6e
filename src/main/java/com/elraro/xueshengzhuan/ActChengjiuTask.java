/*
 * Shows eight achievement cards, each a map of display values, and on a tap either opens the
 * screen where that card's progress is made or claims its reward once progress reaches the target.
 * onCreate seeds the cards with defaults, then loadAchievements gets the stage list from a cached
 * JSON string or through a background runnable. parseAchievements turns that JSON into ScoreRecord
 * stages, adds their rewards to the cards and starts the completed-stage loader. refreshProgress
 * then merges the current user's counters and the completed stages into the cards. Claims go
 * through finishAchievement, and the thread field keeps performTask from starting a second claim
 * while one is pending.
 */
package com.elraro.xueshengzhuan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.lb.lbsdkwall.util.ScreenUtils;
import com.elraro.xueshengzhuan.adapter.TaskCardAdapter;
import com.elraro.xueshengzhuan.entity.CourseDetail;
import com.elraro.xueshengzhuan.entity.ScoreRecord;
import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.HttpUtil;
import com.elraro.xueshengzhuan.util.JsonUtils;
import com.elraro.xueshengzhuan.util.Md5Util;
import com.elraro.xueshengzhuan.util.ServerConfig;
import com.elraro.xueshengzhuan.util.TitleBarFactory;
import com.elraro.xueshengzhuan.view.CustomListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActChengjiuTask extends ActBase {
	/**
	 * One card per list position 0 to 7; that order must match indexOfTask, the switch in
	 * performTask and the indices used in refreshProgress.
	 */
	List<HashMap<String, Object>> taskList;
	CustomListView listView;
	TaskCardAdapter adapter;
	/**
	 * Stage records parsed from the achievement JSON: label is the stage id as text, score its
	 * target and timestamp its reward.
	 */
	ArrayList<ScoreRecord> taskIds;
	/**
	 * Maps a card position to the id of its last completed stage, as read by updateTaskProgress;
	 * fetchTaskStates replaces it with an empty map before each reload.
	 */
	HashMap<Integer, String> taskCompleteIds;
	/**
	 * Non-null while a reward claim is pending; performTask sets it and finishAchievement clears
	 * it.
	 */
	Thread thread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout main = createLayout();
		setContentView(main);

		taskList = new ArrayList<HashMap<String, Object>>();
		HashMap<Integer, String> joinTaskID_Map = new HashMap<Integer, String>();

		// Card keys: time is current progress, total the target, point the reward, totalpoint the
		// summed stage rewards, finish "0" or "1", jieduan the stage shown, dotag the button text.
		HashMap<String, Object> cell1 = new HashMap<String, Object>();
		cell1.put("title", "累计下载任务次数");
		cell1.put("time", "0");
		cell1.put("total", "10");
		cell1.put("point", "10000");
		cell1.put("totalpoint", 0);
		cell1.put("finish", "0");
		cell1.put("jieduan", 1);
		// The default taskId is the first stage id, which falls inside the range indexOfTask maps
		// to this position.
		cell1.put("taskId", 5001);
		cell1.put("dotag", "做任务");
		cell1.put("picId", R.drawable.xiazai);
		taskList.add(cell1);

		HashMap<String, Object> cell2 = new HashMap<String, Object>();
		cell2.put("title", "累计应用签到次数");
		cell2.put("time", "0");
		cell2.put("total", "3");
		cell2.put("point", "10000");
		cell2.put("totalpoint", 0);
		cell2.put("finish", "0");
		cell2.put("jieduan", 1);
		cell2.put("taskId", 15001);
		cell2.put("dotag", "去签到");
		cell2.put("picId", R.drawable.qiandao);
		taskList.add(cell2);

		HashMap<String, Object> cell3 = new HashMap<String, Object>();
		cell3.put("title", "累计兑换成功次数");
		cell3.put("time", "0");
		cell3.put("total", "1");
		cell3.put("finish", "0");
		cell3.put("point", "10000");
		cell3.put("totalpoint", 0);
		cell3.put("taskId", 16001);
		cell3.put("jieduan", 1);
		cell3.put("dotag", "去兑换");
		cell3.put("picId", R.drawable.duihuan);
		taskList.add(cell3);

		HashMap<String, Object> cell4 = new HashMap<String, Object>();
		cell4.put("title", "累计成功兑换金额");
		cell4.put("time", "0");
		cell4.put("total", "2000000");
		cell4.put("finish", "0");
		cell4.put("point", "20000");
		cell4.put("totalpoint", 0);
		cell4.put("jieduan", 1);
		cell4.put("taskId", 8001);
		cell4.put("dotag", "去兑换");
		cell4.put("picId", R.drawable.leijiduih);
		taskList.add(cell4);

		HashMap<String, Object> cell5 = new HashMap<String, Object>();
		cell5.put("title", "一级徒弟兑换总数");
		cell5.put("time", "0");
		cell5.put("total", "1");
		cell5.put("finish", "0");
		cell5.put("point", "10000");
		cell5.put("totalpoint", 0);
		cell5.put("jieduan", 1);
		cell5.put("taskId", 4001);
		cell5.put("dotag", "去收徒");
		cell5.put("picId", R.drawable.yijitudi);
		taskList.add(cell5);

		HashMap<String, Object> cell6 = new HashMap<String, Object>();
		cell6.put("title", "累计一级徒弟总数");
		cell6.put("time", "0");
		cell6.put("total", "5");
		cell6.put("finish", "0");
		cell6.put("point", "10000");
		cell6.put("totalpoint", 0);
		cell6.put("jieduan", 1);
		cell6.put("taskId", 16101);
		cell6.put("dotag", "去收徒");
		cell6.put("picId", R.drawable.leijiyiji);
		taskList.add(cell6);

		HashMap<String, Object> cell7 = new HashMap<String, Object>();
		cell7.put("title", "累计全部任务总数");
		cell7.put("time", "0");
		cell7.put("total", "10");
		cell7.put("finish", "0");
		cell7.put("point", "10000");
		cell7.put("totalpoint", 0);
		cell7.put("jieduan", 1);
		cell7.put("taskId", 16201);
		cell7.put("dotag", "做任务");
		cell7.put("picId", R.drawable.quanburenw);
		taskList.add(cell7);

		HashMap<String, Object> cell8 = new HashMap<String, Object>();
		cell8.put("title", "开通一次学生赚VIP");
		cell8.put("time", "0");
		cell8.put("total", "1");
		cell8.put("finish", "0");
		cell8.put("point", "100000");
		cell8.put("totalpoint", 0);
		// The VIP card starts at stage 0; refreshProgress later sets 0 or 8 depending on the
		// user's VIP state.
		cell8.put("jieduan", 0);
		cell8.put("taskId", 16301);
		cell8.put("dotag", "去开通");
		cell8.put("picId", R.drawable.vip);
		taskList.add(cell8);

		// The adapter reads the same map objects, so later in-place edits only need
		// notifyDataSetChanged.
		adapter = new TaskCardAdapter(this, taskList);
		listView.setAdapter(adapter);

		loadAchievements();
	}

	@SuppressLint("ResourceAsColor")
	private LinearLayout createLayout() {
		int topHeight = (int) (50.0F * density);
		LinearLayout main = new LinearLayout(this);
		main.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		main.setOrientation(LinearLayout.VERTICAL);
		main.setBackgroundColor(getResources().getColor(R.color.background));

		View bar = TitleBarFactory.backTitleBar(this, density, "成就任务");
		main.addView(bar);

		listView = new CustomListView(this);
		listView.setCacheColorHint(0);

		int paddingTopPx = ScreenUtils.dpToPx(this, 10.0F);
		int px5 = ScreenUtils.dpToPx(this, 5.0F);
		listView.setPadding(px5, paddingTopPx, px5, paddingTopPx);

		listView.setDivider(new ColorDrawable(getResources().getColor(
				R.color.background)));
		listView.setDividerHeight(px5 / 2);
		listView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		listView.setSelector(new ColorDrawable(android.R.color.transparent));
		listView.setVerticalScrollBarEnabled(false);
		listView.setOnItemClickListener(new AchievementItemClick(this));

		final ScrollView scrollView = new ScrollView(this);
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		scrollView.addView(listView);
		main.addView(scrollView);
		return main;
	}

	/**
	 * 成就任务操作
	 */
	public void performTask(int position) {
		// Progress below target navigates away; progress at target on an unfinished card with no
		// pending claim starts a claim instead.
		HashMap<String, Object> map = taskList.get(position);
		int curVal = Integer.parseInt(map.get("time").toString());// 当前进度
		int maxVal = Integer.parseInt(map.get("total").toString());// 最大进度

		if (curVal < maxVal) {
			Intent intent = null;
			// Cases follow the card order in onCreate, e.g. position 6, the total task count, also
			// opens the task list.
			switch (position) {
			case 0:// 去下载
			case 6:
				intent = new Intent(this, ActMyTask.class);
				startActivity(intent);
				break;
			case 1:// 去签到
				intent = new Intent(this, ActTaskSign.class);
				startActivity(intent);
				break;
			case 2:// 去兑换
			case 3:
				intent = new Intent(this, ActMain.class);
				intent.putExtra("type", 2);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			case 4:// 去收徒
			case 5:
				intent = new Intent(this, ActMain.class);
				intent.putExtra("type", 1);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			case 7:// 开通vip
				CourseDetail user = baseObj.appContext.getCurrentUser();
				String userId = baseObj.appContext.getString("UserId");
				String userKey = baseObj.appContext.getString("JSESSIONID");
				// The nickName query value is taken from the user's grade field and URL-encoded;
				// if encoding fails, the raw value is sent.
				String nickName = user.getGrade();
				try {
					nickName = URLEncoder.encode(nickName, "utf8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				long ts = System.currentTimeMillis();
				// The signature covers user id, session key and timestamp in that order; the
				// timestamp is sent as the time parameter.
				String sign = Md5Util.md5Hex(userId + userKey + ts);
				String url = "https://app.example/user_vip.html";
				// Picks "&" or "?" as the separator depending on whether the base URL already has
				// a query; this URL has none, so the else branch runs.
				if (url.indexOf("?") != -1) {
					url += "&userId=" + userId + "&sessionId=" + userKey
							+ "&time" + "=" + ts + "&sign=" + sign
							+ "&app=android&appVersion="
							+ AppUtils.getVersionName(this) + "&nickName="
							+ nickName;
				} else {
					url += "?userId=" + userId + "&sessionId=" + userKey
							+ "&time" + "=" + ts + "&sign=" + sign
							+ "&app=android&appVersion="
							+ AppUtils.getVersionName(this) + "&nickName="
							+ nickName;
				}
				intent = new Intent(this, ActXHJ.class);
				intent.putExtra("title", "VIP会员");
				intent.putExtra("loadurl", url);
				intent.putExtra("funcName", "VIP收益榜");
				startActivity(intent);
				break;
			default:
				break;
			}
			// Runs after every navigation case, including default, so this screen closes whenever
			// progress is below target.
			finish();
		} else {
			// 标志为0 && 进度满 && 线程为空时，完成成就提交到服务器
			if (Integer.parseInt(map.get("finish").toString()) == 0
					&& curVal == maxVal && thread == null) {
				// The runnable receives this card's map; thread stays non-null until
				// finishAchievement resets it, so repeated taps add no claims.
				thread = new Thread(new ChengjiuTaskIdRunnable(this, map));
				thread.start();
			}
		}
	}

	// ======================================成就
	// 读取后台的json数据=================================
	private void loadAchievements() {
		// Reset here so stages from an earlier load are not counted twice.
		taskIds = new ArrayList<ScoreRecord>();

		// Fetches fresh JSON when the one-day throttle on "time_chengjiu_json" allows it;
		// otherwise it reuses the cached string and falls back to a fetch only if the cache is
		// empty.
		if (AppUtils.shouldRunThrottled(baseObj, "time_chengjiu_json", 24 * 60 * 60 * 1000L)) {
			fetchAchievementJson();
		} else {
			String json = baseObj.appContext.getString("chengjiu_json");
			if (!AppUtils.isEmpty(json)) {
				parseAchievements(json);
			} else {
				fetchAchievementJson();
			}
		}
	}

	private void fetchAchievementJson() {
		// This local variable shadows the field, so loading the stage list never blocks reward
		// claims.
		Thread thread = new Thread(new LoadPointsJsonRunnable(this));
		thread.start();
	}

	/**
	 * 解析成就内容
	 */
	void parseAchievements(String json) {
		try {
			JSONArray arr = new JSONArray(json);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.optJSONObject(i);
				ScoreRecord sr = new ScoreRecord();
				int taskId = obj.optInt("id");
				long award = obj.optLong("point");
				sr.setLabel(String.valueOf(taskId));
				// getInt throws on a missing condition, which ends the loop and skips
				// fetchTaskStates; the other fields use opt getters and default instead.
				sr.setScore(obj.getInt("condition"));
				sr.setTimestamp(award);
				sr.setIndex(indexOfTask(taskId));
				taskIds.add(sr);

				// Ids outside every range give -1 and still add a ScoreRecord but change no card.
				int idx = indexOfTask(taskId);
				if (idx > -1 && idx < taskList.size()) {
					HashMap<String, Object> map = taskList.get(idx);
					// Sums rewards over all stages of one card, e.g. stages 5001 at 100 and 5002
					// at 200 leave card 0 with 300.
					long sumPoint = Integer.parseInt(map.get("totalpoint").toString());// 成就分值
					sumPoint += award;
					map.put("totalpoint", sumPoint);
				}
			}
			// The completed-stage load starts only after every stage record is in taskIds, since
			// updateTaskProgress looks records up there.
			fetchTaskStates();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void fetchTaskStates() {
		taskCompleteIds = new HashMap<Integer, String>();
		Thread thread = new Thread(new LoadAchievementIndexRunnable(this));
		thread.start();
	}

	/**
	 * 完成任务
	 */
	void finishAchievement(String taskId) {
		// The session cookie from app storage authenticates the claim request.
		String url = ServerConfig.getBaseUrl() + "/api/v1/achievement/finish?taskId=" + taskId;
		String cookie = baseObj.appContext.getString("cookie");

		String json = HttpUtil.getTextWithCookie(url, "UTF-8", cookie);
		int award = JsonUtils.getInt(json, "point");
		String errorMsg = JsonUtils.getString(json, "msg");

		// A positive point value means the claim succeeded; zero or a missing value falls through
		// to the error branches.
		if (award > 0) {
			CourseDetail user = baseObj.appContext.getCurrentUser();
			user.setStartTime(user.getStartTime() + award);
			user.setEndTime(user.getEndTime() + award);
			// Counts one more finished task, the counter refreshProgress uses for card 6.
			user.setMaxStudents(user.getMaxStudents() + 1);
			user.setPriority(user.getPriority() + award);
			baseObj.appContext.updateUser(user);
			// 服务器提示的消息
			String awardTip = JsonUtils.getString(errorMsg, "message");
			if (AppUtils.isEmpty(awardTip)) {
				awardTip = "领取奖励成功，获得" + AppUtils.formatMoney(award, 2, true);
			}
			baseObj.showDialogWithOptions("友情提示", awardTip, R.string.ok, false);
			// Reloads completed stages so the claimed card moves on to its next stage.
			fetchTaskStates();
		} else if (json.indexOf("session_error") != -1) {
			baseObj.autoLogin();
		} else {
			String error = JsonUtils.getString(json, "error");
			if (!AppUtils.isEmpty(error)) {
				baseObj.showToast(error);
			} else {
				baseObj.showToast("系统繁忙，请稍后再试！");
			}
		}
		// Cleared on every outcome, so the user can retry after a failed claim.
		thread = null;
	}

	/**
	 * 查找对应的分值记录选项
	 */
	private ScoreRecord findAchievement(String taskId) {
		// Linear scan returning the first stage whose label matches, or null if none does.
		for (int i = 0; i < taskIds.size(); i++) {
			ScoreRecord sr = taskIds.get(i);
			if (sr.getLabel().equals(taskId)) {
				return sr;
			}
		}
		return null;
	}

	/**
	 * 更新任务进度
	 * 
	 * @param idx
	 *            该项的顺序ID
	 * @param curVal
	 *            当前数据
	 * @param maxVal
	 *            该项的最大初始值
	 * @param baseTaskId
	 *            该项的基础ID
	 * @param rewardBase
	 *            该项任务ID的基数，用于计算阶段
	 */
	private void updateTaskProgress(int idx, long curVal, int maxVal, String baseTaskId, int rewardBase) {
		// A card with a completed stage shows the next stage, e.g. completed "5002" gives next
		// "5003"; reaching the final id such as "5007" marks the card finished. Without a
		// completed stage the card keeps its default target and only its progress is clamped.
		if (taskCompleteIds.containsKey(idx)) {
			String taskId = taskCompleteIds.get(idx);
			if (!baseTaskId.equals(taskId)) {
				String nextId = String.valueOf(Integer.parseInt(taskId) + 1);
				// If no stage record has the next id, the card is left unchanged.
				for (int i = 0; i < taskIds.size(); i++) {
					ScoreRecord taskIdScore = taskIds.get(i);
					if (taskIdScore.getLabel().equals(nextId)) {
						HashMap<String, Object> map = taskList.get(idx);
						// Progress is capped at the stage target so the card shows full rather
						// than over-full.
						if (curVal >= taskIdScore.getScore()) {
							map.put("time", taskIdScore.getScore());
						} else {
							map.put("time", curVal);
						}
						map.put("total", taskIdScore.getScore());
						map.put("point", taskIdScore.getTimestamp());
						// The stage number is the id minus its base, e.g. 5003 % 5000 = 3.
						map.put("jieduan", Integer.parseInt(nextId) % rewardBase);
						map.put("taskId", taskIdScore.getLabel());
						break;
					}
				}
			} else {
				ScoreRecord tStc = findAchievement(baseTaskId);
				if (tStc != null) {
					HashMap<String, Object> map = taskList.get(idx);
					map.put("time", tStc.getScore());
					map.put("total", tStc.getScore());
					map.put("point", tStc.getTimestamp());
					// Stage 7 marks a completed final stage; with finish "1" performTask no longer
					// starts claims for this card.
					map.put("jieduan", 7);
					map.put("finish", "1");
					map.put("taskId", baseTaskId);
				}
			}
		} else {
			// Guards against a position past the card list when no stage has been completed.
			if (idx < taskList.size()) {
				HashMap<String, Object> map = taskList.get(idx);
				map.put("time", curVal > maxVal ? maxVal : curVal);
			}
		}
	}

	/**
	 * 更新进度条
	 */
	final void refreshProgress() {
		// Each call pairs a card position with the user counter that drives it, the default target
		// from onCreate, the final stage id and the id base.
		CourseDetail user = baseObj.appContext.getCurrentUser();
		updateTaskProgress(0, user.getWeeks(), 10, "5007", 5000);// 下载任务数
		updateTaskProgress(1, user.getEnrolled(), 3, "15007", 15000);// app签到
		updateTaskProgress(2, user.getPrice(), 1, "16007", 16000);// app兑换
		updateTaskProgress(3, user.getCreatedAt(), 2000000, "8007", 8000);// 成功金额
		updateTaskProgress(4, user.getSortOrder(), 1, "4007", 4000);// 徒弟兑换数
		updateTaskProgress(5, user.getDuration(), 5, "16107", 16100);
		updateTaskProgress(6, user.getMaxStudents(), 10, "16207", 16200);

		// The VIP card has a single stage, so a completed entry marks it done without looking at
		// any stage record.
		if (taskCompleteIds.containsKey(7)) {
			HashMap<String, Object> map = taskList.get(7);
			map.put("time", 1);
			map.put("jieduan", 8);
			map.put("finish", "1");
		} else {
			if (7 < taskList.size()) {
				HashMap<String, Object> map = taskList.get(7);
				// Without a completed entry, a positive serial shows the VIP card as reached at
				// stage 8, which performTask can then claim.
				map.put("time", user.getSerial() > 0 ? 1 : 0);
				map.put("jieduan", user.getSerial() > 0 ? 8 : 0);
			}
		}
		// Needed because the card maps were changed in place.
		adapter.notifyDataSetChanged();
	}

	int indexOfTask(int taskId) {
		// Bounds are exclusive, e.g. 5001 to 5019 give 0 while 5000 and 5020 give -1.
		int index = -1;
		if (taskId > 5000 && taskId < 5020) {
			index = 0;
		} else if (taskId > 15000 && taskId < 15020) {
			index = 1;
		} else if (taskId > 16000 && taskId < 16020) {
			index = 2;
		} else if (taskId > 8000 && taskId < 8020) {
			index = 3;
		} else if (taskId > 4000 && taskId < 4020) {
			index = 4;
		} else if (taskId > 16100 && taskId < 16120) {
			index = 5;
		} else if (taskId > 16200 && taskId < 16220) {
			index = 6;
		} else if (taskId > 16300 && taskId < 16320) {
			index = 7;
		}
		return index;
	}
}
