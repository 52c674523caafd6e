/*
 * Keeps the wall's process-wide settings in static fields and stores per-app options through
 * WallApp key-value storage under "jhwall_" keys. The toast type, the toast colour and the
 * parameter string are also pushed to LbWallManager, so the two layers match only when callers use
 * these setters. The skin getters fall back to fixed colours when nothing is stored, and getPoint
 * applies jhPointRate3 to the bonus of every listener. The init methods prepare the Dianle and
 * Youmi SDKs with app keys and a user ID.
 */
package com.vellator.jh.wall.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import com.cy.cy.AdManager;
import com.cy.cy.os.OffersManager;
import com.cy.cy.os.df.DiyOfferWallManager;
import com.vellator.jh.wall.data.WallApp;
import com.vellator.jh.wall.model.AdChannel;
import com.lb.lbsdkwall.util.Logger;
import com.vellator.jh.wall.util.PriceFormatter;
import com.lb.lbsdkwall.util.ValueUtils;
import com.lb.lbsdkwall.manager.LbWallManager;
import com.shujunxsz.DevInit;

import java.util.Date;

public class JhWallManager {

	// 吐司类型
	public static final int TOAST_NORMAL = 1;
	/**
	 * The setter does not check against TOAST_NORMAL or TOAST_CUSTOM, so any int is stored and
	 * forwarded; the stored type starts at 0, which is neither of them.
	 */
	public static final int TOAST_CUSTOM = 2;
	// 当前吐司类型
	private static int mToastType;
	/**
	 * Title text size, 14 until changed; the setter takes any float, with no range check.
	 */
	private static float TITLE_SIZE = 14;
	// 自定义吐司背景颜色，默认为黑色
	private static int mToastViewBColor = Color.BLACK;
	/**
	 * This field is public and mutable, so its getter and setter add nothing over direct access,
	 * and nothing here sets it.
	 */
	public static Date dianle_date;
	/**
	 * 是否适配点乐积分墙
	 */
	public static boolean isSetTTHB_DianleSize = false;

	public static final String host = "http://www.wall-service.example/LbWall/";

	/**
	 * 百度积分系统接口
	 */
	public static final String host_baidu = "http://points.wall-service.example/ElraroXSZ/api/p/juhe/select/baidu/point";

	/**
	 * Like isControlInstallPrice and isControlBlackMenu declared further down, this flag starts
	 * false and is only read and written through its accessors.
	 */
	private static boolean isControlAppCount;

	public static int getToastType() {
		return mToastType;
	}

	// 积分倍数
	public static double jhPointRate3 = 100000d;

	/**
	 * Stores the type locally and forwards it to LbWallManager in the same call, so both keep the
	 * same value.
	 */
	public static void setToastType(int toastType) {
		mToastType = toastType;
		LbWallManager.setToastType(toastType);
	}

	public static float getTITLE_SIZE() {
		return TITLE_SIZE;
	}

	public static void setTITLE_SIZE(float tITLE_SIZE) {
		TITLE_SIZE = tITLE_SIZE;
	}

	public static int getmToastViewBColor() {
		return mToastViewBColor;
	}

	/**
	 * The black default applies only locally until the first call; after that the same colour is
	 * also forwarded to LbWallManager.
	 */
	public static void setmToastViewBColor(int mToastViewBColor1) {
		mToastViewBColor = mToastViewBColor1;
		LbWallManager.setmToastViewBColor(mToastViewBColor1);
	}

	public static Date getDianle_date() {
		return dianle_date;
	}

	public static void setDianle_date(Date dianle_date) {
		JhWallManager.dianle_date = dianle_date;
	}

	public static boolean isControlAppCount() {
		return isControlAppCount;
	}

	public static void setControlAppCount(boolean isControlAppCount) {
		JhWallManager.isControlAppCount = isControlAppCount;
	}

	public static boolean isControlInstallPrice() {
		return isControlInstallPrice;
	}

	public static void setControlInstallPrice(boolean isControlInstallPrice) {
		JhWallManager.isControlInstallPrice = isControlInstallPrice;
	}

	public static boolean isControlBlackMenu() {
		return isControlBlackMenu;
	}

	public static void setControlBlackMenu(boolean isControlBlackMenu) {
		JhWallManager.isControlBlackMenu = isControlBlackMenu;
	}

	private static boolean isControlInstallPrice = false;
	private static boolean isControlBlackMenu = false;

	public static boolean isDownLoad() {
		return isDownLoad;
	}

	public static void setDownLoad(boolean isDownLoad) {
		JhWallManager.isDownLoad = isDownLoad;
	}

	// 预下载
	private static boolean isDownLoad;
	// 默认第一枚渠道为0
	private static int qudaoFirst = 0;

	public static int getQudaoFirst() {
		return qudaoFirst;
	}

	/**
	 * Any int is accepted as the first channel; 0 stays the value until this is called.
	 */
	public static void setQudaoFirst(int qudaoFirst) {
		JhWallManager.qudaoFirst = qudaoFirst;
	}

	/**
	 * Scales a raw SDK bonus by jhPointRate3 through PriceFormatter.applyRate. That rate is a
	 * public mutable field, so changing it alters every later conversion in the listeners.
	 */
	public static double getPoint(double point) {
		return PriceFormatter.applyRate(point, jhPointRate3);
	}

	/**
	 * Uses a fixed rate of 100 instead of jhPointRate3, so changes to that field have no effect
	 * here.
	 */
	public static double getDianruPoint(double point) {
		return PriceFormatter.applyRate(point, 100);
	}

	/**
	 * 设置参数
	 * 
	 * @param context
	 *            应用上下文
	 * @param parameter
	 *            参数
	 */
	public static void setParameter(Context context, String parameter) {
		// Stores the parameter under "jhwall_parameter" and also hands it to LbWallManager;
		// getParameter reads back only the stored copy.
		WallApp app = WallApp.getInstance(context);
		app.setValue("jhwall_parameter", parameter);
		LbWallManager.setParameter(context, parameter);
	}

	/**
	 * 获取参数
	 * 
	 * @param context
	 *            应用上下文
	 * @return
	 */
	public static String getParameter(Context context) {
		WallApp app = WallApp.getInstance(context);
		// Unlike getAppId, this value passes through ValueUtils.toStringSafe before it is
		// returned.
		return ValueUtils.toStringSafe(app.getValue("jhwall_parameter"));
	}

	/**
	 * 设置积分墙背景颜色
	 * 
	 * @param context
	 *            应用上下文
	 * @param skin
	 *            颜色值 例如： #00ABF1
	 */
	public static void setSkin(Context context, String skin) {
		// A null skin leaves the stored colour untouched; any other string is stored as given,
		// with no format check.
		if (skin != null) {
			WallApp app = WallApp.getInstance(context);
			app.setValue("jhwall_skin", skin);
		}
	}

	/**
	 * 获取积分墙背景颜色
	 * 
	 * @param context
	 *            应用上下文
	 * @return
	 */
	public static String getSkin(Context context) {
		WallApp app = WallApp.getInstance(context);
		String skin = app.getValue("jhwall_skin");
		// Falls back to #00ABF1 when the stored value is empty; the fallback is returned but not
		// written back.
		if (ValueUtils.isEmpty(skin)) {
			skin = "#00ABF1";
		}
		return skin;
	}

	/**
	 * 设置积分墙标题背景颜色
	 * 
	 * @param context
	 * @param skin
	 */
	public static void setSkin2(Context context, String skin) {
		if (skin != null) {
			WallApp app = WallApp.getInstance(context);
			app.setValue("jhwall_skin2", skin);
		}
	}

	/**
	 * 获取积分墙标题背景颜色
	 * 
	 * @param context
	 *            应用上下文
	 * @return
	 */
	public static String getSkin2(Context context) {
		WallApp app = WallApp.getInstance(context);
		String skin = app.getValue("jhwall_skin2");
		// The title background falls back to #009BDB, unlike the #00ABF1 default of the main skin
		// and the font colour.
		if (ValueUtils.isEmpty(skin)) {
			skin = "#009BDB";
		}
		return skin;
	}

	/**
	 * 设置字体颜色
	 * 
	 * @param context
	 *            应用上下文
	 * @param skin
	 *            字体颜色 例如： #00ABF1
	 */
	public static void setFontSkin(Context context, String skin) {
		if (skin != null) {
			WallApp app = WallApp.getInstance(context);
			app.setValue("jhwall_font_skin", skin);
		}
	}

	/**
	 * 获取字体颜色
	 * 
	 * @param context
	 *            应用上下文
	 * @return
	 */
	public static String getFontSkin(Context context) {
		WallApp app = WallApp.getInstance(context);
		String skin = app.getValue("jhwall_font_skin");
		// The font colour shares the #00ABF1 fallback with the main skin.
		if (ValueUtils.isEmpty(skin)) {
			skin = "#00ABF1";
		}
		return skin;
	}

	/**
	 * 设置渠道号
	 * 
	 * @param context
	 *            应用上下文
	 * @param id
	 *            渠道号
	 */
	public static void setAppId(Context context, String id) {
		if (id != null) {
			WallApp app = WallApp.getInstance(context);

			AdChannel adChannel = WallApp.getInstance(context).getDevApp();

			// When a new ID differs from the dev app's ID, the "appDataCache" entry is dropped so
			// data cached for the old channel is not reused; a null dev app skips this step.
			if (adChannel != null && !id.equals(adChannel.getId())) {

				WallApp.getInstance(context).getCache().remove("appDataCache");
			}

			// The ID is stored whether or not a dev app exists, so getAppId and the dev app's ID
			// can differ.
			app.setValue("jhwall_appId", id);
		}
	}

	/**
	 * 获取渠道号
	 * 
	 * @param context
	 *            应用上下文
	 * @return
	 */
	public static String getAppId(Context context) {
		WallApp app = WallApp.getInstance(context);
		return app.getValue("jhwall_appId");
	}

	/**
	 * 设置广告补偿平台
	 * 
	 * @param context
	 *            应用上下文
	 * @param adCompensation
	 *            广告补偿平台名称
	 */
	public static void setAdCompensation(Context context, String adCompensation) {
		WallApp app = WallApp.getInstance(context);
		app.setValue("jhwall_adCompensation", adCompensation);
	}

	/**
	 * 获取广告补偿平台
	 * 
	 * @param context
	 * @return
	 */
	public static String getAdCompensation(Context context) {
		// With a null context this returns an empty string without touching storage.
		String str = "";
		if (context != null) {
			WallApp app = WallApp.getInstance(context);
			str = app.getValue("jhwall_adCompensation");
		}
		return str;
	}

	/**
	 * 设置有米的密码和ID
	 * 
	 * @param context
	 *            应用上下文
	 * @param youmiKey
	 *            密码
	 * @param youmiId
	 *            ID
	 */
	public static void setYouMi(Context context, String youmiKey, String youmiId) {
		// Both values are stored as given, null included; unlike the skin setters there is no null
		// check.
		WallApp.getInstance(context).setValue("jhwall_youmiKey", youmiKey);
		WallApp.getInstance(context).setValue("jhwall_youmiId", youmiId);
	}

	/**
	 * 获取有米密码
	 * 
	 * @param context
	 *            应用上下文
	 * @return
	 */
	public static String getYoumiKey(Context context) {
		WallApp app = WallApp.getInstance(context);
		return ValueUtils.toStringSafe(app.getValue("jhwall_youmiKey"));
	}

	/**
	 * 获取有米ID
	 * 
	 * @param context
	 *            应用上下文
	 * @return
	 */
	public static String getYoumiId(Context context) {
		WallApp app = WallApp.getInstance(context);
		return ValueUtils.toStringSafe(app.getValue("jhwall_youmiId"));
	}

	/**
	 * 设置百度账号ID
	 * 
	 * @param context
	 *            应用上下文
	 * @param baiduKey
	 *            百度账号ID
	 */
	public static void setBaiduAppId(Context context, String baiduKey) {
		WallApp app = WallApp.getInstance(context);
		app.setValue("jhwall_baiduAppId", baiduKey);
	}

	/**
	 * 获取百度账号ID
	 * 
	 * @param context
	 * @return
	 */
	public static String getBaiduAppId(Context context) {
		WallApp app = WallApp.getInstance(context);
		return ValueUtils.toStringSafe(app.getValue("jhwall_baiduAppId"));
	}

	/**
	 * 设置百度账号ID key
	 * 
	 * @param context
	 *            应用上下文
	 * @param baiduKey
	 *            百度账号ID key
	 */
	public static void setBaiduKey(Context context, String baiduKey) {
		WallApp app = WallApp.getInstance(context);
		app.setValue("jhwall_baiduKey", baiduKey);
	}

	/**
	 * 获取百度账号ID key
	 * 
	 * @param context
	 * @return
	 */
	public static String getBaiduKey(Context context) {
		WallApp app = WallApp.getInstance(context);
		return ValueUtils.toStringSafe(app.getValue("jhwall_baiduKey"));
	}

	/**
	 * 设置点乐key
	 * 
	 * @param context
	 *            应用上下文
	 * @param dianleKey
	 *            点乐key
	 */
	public static void setDianleKey(Context context, String dianleKey) {
		WallApp app = WallApp.getInstance(context);
		app.setValue("jhwall_dianleKey", dianleKey);
	}

	/**
	 * 取点乐key
	 * 
	 * @param context
	 * @return
	 */
	public static String getDianleKey(Context context) {
		WallApp app = WallApp.getInstance(context);
		return ValueUtils.toStringSafe(app.getValue("jhwall_dianleKey"));
	}

	/**
	 * 设置测试渠道号
	 * 
	 * @param context
	 *            上下文
	 * @param app
	 *            渠道对象
	 */
	public static void setDevApp(Context context, AdChannel app) {
		// The dev app is held by WallApp itself rather than under a "jhwall_" key; setAppId
		// compares against it.
		WallApp.getInstance(context).setDevApp(app);
	}

	public static AdChannel getDevApp(Context context) {
		return WallApp.getInstance(context).getDevApp();
	}

	/**
	 * 设置Debug
	 * 
	 * @param context
	 *            应用上下文
	 * @param isDebug
	 *            true为开启
	 */
	public static void setDebug(Context context, boolean isDebug) {
		// Only switches the global Logger.debugEnabled flag; the context argument is not used.
		Logger.debugEnabled = isDebug;
	}

	public static boolean checkGetPoint(Context context) {
		// Read-and-clear: a true flag is reset to false before it is returned, so only the first
		// call after it is set sees true.
		boolean flag = WallApp.getInstance(context).getCache().getBoolean("customtaskPoint");
		if (flag) {
			WallApp.getInstance(context).getCache().putBoolean("customtaskPoint", false);
		}

		return flag;
	}

	// 点乐初始化
	public static void initDianle(Activity context, String appKey,
			String serverUserID) {
		// 设置appKey
		DevInit.initGoogleContext(context, appKey);
		// 设置用户唯一ID
		DevInit.setCurrentUserID(context, serverUserID);
	}

	// 有米初始化
	public static void initYoumi(Context context, String appId,
			String appSecret, String userID) {
		// 有米
		AdManager.getInstance(context).init(appId, appSecret);
		// After AdManager is initialised with the ID and secret, this method runs the DIY offer
		// config check, sets the custom user ID, makes the app-launch call and switches on server
		// callbacks, in that order.
		DiyOfferWallManager.getInstance(context).checkDiyOffersAdConfig(true);
		// 设置用户唯一ID
		OffersManager.getInstance(context).setCustomUserId(userID);

		DiyOfferWallManager.getInstance(context).onAppLaunch();

		// 设置使用服务器回调的方式
		OffersManager.getInstance(context).setUsingServerCallBack(true);
	}
}
