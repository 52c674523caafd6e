/*
 * Builds the sign-in task list. The constructor gets the channel config through
 * OffwallView.withChannel. load then puts the awaited message codes in waiting and starts
 * AdListLoader. handler appends each arriving list to taskNoGroup until waiting is empty; show
 * then groups the tasks by date into an expanded ExpandableListView and sends message 1 to the
 * host. A child click opens AlertSignDownActivity with its group and child positions, and
 * finishReceiver uses these positions from the reply broadcasts.
 */
package com.vellator.jh.wall.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.vellator.jh.wall.manager.AdListLoader;
import com.vellator.jh.wall.manager.JhWallManager;
import com.vellator.jh.wall.model.AdChannel;
import com.vellator.jh.wall.model.ItemType;
import com.vellator.jh.wall.model.SignGroup;
import com.vellator.jh.wall.model.WallAd;
import com.vellator.jh.wall.ui.adapter.SignWallListAdapter;
import com.vellator.jh.wall.ui.downstate.AlertSignDownActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 聚合签到墙：取渠道参数，加载各渠道的签到任务（消息1001~1006），按日期分组显示；点击任务打开签到对话框，
 * 签到完成或失效时更新列表。加载完后通知宿主消息1
 */
public class SignWallView {
	static final int REQUEST_SIGN = 1201;

	/** 所有签到任务（未分组） */
	public List<WallAd> taskNoGroup = new ArrayList<WallAd>();
	final Activity activity;
	final Handler hostHandler;
	final ExpandableListView listView;
	private final Set<Integer> waiting = new HashSet<Integer>();
	private List<SignGroup> groups = new ArrayList<SignGroup>();
	private SignWallListAdapter adapter;

	final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if (msg.obj instanceof List) {
				// Lists are appended, not replaced, and an obj that is not a List still counts its
				// code as answered.
				taskNoGroup.addAll((List<WallAd>) msg.obj);
			}
			waiting.remove(msg.what);
			if (waiting.isEmpty()) {
				show();
			}
		}
	};

	private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int group = intent.getIntExtra("groupPosition", -1), child = intent.getIntExtra("childPosition", -1);
			// Positions refer to the groups built by the last show; values out of range are
			// ignored.
			if (group < 0 || group >= groups.size() || child < 0 || child >= groups.get(group).getRecords().size()) {
				return;
			}
			WallAd task = groups.get(group).getRecords().get(child);
			if (intent.getAction().endsWith("finish2")) {
				task.setLevel(ItemType.TaskStatus.COMPLETED);
			} else {
				// The task is removed from both its group and the flat list, so a later show that
				// regroups taskNoGroup does not bring it back.
				groups.get(group).getRecords().remove(child);
				taskNoGroup.remove(task);
			}
			adapter.notifyDataSetChanged();
		}
	};

	public SignWallView(final Activity activity, RelativeLayout container, Handler handler) {
		this.activity = activity;
		this.hostHandler = handler;
		listView = new ExpandableListView(activity);
		listView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		listView.setGroupIndicator(null);
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id) {
				Intent intent = new Intent(activity, AlertSignDownActivity.class);
				intent.putExtra("groupPosition", groupPosition);
				intent.putExtra("childPosition", childPosition);
				intent.putExtra("object", groups.get(groupPosition).getRecords().get(childPosition));
				activity.startActivityForResult(intent, REQUEST_SIGN);
				return true;
			}
		});
		container.addView(listView);
		IntentFilter filter = new IntentFilter("jhsdk.broadcastreceiverregister.sign.finish2");
		filter.addAction("jhsdk.broadcastreceiverregister.sign.out2");
		activity.registerReceiver(finishReceiver, filter);
		// Called last because withChannel may call back synchronously from the cache, and
		// everything load relies on must already be set up.
		OffwallView.withChannel(activity, new OffwallView.ChannelReady() {
			@Override
			public void onChannel(AdChannel config) {
				load(config);
			}
		});
	}

	void load(AdChannel config) {
		// Without a config show still runs, producing an empty list and message 1, so the host
		// shows its no-task toast.
		if (config == null) {
			show();
			return;
		}
		// 点乐的签到列表总会加载（消息1001），其余渠道按参数（渠道12~16的消息为1002~1006）
		waiting.add(1001);
		Map<Integer, Integer> priority = config.getPriorityMap();
		// Example: a priority map with keys 12 and 15 gives waiting {1001, 1002, 1005}.
		for (int key = 12; key <= 16; key++) {
			if (priority != null && priority.containsKey(key)) {
				waiting.add(990 + key);
			}
		}
		AdListLoader.loadAdLists(activity, handler, config);
	}

	void show() {
		// Groups are rebuilt from the whole flat list, and the receiver's positions refer to this
		// new grouping.
		groups = SignGroup.groupByDate(taskNoGroup);
		adapter = new SignWallListAdapter(this, groups, activity, JhWallManager.getDevApp(activity));
		listView.setAdapter(adapter);
		for (int i = 0; i < groups.size(); i++) {
			listView.expandGroup(i);
		}
		if (hostHandler != null) {
			hostHandler.sendEmptyMessage(1);
		}
	}

	/** 签到对话框关闭后刷新列表 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// adapter stays null until the first show, so a result arriving earlier is ignored.
		if (requestCode == REQUEST_SIGN && adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public void destoy() {
		// Removes pending list messages, then unregisters finishReceiver; the exception from a
		// second unregister is caught.
		handler.removeCallbacksAndMessages(null);
		try {
			activity.unregisterReceiver(finishReceiver);
		} catch (IllegalArgumentException e) {
			// 已注销
		}
	}
}
