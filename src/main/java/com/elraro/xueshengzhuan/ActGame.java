/*
 * Shows a game list built in code. A loading text fills the screen while GameLoadTask runs on a
 * new thread and fills gameItems. showGames then swaps the loading text for the list, or turns it
 * into an empty message. The back button (id 10000001) finishes the activity, and
 * GameItemClickListener handles taps on rows.
 */
package com.elraro.xueshengzhuan;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lb.lbsdkwall.util.ScreenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elraro.xueshengzhuan.util.TitleBarFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The games list: loaded from the server off the UI thread, each game opened by GameItemClickListener.
 */
public class ActGame extends ActBase {
	/** One game of the list; name holds its task id, url its name, status its link and time its icon. */
	public class GameRecord {
		String name, url, status, time;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}
	}

	/**
	 * Written by the loader and read by showGames; showGames hands the adapter a copy, so later
	 * changes to this list do not alter the rows on screen.
	 */
	List<GameRecord> gameItems = new ArrayList<GameRecord>();
	ListView listView;
	TextView loadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(getResources().getColor(R.color.background));
		layout.addView(TitleBarFactory.backTitleBar(this, density, "游戏"));

		loadingView = new TextView(this);
		loadingView.setText("加载中...");
		loadingView.setGravity(Gravity.CENTER);
		// The loading text takes all the space under the title bar, and the list starts out GONE
		// in its place.
		loadingView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		layout.addView(loadingView);

		listView = new ListView(this);
		listView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		listView.setVisibility(View.GONE);
		listView.setOnItemClickListener(new GameItemClickListener(this));
		layout.addView(listView);
		setContentView(layout);

		// The id is only found after setContentView has attached the title bar.
		findViewById(10000001).setOnClickListener(new FinishClickListener(this));
		// The loader starts last, so the views it leads to (through showGames) already exist.
		new Thread(new GameLoadTask(this)).start();
	}

	/** Shows the loaded games; called on the UI thread once GameLoadTask is done. */
	void showGames() {
		// The same view serves as the empty message, with new text, when no game was loaded.
		loadingView.setText("暂无游戏");
		loadingView.setVisibility(gameItems.isEmpty() ? View.VISIBLE : View.GONE);
		listView.setVisibility(gameItems.isEmpty() ? View.GONE : View.VISIBLE);
		listView.setAdapter(new GameAdapter(new ArrayList<GameRecord>(gameItems)));
	}

	/** A row per game: its icon and its name. */
	class GameAdapter extends BaseAdapter {
		final List<GameRecord> games;

		GameAdapter(List<GameRecord> games) {
			this.games = games;
		}

		@Override
		public int getCount() {
			return games.size();
		}

		@Override
		public Object getItem(int position) {
			return games.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows have no stable id, so the position serves as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each row is built anew, with 10 dp padding around it and between the icon and the
			// name.
			int padding = ScreenUtils.dpToPx(ActGame.this, 10);
			LinearLayout row = new LinearLayout(ActGame.this);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(padding, padding, padding, padding);
			row.setBackgroundColor(getResources().getColor(R.color.white));
			row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			ImageView icon = new ImageView(ActGame.this);
			int size = ScreenUtils.dpToPx(ActGame.this, 45);
			icon.setLayoutParams(new LinearLayout.LayoutParams(size, size));
			// ImageLoader fetches the image in the background and sets it on the view when it
			// arrives.
			ImageLoader.getInstance().displayImage(games.get(position).getTime(), icon);
			row.addView(icon);
			TextView name = new TextView(ActGame.this);
			name.setPadding(padding, 0, 0, 0);
			name.setTextSize(16);
			name.setTextColor(getResources().getColor(R.color.black1));
			name.setText(games.get(position).getUrl());
			row.addView(name);
			return row;
		}
	}
}
