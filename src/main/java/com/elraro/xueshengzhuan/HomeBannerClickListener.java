/*
 * Handles taps on home banner images. It maps the pager position to a banner entry and appends the
 * user id, session id, a timestamp, an MD5 signature and app version details to the entry's URL.
 * The URL then opens either in an external viewer or in ActXHJ. Taps do nothing when the pager's
 * loop mode is off or the entry has no URL.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.elraro.xueshengzhuan.entity.CourseDetail;
import com.elraro.xueshengzhuan.entity.ExamRecord;
import com.elraro.xueshengzhuan.imgcycle.CycleViewPager;
import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.Md5Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class HomeBannerClickListener implements CycleViewPager.BannerClickListener {

	final ActHome homeActivity;

	HomeBannerClickListener(ActHome activity) {
		this.homeActivity = activity;
	}

	@Override
	public void onItemClick(ExamRecord exam, int position, View imageView) {
		if (this.homeActivity.bannerPager.isLoopEnabled()) {
			int pos = position;
			// With more than one banner, the position is shifted down by one before wrapping. For
			// three banners, position 4 gives (4-1)%3 = 0 and position 1 gives 0. With a single
			// banner, every position maps to index 0.
			if (this.homeActivity.bannerItems.size() > 1)
				pos = pos - 1;
			pos = pos % this.homeActivity.bannerItems.size();
			ExamRecord examInfo = this.homeActivity.bannerItems.get(pos);
			String url = examInfo.getTitle();
			if (AppUtils.isEmptyOrNullText(url))
				return;
			// Banners with this code also report an ad event before opening.
			if ("推吧".equals(examInfo.getCode()))
				this.homeActivity.reportAdEvents();
			CourseDetail user = this.homeActivity.baseObj.appContext.getCurrentUser();
			String uid = this.homeActivity.baseObj.appContext.getString("UserId");
			String sessionid = this.homeActivity.baseObj.appContext.getString("JSESSIONID");
			String nickname = user.getGrade();
			try {
				nickname = URLEncoder.encode(nickname, "utf8");
			} catch (UnsupportedEncodingException exc) {
				exc.printStackTrace();
			}
			long timestamp = System.currentTimeMillis();
			// The sign is the MD5 hex of uid, session id and the same timestamp sent as time,
			// joined in that order.
			String sign = Md5Util
					.md5Hex(uid + sessionid + timestamp);
			// Parameters start with & when the URL already has a query string, otherwise with ?.
			if (url.indexOf("?") != -1)
				url += "&userId=" + uid + "&sessionId=" + sessionid
						+ "&time=" + timestamp
						+ "&sign=" + sign
						+ "&app=android&appVersion="
						+ AppUtils.getVersionName(this.homeActivity)
						+ "&nickName=" + nickname;

			else
				url += "?userId=" + uid + "&sessionId=" + sessionid
						+ "&time=" + timestamp
						+ "&sign=" + sign
						+ "&app=android&appVersion="
						+ AppUtils.getVersionName(this.homeActivity)
						+ "&nickName=" + nickname;

			// Version parameters are always appended with &, which is valid because a query string
			// exists after either branch above.
			url += "&versionCode="
					+ AppUtils.getVersionCode(this.homeActivity)
					+ "&versionName="
					+ AppUtils.getVersionName(this.homeActivity);

			// Status 1 first tries an external ACTION_VIEW. If starting it throws, the exception
			// is swallowed and the ActXHJ page loads the URL instead.
			if (examInfo.getStatus() == 1)
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					this.homeActivity.startActivity(intent);
					return;
				} catch (Exception e) {
				}
			Intent intent = new Intent(this.homeActivity,
					ActXHJ.class);
			intent.putExtra("title", examInfo.getCode());
			intent.putExtra("loadurl", url);
			this.homeActivity.startActivity(intent);
		}
	}
}
