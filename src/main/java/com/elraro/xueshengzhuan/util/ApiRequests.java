/*
 * Wraps each server endpoint in one method that joins ServerConfig.getBaseUrl() with a fixed path,
 * builds a query string or form body by plain string concatenation, and hands it to a matching
 * HttpUtil call with "UTF-8" as the charset. Free-text values such as nicknames, accounts and
 * feedback go through encodeParam first; every other value is concatenated exactly as passed. Most
 * calls take a cookie string from the caller and pass it on unchanged. The two visitor-login
 * calls, retrievePassword and the login calls return a String[] from HttpUtil, while the rest
 * return a String. decode works the other way and pulls a JSON value back out of a cookie string.
 */
package com.elraro.xueshengzhuan.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class ApiRequests {

	/**
	 * Percent-encodes a value as UTF-8 for a query or form body; String.valueOf turns null into
	 * the text "null" before encoding, so null never reaches the encoder. The catch returns the
	 * value unencoded, and every Java platform is required to support UTF-8.
	 */
	public static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	/**
	 * 解出cookie中携带的JSON（如 user=%7B%22sum%22%3A%225%22%7D），没有时返回空字符串
	 *
	 * @param cookie
	 */
	public String decode(String cookie) {
		// A null cookie is treated as empty, so the loop sees one empty part and the method falls
		// through to "". The cookie is split on ";" and the first part whose decoded value starts
		// with "{" is returned; later parts are never looked at.
		for (String part : (cookie == null ? "" : cookie).split(";")) {
			// Limit 2 splits only at the first "=", so any "=" inside the value stays in pair[1];
			// a part with no "=" gives one element, an empty value, and is skipped.
			String[] pair = part.trim().split("=", 2);
			try {
				// With the example above, pair[1] "%7B%22sum%22%3A%225%22%7D" decodes to
				// {"sum":"5"}, which starts with "{" and is returned.
				String value = pair.length == 2 ? URLDecoder.decode(pair[1], "UTF-8") : "";
				if (value.startsWith("{")) {
					return value;
				}
			} catch (Exception e) {
				// A malformed percent sequence makes URLDecoder throw; the error is logged and the
				// loop moves on to the next part, so one bad part does not stop the search.
				AppUtils.logDebug("decode cookie: " + e.getMessage());
			}
		}
		return "";
	}

	/**
	 * 首次启动
	 * 
	 * @param ts
	 *            时间戳
	 * @param phoneModel
	 *            手机型号
	 * @param imei
	 *            手机识别码
	 * @param imsi
	 *            SIM卡识别码
	 * @param androidId
	 *            android id
	 * @param net
	 *            网络类型
	 * @param referer
	 *            推广渠道
	 * @param sign
	 *            校验码
	 * @param version_code
	 *            版本号
	 * @param data
	 */
	public String[] visitorLogin(String ts, String phoneModel, String imei,
			String imsi, String androidId, String net, String referer,
			String sign, String version_code, String data) {
		// Posts the device fields as a form body with keys grouped in users[...] brackets. None of
		// these values go through encodeParam, so they reach the body exactly as passed.
		return HttpUtil
				.postWithSessionCookies(
						ServerConfig.getBaseUrl() + "/api/v1/users/visitorLogin/new",
						"UTF-8",
						"ts=" + ts + "&users[phoneModel]=" + phoneModel
								+ "&users[imei]=" + imei + "&users[androidId]="
								+ androidId + "&users[referer]=" + referer
								+ "&users[imsi]=" + imsi + "&sign=" + sign
								+ "&net=" + net + "&version_code="
								+ version_code + "&data=" + data, "");
	}

	/**
	 * 首次启动（第三方账号）
	 * 
	 * @param ts
	 *            时间戳
	 * @param phoneModel
	 *            手机型号
	 * @param imei
	 *            手机识别码
	 * @param imsi
	 *            SIM卡识别码
	 * @param androidId
	 *            android id
	 * @param net
	 *            网络类型
	 * @param referer
	 *            推广渠道
	 * @param sign
	 *            校验码
	 * @param version_code
	 *            版本号
	 * @param data
	 * @param openId
	 * @param nickname
	 *            昵称
	 * @param headUrl
	 *            头像地址
	 * @param loginType
	 *            登录类型
	 * @param sex
	 * @param userId
	 */
	public String[] visitorLoginWithOpenId(String ts, String phoneModel,
			String imei, String imsi, String androidId, String net,
			String referer, String sign, String version_code, String data,
			String openId, String nickname, String headUrl, String loginType,
			String sex, String userId) {
		// Same body as visitorLogin plus the third-party fields, posted to the openid path. Only
		// nickname and headUrl are run through encodeParam: a nickname "a&b" becomes "a%26b", so
		// its "&" is not read as the start of a new field.
		return HttpUtil
				.postWithSessionCookies(
						ServerConfig.getBaseUrl() + "/api/v1/users/visitorLogin/openid",
						"UTF-8",
						"ts=" + ts + "&users[phoneModel]=" + phoneModel
								+ "&users[imei]=" + imei + "&users[androidId]="
								+ androidId + "&users[referer]=" + referer
								+ "&users[imsi]=" + imsi + "&sign=" + sign
								+ "&net=" + net + "&version_code="
								+ version_code + "&data=" + data + "&openid="
								+ openId + "&nickname=" + encodeParam(nickname)
								+ "&headUrl=" + encodeParam(headUrl) + "&userId=" + userId + "&loginType=" + loginType + "&sex=" + sex, "");
	}

	/**
	 * 登陆
	 * 
	 * @param ts
	 * @param mobile
	 * @param imei
	 * @param imsi
	 * @param password
	 * @param versionCode
	 * @param sign
	 * @param userId
	 */
	public String[] login(String ts, String mobile, String imei, String imsi,
			String password, String versionCode, String sign, String userId) {
		// Sends the login as a GET with every field in the query; the password goes through
		// Md5Util.md5Hex before it is placed there, so callers pass the plain password. Unlike
		// loginWithCode it sends userId and takes no cookie.
		return HttpUtil.getWithCookies(ServerConfig.getBaseUrl()
				+ "/api/v1/users/login?ts=" + ts + "&users[mobile]=" + mobile
				+ "&users[imsi]=" + imsi + "&users[imei]=" + imei
				+ "&users[password]=" + Md5Util.md5Hex(password)
				+ "&version_code=" + versionCode + "&sign=" + sign
				+ "&userId="+userId, "UTF-8");
	}

	/**
	 * 退出
	 * 
	 * @param cookie
	 */
	public String logOut(String cookie) {
		return HttpUtil.getTextWithCookie(ServerConfig.getBaseUrl()
				+ "/api/v1/users/logOut", "UTF-8", cookie);
	}

	public String[] loginWithCode(String ts, String mobile, String imsi,
			String imei, String password, String code, String sign,
			String versionCode, String cookie) {
		// codeParam stays empty unless a code is given, so an empty code sends users[code] not at
		// all. code must not be null, since equals is called on it. Example: code "1234" inserts
		// "&users[code]=1234" right after the password.
		String codeParam = "";
		if (!code.equals(""))
			codeParam = "&users[code]=" + code;
		// Unlike login, this passes the caller's cookie through HttpUtil.getWithCookie and sends
		// no userId.
		return HttpUtil
				.getWithCookie(
						ServerConfig.getBaseUrl() + "/api/v1/users/login?ts=" + ts
								+ "&users[mobile]=" + mobile + "&users[imsi]="
								+ imsi + "&users[imei]=" + imei
								+ "&users[password]=" + Md5Util.md5Hex(password)
								+ codeParam + "&version_code=" + versionCode
								+ "&sign=" + sign, "UTF-8", cookie);
	}

	/**
	 * 忘记密码
	 * 
	 * @param mobile
	 *            手机号
	 * @param imei
	 *            手机识别码
	 */
	public String[] retrievePassword(String mobile, String imei) {
		// Uses singular user[...] keys and posts with no cookie, returning HttpUtil's array as is.
		return HttpUtil.postWithSessionCookies(ServerConfig.getBaseUrl()
				+ "/api/retrievePasswordX", "UTF-8", "user[mobile]=" + mobile
				+ "&user[imei]=" + imei, "");
	}

	/**
	 * 根据验证码修改密码
	 * 
	 * @param mobile
	 * @param code
	 * @param cookie
	 */
	public String resetPasswordByCode(String mobile, String code, String cookie) {
		// Posts mobile and code as a form body together with the caller's cookie.
		return HttpUtil.postWithCookie(ServerConfig.getBaseUrl()
				+ "/api/codeAndPassword", "UTF-8", "mobile=" + mobile
				+ "&code=" + code, "", cookie);
	}

	/**
	 * 刷新用户信息
	 * 
	 * @param cookie
	 * @param userId
	 */
	public String refreshToken(String cookie, String userId) {
		// userId goes in the query unencoded and the response text is returned unchanged.
		return HttpUtil.getTextWithCookie(ServerConfig.getBaseUrl()
				+ "/api/v1/users/refresh?userId=" + userId, "UTF-8", cookie);
	}

	/**
	 * 申请提现
	 * 
	 * @param userId
	 * @param imei
	 * @param phoneModel
	 * @param withdrawType
	 * @param account
	 * @param userCouponId
	 * @param userName
	 * @param cookie
	 */
	public String submitWithdraw(String userId, String imei,
			String phoneModel, int withdrawType, String account,
			String userCouponId, String userName, String cookie) {
		// account and username are encoded as free text; withdrawType is an int appended as its
		// decimal digits, e.g. 2 gives "withdraw[withdraw_type]=2". phoneModel sits outside the
		// withdraw[...] group.
		return HttpUtil.postWithCookie(ServerConfig.getBaseUrl()
				+ "/api/v1/userOrder/withdraws", "UTF-8",
				"withdraw[user_id]=" + userId + "&withdraw[imei]=" + imei
						+ "&withdraw[withdraw_type]=" + withdrawType
						+ "&withdraw[account]=" + encodeParam(account)
						+ "&withdraw[userCouponId]=" + userCouponId
						+ "&withdraw[username]=" + encodeParam(userName) + "&phoneModel="
						+ phoneModel, "", cookie);
	}

	/**
	 * 提现记录
	 */
	public String listWithdraws(String cookie) {
		return HttpUtil.getTextWithCookie(ServerConfig.getBaseUrl()
				+ "/api/v1/userOrder/list_withdraws", "UTF-8", cookie);
	}

	/**
	 * 活动分享到微信
	 */
	public String shareOrderWeChat(String imei, String imsi, String androidId,
			String phoneModel, int taskId, String sign, String cookie) {
		// sign is handed to HttpUtil.postSigned as its own argument instead of being placed in the
		// body; phone_type is always 0 in the body.
		return HttpUtil.postSigned(ServerConfig.getBaseUrl()
				+ "/api/v1/userTask/orderSharewx", "UTF-8", "imsi=" + imsi
				+ "&imei=" + imei + "&android_id=" + androidId
				+ "&phone_model=" + phoneModel + "&taskId=" + taskId
				+ "&phone_type=0", "", sign, cookie);
	}

	/**
	 * 修改密码
	 * 
	 * @param password
	 * @param newPassword
	 * @param cookie
	 */
	public String changePassword(String password, String newPassword,
			String cookie) {
		return HttpUtil.postWithCookie(ServerConfig.getBaseUrl()
				+ "/api/v1/users/password", "UTF-8", "user[password]="
				+ password + "&user[new_password]=" + newPassword, "", cookie);
	}

	/**
	 * 推荐排名
	 * 
	 * @param cookie
	 */
	public String refererRanking(String cookie) {
		return HttpUtil.getTextWithCookie(ServerConfig.getBaseUrl()
				+ "/api/v1/public/referer_ranking", "UTF-8", cookie);
	}

	/**
	 * 积分排行
	 * 
	 * @param cookie
	 */
	public String allPointRanking(String cookie) {
		return HttpUtil.getTextWithCookie(ServerConfig.getBaseUrl()
				+ "/api/v1/public/all_point_ranking", "UTF-8", cookie);
	}

	/**
	 * 公告
	 * 
	 * @param cookie
	 */
	public String announcements(String cookie) {
		// The query carries a fixed mobie_type=android, spelled as the server path expects it
		// here.
		return HttpUtil.getTextWithCookie(ServerConfig.getBaseUrl()
				+ "/api/v1/announcements?mobie_type=android", "UTF-8", cookie);
	}

	/**
	 * 检查版本
	 * 
	 * @param pluginPackageName
	 * @param pluginVersion
	 * @param userId
	 * @param versionType
	 */
	public String checkVersion(String pluginPackageName, String pluginVersion,
			String userId, int versionType) {
		// The one request here that sends no cookie, through HttpUtil.getText; versionType is
		// appended as decimal digits.
		return HttpUtil.getText(ServerConfig.getBaseUrl()
				+ "/api/v1/version/new?userId=" + userId
				+ "&pluginPackageName=" + pluginPackageName
				+ "&pluginVersion=" + pluginVersion + "&versionType="
				+ versionType, "UTF-8");
	}

	/**
	 * 当前积分信息
	 * 
	 * @param cookie
	 */
	public String currentPoint(String cookie) {
		return HttpUtil.getTextWithCookie(ServerConfig.getBaseUrl()
				+ "/api/v1/userPoint/findCurrentPoint", "UTF-8", cookie);
	}

	/**
	 * 自定义任务图片
	 * 
	 * @param pluginPackageName
	 * @param imei
	 * @param typeId
	 * @param cookie
	 */
	public String customTaskPicture(String pluginPackageName, String imei,
			int typeId, String cookie) {
		// typeId is appended as a path segment: 3 requests /api/customTaskPicture/index/3.
		return HttpUtil.getTextWithCookie(ServerConfig.getBaseUrl()
				+ "/api/customTaskPicture/index/" + typeId, "UTF-8", cookie);
	}

	/***
	 * 查询聚合墙积分
	 * 
	 * @param cookie
	 */
	public String selectPoint(String cookie) {
		return HttpUtil.getTextWithCookie(ServerConfig.getBaseUrl()
				+ "/api/v1/juhe/select/point", "UTF-8", cookie);
	}

	/**
	 * 分享文章
	 * 
	 * @param cookie
	 * @param articleId
	 * @param shareType
	 * @param imei
	 * @param imsi
	 * @param phoneModel
	 * @param phone_type
	 */
	public String shareArticle(String cookie, int articleId, int shareType,
			String imei, String imsi, String phoneModel, String phone_type) {
		// One millisecond timestamp feeds both ts and the dateTime parameter, so the two always
		// agree. ts hashes imsi, imei and the time joined with no separator: imsi "A", imei "B",
		// time 1000 hashes "AB1000".
		long dataTime = System.currentTimeMillis();
		String ts = Md5Util.md5Hex(imsi + imei + dataTime);

		return HttpUtil.getTextWithCookie(ServerConfig.getBaseUrl()
				+ "/api/v1/usersArticle/shareArticle?articleId=" + articleId
				+ "&shareType=" + shareType + "&imei=" + imei + "&imsi=" + imsi
				+ "&phoneModel=" + phoneModel + "&dateTime=" + dataTime
				+ "&ts=" + ts, "UTF-8", cookie);
	}

	public String updateOpenId(String openId, String cookie) {
		// The openId argument is sent under the query key code.
		return HttpUtil.getTextWithCookie(ServerConfig.getBaseUrl()
				+ "/api/v1/users/update/openid?code=" + openId, "UTF-8", cookie);
	}

	/**
	 * 通知公告
	 * 
	 * @param cookie
	 */
	public String noticeList(String cookie) {
		return HttpUtil.getTextWithCookie(ServerConfig.getBaseUrl()
				+ "/api/v1/getNoticeList", "UTF-8", cookie);
	}

	/**
	 * 修改通知的状态
	 * 
	 * @param noticeId
	 * @param cookie
	 */
	public String changeNoticeState(String noticeId, String cookie) {
		return HttpUtil.getTextWithCookie(ServerConfig.getBaseUrl()
				+ "/api/v1/chageNoticeState?noticeId=" + noticeId, "UTF-8",
				cookie);
	}

	/**
	 * 反馈
	 * 
	 * @param content
	 * @param noticeId
	 * @param cookie
	 */
	public String addFeedback(String content, String noticeId, String cookie) {
		// content is encoded since it is free text; noticeId is appended as given.
		return HttpUtil.postWithCookie(ServerConfig.getBaseUrl()
				+ "/api/v1/addFeedback", "UTF-8", "content=" + encodeParam(content)
				+ "&noticeId=" + noticeId, "", cookie);
	}

	public String stuNotice(String userId, String toId, String content,
			int type, String cookie) {
		// content is encoded; toId is sent under the key toUid and type as decimal digits.
		return HttpUtil.postWithCookie(ServerConfig.getBaseUrl()
				+ "/api/v1/stuNotice", "UTF-8", "content=" + encodeParam(content)
				+ "&user_id=" + userId + "&toUid=" + toId + "&type=" + type,
				"", cookie);
	}

	/**
	 * 根据用户id删除会话
	 */
	public String deleteNoticesByUser(String cookie) {
		return HttpUtil.getTextWithCookie(ServerConfig.getBaseUrl()
				+ "/api/notice/delByUserId", "UTF-8", cookie);
	}

	/**
	 * 删除通知
	 */
	public String deleteNotice(String id, String cookie) {
		return HttpUtil.getTextWithCookie(ServerConfig.getBaseUrl()
				+ "/api/deleteNotice/byIdAndUserId?id=" + id, "UTF-8", cookie);
	}

	/**
	 * 查询邀请列表
	 * 
	 * @param currentPage
	 * @param cookie
	 */
	public String inviteList(int currentPage, String cookie) {
		// currentPage is appended as decimal digits, e.g. 2 gives currentPage=2.
		return HttpUtil.getTextWithCookie(ServerConfig.getBaseUrl()
				+ "/api/v1/userInvite/list/new?currentPage=" + currentPage,
				"UTF-8", cookie);
	}

	public String cancelOrder(String orderId, String cookie) {
		// Posts orderId as a form body with the caller's cookie.
		return HttpUtil.postWithCookie(ServerConfig.getBaseUrl()
				+ "/api/v1/userOrder/cancelOrder", "UTF-8", "orderId="
				+ orderId, "", cookie);
	}
}
