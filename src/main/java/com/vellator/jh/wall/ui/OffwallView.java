/*
 * Builds one merged offer list. loadAD gets the channel config through withChannel. loadChannels
 * then puts into waiting each of channels 11–15 that the config lists and starts OfferWallLoader
 * with handler. handler stores each arriving list in lists, keyed by its what, until waiting is
 * empty; show then merges the lists into items and binds a new adapter. A click opens a detail
 * screen carrying position and viewTag, and finishReceiver uses these two values in finish2/out2
 * broadcasts to mark or drop that row. destoy unregisters the receiver.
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lb.lbsdkwall.net.HttpCallback;
import com.lb.lbsdkwall.net.HttpRequester;
import com.vellator.jh.wall.data.WallApp;
import com.vellator.jh.wall.manager.JhWallManager;
import com.vellator.jh.wall.manager.OfferWallLoader;
import com.vellator.jh.wall.model.AdChannel;
import com.vellator.jh.wall.model.ApiResponse;
import com.vellator.jh.wall.model.ItemType;
import com.vellator.jh.wall.model.WallAd;
import com.vellator.jh.wall.ui.adapter.OffwallListAdapter;
import com.vellator.jh.wall.ui.downstate.AlertDownActivity;
import com.vellator.jh.wall.ui.downstate.DownActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 聚合积分墙列表：取渠道参数，按参数加载各渠道的任务（消息11~15，积分墙的第二个列表为17），
 * 按渠道优先级和条数合并后显示；点击任务打开详情（百度渠道为对话框），任务完成或失效时更新列表。
 * 加载完后通知宿主：1 重新计算列表高度，2 检查新手引导
 */
public class OffwallView {
	static final String CONFIG_URL = JhWallManager.host + "api/v1/adTask/getApp";
	static final int[] CHANNELS = { 11, 12, 13, 14, 15 };
	/** 积分墙（14）第二个列表的消息 */
	static final int SECOND_LIST = 17;

	public ListView listView;
	final Activity activity;
	final Handler hostHandler;
	/**
	 * Millisecond timestamp sent with every detail intent and checked in finishReceiver, so reply
	 * broadcasts meant for another OffwallView instance are ignored.
	 */
	final long viewTag = System.currentTimeMillis();
	/**
	 * All default to true; of these flags, show reads only allSignIsLoad, and when it is false
	 * only items with category 0 are kept.
	 */
	private boolean loadWeijia = true, loadDianle = true, loadYoumi = true, loadDuomeng = true, loadBaidu = true,
			allSignIsLoad = true;
	private AdChannel channel;
	private final Set<Integer> waiting = new HashSet<Integer>();
	/**
	 * Latest list per message code (11–15, plus 17), cleared only when loadChannels starts a new
	 * load.
	 */
	private final Map<Integer, List<WallAd>> lists = new HashMap<Integer, List<WallAd>>();
	/**
	 * Rows the adapter displays; openTask and finishReceiver index into it by list position, so it
	 * must match the shown list.
	 */
	final List<WallAd> items = new ArrayList<WallAd>();
	private OffwallListAdapter adapter;

	final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// An obj that is not a List counts as an empty result, so one failed channel still
			// lets waiting drain and the list appear.
			lists.put(msg.what, msg.obj instanceof List ? (List<WallAd>) msg.obj : new ArrayList<WallAd>());
			waiting.remove(msg.what);
			// 17 is never put in waiting. Once waiting is empty, every later message, such as a
			// late 17, enters this branch again and posts another show that includes it.
			if (waiting.isEmpty()) {
				// 积分墙的第二个列表紧跟在14之后发出，排在它后面再显示
				post(new Runnable() {
					@Override
					public void run() {
						show();
					}
				});
			}
		}
	};

	private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// -1 is used when the extra is missing, and it never equals a timestamp viewTag.
			if (intent.getLongExtra("viewTag", -1) != viewTag) {
				return;
			}
			int position = intent.getIntExtra("position", -1);
			// Ignores stale positions, for example one left behind after an earlier out2 removed a
			// row.
			if (position < 0 || position >= items.size()) {
				return;
			}
			// finish2 marks the row completed in place; the only other registered action, out2,
			// removes the row.
			if (intent.getAction().endsWith("finish2")) {
				items.get(position).setLevel(ItemType.TaskStatus.COMPLETED);
				if (items.get(position).getRank() == 14) {
					items.get(position).getDetail().setInstallCount(1);
				}
			} else {
				items.remove(position);
			}
			adapter.notifyDataSetChanged();
			// Message 1 makes the host recompute the list height after the change.
			notifyHost(1);
		}
	};

	public OffwallView(Activity activity, RelativeLayout container, int type, Handler handler) {
		this.activity = activity;
		this.hostHandler = handler;
		listView = new ListView(activity);
		listView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openTask(position);
			}
		});
		container.addView(listView);
		// Only the relayed finish2/out2 actions are registered here, not the first-level install
		// broadcasts.
		IntentFilter filter = new IntentFilter("jhsdk.broadcastreceiverregister.install.finish2");
		filter.addAction("jhsdk.broadcastreceiverregister.install.out2");
		activity.registerReceiver(finishReceiver, filter);
	}

	public void setLoadWeijia(boolean load) {
		loadWeijia = load;
	}

	public void setLoadDianle(boolean load) {
		loadDianle = load;
	}

	public void setLoadYoumi(boolean load) {
		loadYoumi = load;
	}

	public void setLoadDuomeng(boolean load) {
		loadDuomeng = load;
	}

	public void setLoadBaidu(boolean load) {
		loadBaidu = load;
	}

	/** 点入渠道（16）没有任务列表，不用加载 */
	public void setLoadDianru(boolean load) {
	}

	/** 是否显示签到类任务 */
	public void setAllSignIsLoad(boolean load) {
		allSignIsLoad = load;
	}

	public boolean isLoadWeijia() {
		return loadWeijia;
	}

	public boolean isLoadDianle() {
		return loadDianle;
	}

	public boolean isLoadYoumi() {
		return loadYoumi;
	}

	public boolean isLoadDuomeng() {
		return loadDuomeng;
	}

	public boolean isLoadBaidu() {
		return loadBaidu;
	}

	/**
	 * 加载任务
	 */
	public void loadAD(final boolean initDuomeng) {
		withChannel(activity, new ChannelReady() {
			@Override
			public void onChannel(AdChannel config) {
				// A missing config still calls show, which clears items and notifies the host, so
				// its loading layout always goes away.
				if (config == null) {
					show();
				} else {
					loadChannels(config, initDuomeng);
				}
			}
		});
	}

	/**
	 * withChannel calls this once: synchronously when the cache can be used, otherwise from the
	 * HTTP callback.
	 */
	interface ChannelReady {
		/** config为null表示没取到 */
		void onChannel(AdChannel config);
	}

	/**
	 * 取渠道参数：缓存里有时直接用，否则向服务器取（失败时提示网络错误）
	 */
	static void withChannel(final Activity activity, final ChannelReady ready) {
		AdChannel cached = JhWallManager.getDevApp(activity);
		// The cached config is used only if the appDataCache flag is also set, and the code below
		// sets that flag only after a successful fetch.
		if (cached != null && WallApp.getInstance(activity).getCache().getBoolean("appDataCache")) {
			ready.onChannel(cached);
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("appId", JhWallManager.getAppId(activity));
		params.put("packageName", activity.getPackageName());
		new HttpRequester(activity).get(CONFIG_URL, params, "UTF-8", new HttpCallback() {
			@Override
			public void onSuccess(String response) {
				ApiResponse answer = ApiResponse.fromJson(response);
				// Both an unsuccessful status and an unparsable message go to onFailure, so the
				// user sees the network toast and ready receives null.
				AdChannel config = answer.isSuccess() ? AdChannel.fromJson(answer.getMessage()) : null;
				if (config == null) {
					onFailure(response);
					return;
				}
				// The config is stored before the flag is set, so a set flag means a config was
				// already written.
				JhWallManager.setDevApp(activity, config);
				WallApp.getInstance(activity).getCache().putBoolean("appDataCache", true);
				ready.onChannel(config);
			}

			@Override
			public void onFailure(String response) {
				WallApp.getInstance(activity).toast.showToast(null, "网络连接失败,请稍后在尝试");
				ready.onChannel(null);
			}
		});
	}

	void loadChannels(AdChannel config, boolean initDuomeng) {
		channel = config;
		lists.clear();
		waiting.clear();
		Map<Integer, Integer> priority = config.getPriorityMap();
		// Only channels present in the priority map are awaited; for example, a map with keys 11
		// and 14 gives waiting {11, 14}.
		for (int key : CHANNELS) {
			if (priority != null && priority.containsKey(key)) {
				waiting.add(key);
			}
		}
		// With nothing to wait for, no message would ever trigger show, so it is called directly.
		if (waiting.isEmpty()) {
			show();
			return;
		}
		// Only messages sent to handler drain waiting, so every awaited channel has to be answered
		// there.
		OfferWallLoader.showOffers(this, activity, handler, config, initDuomeng);
	}

	/**
	 * 合并各渠道：优先渠道在前，其余按渠道优先级，每个渠道最多取它的条数
	 */
	void show() {
		// items is rebuilt from scratch, so repeated show calls never duplicate rows.
		items.clear();
		if (channel != null) {
			final Map<Integer, Integer> priority = channel.getPriorityMap();
			List<Integer> order = new ArrayList<Integer>(lists.keySet());
			// 17 is removed before sorting and added back last, so the second list always follows
			// every ranked channel.
			order.remove(Integer.valueOf(SECOND_LIST));
			Collections.sort(order, new java.util.Comparator<Integer>() {
				@Override
				public int compare(Integer a, Integer b) {
					return rank(a) - rank(b);
				}

				int rank(Integer key) {
					// The designated first channel sorts ahead of all priority values, and
					// channels with no priority sort last.
					if (key == JhWallManager.getQudaoFirst()) {
						return -1;
					}
					// Example: priorities {11:3, 12:1, 14:2} with 14 as the first channel give the
					// order 14, 12, 11.
					return priority != null && priority.containsKey(key) ? priority.get(key) : Integer.MAX_VALUE;
				}
			});
			if (lists.containsKey(SECOND_LIST)) {
				order.add(SECOND_LIST);
			}
			for (Integer key : order) {
				List<WallAd> list = lists.get(key);
				// 17 has no cap. Other channels are cut at getRatio, and the cap counts entries
				// before the category filter, so filtered-out entries still use up slots.
				int limit = key == SECOND_LIST ? list.size() : channel.getRatio(key);
				for (int i = 0; i < list.size() && i < limit; i++) {
					if (allSignIsLoad || list.get(i).getCategory() == 0) {
						items.add(list.get(i));
					}
				}
			}
			adapter = new OffwallListAdapter(items, activity, channel, this);
			listView.setAdapter(adapter);
		}
		// Both messages are sent even when channel is null, so the host always hides its loading
		// layout.
		notifyHost(1);
		notifyHost(2);
	}

	void openTask(int position) {
		WallAd ad = items.get(position);
		// Channel 15 rows open AlertDownActivity and all other rows open DownActivity; the
		// position and viewTag extras come back in the reply broadcast.
		Intent intent = new Intent(activity, ad.getRank() == 15 ? AlertDownActivity.class : DownActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("viewTag", viewTag);
		intent.putExtra("object", ad);
		activity.startActivity(intent);
	}

	private void notifyHost(int what) {
		if (hostHandler != null) {
			hostHandler.sendEmptyMessage(what);
		}
	}

	public void destoy() {
		// Removes pending list messages and posted show runnables. A second unregister throws
		// IllegalArgumentException, which is caught here.
		handler.removeCallbacksAndMessages(null);
		try {
			activity.unregisterReceiver(finishReceiver);
		} catch (IllegalArgumentException e) {
			// 已注销
		}
	}
}
