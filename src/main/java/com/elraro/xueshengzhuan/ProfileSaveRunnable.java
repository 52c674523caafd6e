/*
 * Posts the edited profile as a form body with the stored cookie. When the server reports status
 * 1, it copies the values into activity.user, saves them through updateUser and sets resultCode
 * 41. A session error triggers autoLogin and asks the user to save again instead of retrying. The
 * progress dialog is dismissed on every path.
 */
package com.elraro.xueshengzhuan;

import com.elraro.xueshengzhuan.util.ApiRequests;
import com.elraro.xueshengzhuan.util.HttpUtil;
import com.elraro.xueshengzhuan.util.JsonUtils;
import com.elraro.xueshengzhuan.util.ServerConfig;
import com.umeng.analytics.MobclickAgent;

class ProfileSaveRunnable implements Runnable {
	ProfileSaveRunnable(ActMyDetailInfo activity, String nickName,
			String banJi, String number) {
        this.activity = activity;
		this.nickname = nickName;
		this.qq = banJi;
		this.alipay = number;
	}

	@Override
	public void run() {
		String host = ServerConfig.getBaseUrl();
		String url = host + "/api/v1/users/update/new";

		// Only the three strings pass through encodeParam; sex, job and birthday go in raw. For
		// example, gender 1 and education 2 add "&user[sex]=1&user[job]=2".
		String body = "";
		body += "user[nickname]=" + ApiRequests.encodeParam(nickname);
		body += "&user[sex]=" + activity.gender;
		body += "&user[job]=" + activity.education;
		body += "&user[birthday]=" + activity.birthday;
		body += "&user[qq]=" + ApiRequests.encodeParam(qq);
		body += "&user[alipay]=" + ApiRequests.encodeParam(alipay);

		String result = HttpUtil.postWithCookie(url, "UTF-8", body, "", activity.actHelper.appContext.getString("cookie"));

		// Success is matched as a substring in either its double-quoted or single-quoted form, so
		// no JSON parsing happens here.
		if (result.indexOf("status\":\"1\"") != -1 || result.indexOf("status':'1'") != -1) {
			MobclickAgent.onEvent(activity, "completeInfo");
			// Nickname is stored through setGrade, qq through setDescription and alipay through
			// setLocation; VipLinkClickListener reads the nickname back with getGrade.
			activity.user.setGrade(nickname);
			activity.user.setDescription(qq);
			activity.user.setLocation(alipay);
			activity.user.setRank(activity.gender);
			activity.user.setCategory(activity.birthday);
			activity.user.setQuota(activity.education);
			activity.actHelper.appContext.updateUser(activity.user);
			activity.actHelper.showToast("资料保存成功！");
            activity.resultCode = 41;
		} else {
			if (result.indexOf("session_error") != -1) {
                activity.actHelper.autoLogin();
                activity.actHelper.showToast("页面失效，已为您重新登录，请重新保存！");
            } else if (result.indexOf("\"error\":") != -1) {
                activity.actHelper.showDialogWithOptions("资料保存失败", JsonUtils.getString(result,
                        "error"), R.string.gotit, false);
            } else {
                activity.actHelper.showToast("资料保存失败！");
            }
		}
        activity.actHelper.dismissProgressDialog();
    }

    private final String alipay;
    final ActMyDetailInfo activity;
    private final String nickname;
    private final String qq;
}
