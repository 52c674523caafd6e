/*
 * Bridge whose @JavascriptInterface methods are called from page scripts once ActXHJ registers it
 * as "contact". Most methods wrap the stored context in a short-lived AppUiHelper and read or
 * write app state through its appContext: string settings, the current user record (a
 * CourseDetail) bumped by point and invite counts, and a point update by amount. Others start
 * activities (upload, an external viewer, a fixed share target), open the share dialog, finish the
 * host or ask ActXHJ to reload after a login. Several methods cast mContext to Activity or ActXHJ,
 * so the context given must be that activity.
 */
package com.elraro.xueshengzhuan;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;

import com.elraro.xueshengzhuan.app.AppContext;
import com.elraro.xueshengzhuan.entity.CourseDetail;
import com.elraro.xueshengzhuan.entity.ShareItem;
import com.elraro.xueshengzhuan.entity.UserAccount;
import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.HttpUtil;
import com.elraro.xueshengzhuan.util.JsonUtils;
import com.elraro.xueshengzhuan.util.ServerConfig;
import com.elraro.xueshengzhuan.util.ShareHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Contact {
	Context mContext;

	public Contact(Context context) {
		this.mContext = context;
	}

	@JavascriptInterface
	public void setString(final String key, final String value) {
		// Stores any key/value the page sends into app settings, with no filtering of keys.
		final AppUiHelper helper = new AppUiHelper(this.mContext);
		helper.appContext.setString(key, value);
	}

	@JavascriptInterface
	public void toast(final String msg) {
		final AppUiHelper helper = new AppUiHelper(this.mContext);
		helper.showToast(msg);
	}

	@JavascriptInterface
	public void backByJavaScrtpt() {
		// Finishes the host; a context that is not an Activity makes this cast throw
		// ClassCastException.
		Activity acty = (Activity) this.mContext;
		acty.finish();
	}

	@JavascriptInterface
	public void uploadPic(String style, String other) {
		Intent localIntent = new Intent(this.mContext, ActUpload.class);
		localIntent.putExtra("id", style);
		localIntent.putExtra("otherInfo", other);
		localIntent.putExtra("uploadType", 0);
		// Started with startActivity, not for a result, so nothing comes back to this bridge.
		this.mContext.startActivity(localIntent);
	}

	@JavascriptInterface
	public void showMsg() {
		// The window token comes from the currently focused view, so a view must hold focus for
		// the keyboard to be hidden.
		InputMethodManager inputMethodManager = (InputMethodManager) this.mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(((ActXHJ) this.mContext)
				.getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@JavascriptInterface
	public int checkIsAppInstall(String pkg) {
		// Returns 1 on the first match among all listed packages, including uninstalled ones whose
		// data is kept (GET_UNINSTALLED_PACKAGES), else 0.
		int isInstall = 0;
		PackageManager packageManager = mContext.getPackageManager();
		List<PackageInfo> info = packageManager
				.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
		for (PackageInfo packageInfo : info) {
			if (pkg.equals(packageInfo.packageName)) {
				isInstall = 1;
				break;
			}
		}
		return isInstall;
	}

	@JavascriptInterface
	public void updatePoint(String exc) {
		AppContext app = ((AppContext) this.mContext.getApplicationContext());
		// A non-numeric exc throws in parseInt and the whole update is skipped; e.g. "20" adds 20
		// to end time, start time and priority, adds 1 to max students and saves via updateUser.
		try {
			int dou = Integer.parseInt(exc);
			CourseDetail user = app.getCurrentUser();
			user.setEndTime(user.getEndTime() + dou);
			user.setStartTime(user.getStartTime() + dou);
			user.setPriority(user.getPriority() + dou);
			user.setMaxStudents(user.getMaxStudents() + 1);
			app.updateUser(user);
		} catch (Exception e) {

		}
	}

	@JavascriptInterface
	public void openUrlByOutside(String url) {
		// Any failure to open the url, such as ActivityNotFoundException when no app handles
		// ACTION_VIEW, is caught and ignored.
		try {
			Intent t = new Intent();
			t.setAction("android.intent.action.VIEW");
			t.setData(Uri.parse(url));
			mContext.startActivity(t);
		} catch (Exception e) {

		}
	}

	@JavascriptInterface
	public void reLogin() {
		AppUiHelper user = new AppUiHelper(this.mContext);
		// Reload happens only after autoLogin succeeds and only when the host class is exactly
		// ActXHJ; a subclass would not match equals.
		if (user.autoLogin()) {
			final Class<? extends Context> cls = this.mContext.getClass();
			if (cls.equals(ActXHJ.class)) {
				((ActXHJ) mContext).reloadPage();
			}
		}
	}

	@JavascriptInterface
	public void shareArticle(String text, String url, String jump,
			final String pack) {
		AppUiHelper h = new AppUiHelper(this.mContext);

		// Only pack "pw" does anything: the image at url is downloaded on the calling thread while
		// a progress dialog shows, and text and jump are joined with a blank line into the
		// "Kdescription" extra.
		if ("pw".equals(pack)) {
			h.showProgressDialog("分享提示", "正在启动微信...", false);
			Bitmap bmp = HttpUtil.downloadBitmap(url, "");
			if (bmp != null) {

				AppUtils.saveBitmapAsJpeg("article.jpg",
						"xsz_shareArticle", bmp, 100);

				// The path is rebuilt from ServerConfig.rootDir rather than taken from
				// saveBitmapAsJpeg, so it must match where that method writes.
				File share = new File(ServerConfig.rootDir
						+ "xsz_shareArticle",
						"article.jpg");
				try {
					Intent intent = new Intent();
					// Targets one fixed external share activity by component name; if it is
					// absent, startActivity throws and the exception is swallowed.
					ComponentName comp = new ComponentName("com.tencent.mm",
							"com.tencent.mm.ui.tools.ShareToTimeLineUI");
					intent.setComponent(comp);
					intent.setAction("android.intent.action.SEND");
					intent.setType("image/*");
					intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(share));

					StringBuilder sb = new StringBuilder();
					sb.append(text);
					sb.append("\n\n");
					sb.append(jump);
					intent.putExtra("Kdescription", sb.toString());

					mContext.startActivity(intent);

				} catch (Exception e) {

				}

			}
			// Dismissed whether or not the download or launch succeeded.
			h.dismissProgressDialog();
		}
	}

	@JavascriptInterface
	public void shareAll(String json) {

		// Title, content, targetUrl and icon are carried in a UserAccount's name, phone, token and
		// avatar fields; targetUrl is also the URL passed to setQqUrl.
		String titleParam = JsonUtils.getString(json, "title");
		String contentParam = JsonUtils.getString(json, "content");
		String priUrlParam = JsonUtils.getString(json, "targetUrl");
		String iconParam = JsonUtils.getString(json, "icon");
		UserAccount userAccount = new UserAccount();
		userAccount.setPhone(contentParam);
		userAccount.setName(titleParam);
		userAccount.setAvatar(iconParam);
		userAccount.setToken(priUrlParam);

		AppUiHelper user = new AppUiHelper(mContext);
		ShareHelper shareHelper = new ShareHelper(mContext, userAccount);
		shareHelper.setQqUrl(priUrlParam);
		shareHelper.setWxUrl(user.appContext.getString("day_shareUrl"));
		shareHelper.setFromHomePage(false);

		// Share-type filtering matches ActXHJ.shareWith: trimmed entries, unknown types dropped,
		// config order kept.
		String controller = user.appContext.getString("share_controller");
		String[] shareTypes = controller.split(",");
		List<ShareItem> shareArray = new ArrayList<ShareItem>();
		ShareItem item;
		for (String shareType : shareTypes) {
			item = ShareHelper.createShareItem(shareType.trim());
			if (item != null)
				shareArray.add(item);
		}
		shareHelper.showShareDialog(shareArray);

	}

	@JavascriptInterface
	public void shareByJavaScrtpt(String txt, String url) {
		AppUiHelper user = new AppUiHelper(mContext);

		UserAccount userAccount = new UserAccount();
		userAccount.setPhone("快来看看吧！");
		userAccount.setName(txt);
		userAccount.setAvatar(user.appContext.getString("shareImagePath"));
		userAccount.setToken(url);

		// Unlike shareAll, the dialog work is posted through the helper's handler as
		// ContactCallbackTask instead of running on the calling thread.
		user.handler.post(new ContactCallbackTask(this,userAccount));

	}

	@JavascriptInterface
	public void addPoint(final String exc) {
		AppUiHelper helper = new AppUiHelper(this.mContext);

		// Unlike updatePoint, a bad number becomes 0, so the user is still saved and max students
		// still rises by 1; e.g. "abc" changes only maxStudents.
		int dou = 0;
		try {
			dou = Integer.parseInt(exc);
		} catch (Exception e) {

		}

		final int _dou = dou;

		CourseDetail user = helper.appContext.getCurrentUser();
		user.setEndTime(user.getEndTime() + _dou);
		user.setStartTime(user.getStartTime() + _dou);
		user.setPriority(user.getPriority() + _dou);
		user.setMaxStudents(user.getMaxStudents() + 1);
		helper.appContext.updateUser(user);

	}

	@JavascriptInterface
	public void addInvite(final String exc) {
		AppUiHelper helper = new AppUiHelper(this.mContext);

		int dou = 0;
		try {
			dou = Integer.parseInt(exc);
		} catch (Exception e) {

		}

		final int _dou = dou;

		// Same as addPoint, plus duration rises by 1 on every call whatever exc holds.
		CourseDetail user = helper.appContext.getCurrentUser();
		user.setEndTime(user.getEndTime() + _dou);
		user.setStartTime(user.getStartTime() + _dou);
		user.setPriority(user.getPriority() + _dou);
		user.setMaxStudents(user.getMaxStudents() + 1);
		user.setDuration(user.getDuration() + 1);
		helper.appContext.updateUser(user);
	}

	@JavascriptInterface
	public void addInviteCount(String count) {
		AppUiHelper helper = new AppUiHelper(this.mContext);
		try {
			// Adds count to duration; a non-numeric count skips the update entirely.
			int _dou = Integer.parseInt(count);
			CourseDetail user = helper.appContext.getCurrentUser();
			user.setDuration(user.getDuration() + _dou);
			helper.appContext.updateUser(user);
		} catch (Exception e) {

		}
	}

	@JavascriptInterface
	public void addVipType(String count) {
		AppUiHelper helper = new AppUiHelper(this.mContext);
		CourseDetail user = helper.appContext.getCurrentUser();
		// serial is replaced, not added to; an unparsable count keeps the old serial, but the user
		// is still saved.
		int num = user.getSerial();
		try {
			num = Integer.parseInt(count);
		} catch (Exception e) {

		}
		user.setSerial(num);
		helper.appContext.updateUser(user);
	}

	@JavascriptInterface
	public void addOrder(String exc) {
		AppUiHelper helper = new AppUiHelper(this.mContext);
		int dou;
		// A non-numeric exc becomes 0, and updateUserPointByExc is still called with it.
		try {
			dou = Integer.parseInt(exc);
		} catch (Exception e) {
			dou = 0;
		}
		helper.appContext.updateUserPointByExc(dou);
	}
}
