/*
 * Background job that fetches the game task list with the session cookie. It parses each JSON
 * array entry into an ActGame.GameRecord appended to the activity's gameItems, then posts
 * GameListLoadedCallback so that showGames runs on the UI thread. A reply counts as a list only if
 * it contains a "taskId" key. Otherwise, a session_error reply triggers autoLogin and one retry,
 * so at most two requests are made.
 */
package com.elraro.xueshengzhuan;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.elraro.xueshengzhuan.util.HttpUtil;
import com.elraro.xueshengzhuan.util.ServerConfig;

class GameLoadTask implements Runnable {

	final ActGame gameActivity;

	GameLoadTask(ActGame game) {
		this.gameActivity = game;
	}

	@Override
	public void run() {

		// a session error triggers a re-login and one more attempt
		for (int i = 0; i < 2; i++) {
			String baseUrl = ServerConfig.getBaseUrl() + "/api/v1/task/game/list";
			String json = HttpUtil.getTextWithCookie(baseUrl, "UTF-8",
					this.gameActivity.baseObj.appContext.getString("cookie"));
			int position = json.indexOf("\"taskId\":");
			if (position != -1) {
				try {
					JSONTokener parser = new JSONTokener(json);
					JSONArray array = new JSONArray(parser);
					for (int j = 0; j < array.length(); j++) {
						JSONObject jsonObject = (JSONObject) array
								.opt(j);
						ActGame.GameRecord appInfo = this.gameActivity.new GameRecord();

						String name = jsonObject.getString("taskId");
						String url = jsonObject.optString("name");
						String status = jsonObject.optString("icon");
						String time = jsonObject.optString("url");

						appInfo.setName(name);
						appInfo.setUrl(url);
						appInfo.setStatus(time);
						appInfo.setTime(status);

						this.gameActivity.gameItems.add(appInfo);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			} else {
				position = json.indexOf("session_error");
				if (position != -1 && this.gameActivity.baseObj.autoLogin())
					continue;
				else
					break;
			}
		}
		// Posted even when nothing loaded, so the activity always gets its showGames call.
		this.gameActivity.baseObj.handler.post(new GameListLoadedCallback(this));
	}
}
