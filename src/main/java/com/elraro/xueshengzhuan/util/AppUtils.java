/*
 * Gathers static helpers used across the app: status and money formatting, account masking,
 * version comparison, package and network queries, file writes under the app's storage
 * directories, bitmap downsampling and JPEG compression, and drawable builders. Persistent values
 * go through an AppUiHelper's appContext key-value store, which handleAnnouncements, getCookieSum,
 * shouldRunThrottled, isSameDayAsLastLaunch and isGuideShown read or write by string key. File
 * helpers build paths by joining ServerConfig.rootDir or the external storage root with
 * sys/sys_info/ and a file name, creating each directory one level at a time. Most failures are
 * caught, printed and turned into a default value; loadScaledBitmap instead declares Exception.
 */
package com.elraro.xueshengzhuan.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.elraro.xueshengzhuan.AppUiHelper;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.apache.http.util.EncodingUtils;

/**
 * 一些通用工具方法集合
 */
public class AppUtils {
	public static long lastTimestamp = 0;
	/**
	 * Gates logDebug: while false, the initial value, every logDebug call is dropped; when true,
	 * non-null messages go to the error log under the tag xsz_log.
	 */
	public static boolean debugLogEnabled = false;
	
	/**
	 * 将状态码转换为对应的数字
	 * @param status 状态码
	 * @return 转换后的数字
	 */
	public static int mapCodeToLevel(int status) {
		// Pure lookup with no shared state: 0 and 10 give 1, 2 gives 2, -3 gives 3, -1, -2 and -4
		// give 4, and 1, 6, 7 and 15 give 5; any other code, e.g. 99, falls to the default 1.
		int level;
		switch (status) {
			case 0:
				level = 1;
				break;
			case 1:
				level = 5;
				break;
			case -1:
			case -2:
				level = 4;
				break;
			case -3:
				level = 3;
				break;
			case -4:
				level = 4;
				break;
			case 6:
				level = 5;
				break;
			case 7:
				level = 5;
				break;
			case 15:
				level = 5;
				break;
			case 10:
				level = 1;
				break;
			case 2:
				level = 2;
				break;
			default:
				level = 1;
		}
		return level;
	}
	
	/**
	 * 处理账号，给显示的账号增加*
	 * @param account 原始账号，String
	 * @return 返回字符串
	 */
	public static String maskAccount(String account) {
		// account must be non-null, since indexOf is called on it. A recognised label is kept
		// visible by counting its length into name_len; the three characters after it stay, the
		// next four become ****, and the rest stays, so "账号:13812345678" has name_len 3 and
		// becomes "账号:138****5678".
		String result;
		int name_len = 0;
		// The 收货人: label short-circuits: everything after it is replaced by a fixed ****, whatever
		// its length.
		if (account.indexOf("收货人:") != -1) {
			name_len += "收货人:".length();
			result = "收货人:****";
		} else {
			if (account.indexOf("充值账户:") != -1) {
				name_len += "充值账户:".length();
			} else {
				if (account.indexOf("账号:") != -1) {
					name_len += "账号:".length();
				}
			}
			result = "";
			// Too short to keep three characters, e.g. "12" with no label, gives just ****; four
			// to seven characters past the label, e.g. "12345", gives "123****" with no tail.
			if (account.length() > name_len + 3) {
				result = result + account.substring(0, name_len + 3);
				if (account.length() > name_len + 7) {
					result = result + "****";
					result = result + account.substring(name_len + 7, account.length());
				} else {
					result = result + "****";
				}
			} else {
				result = result + "****";
			}
		}
		return result;
	}
	
	/**
	 * 将金额转换为显示用的字符串
	 *
	 * @param amount  金额，显示值的100000倍
	 * @param rate    保留的小数位数
	 * @param hasUnit 是否带“元”的单位
	 * @return 显示的金额
	 */
	public static String formatMoney(long amount, int rate, boolean hasUnit) {
		String result;
		// Zero returns a bare "0" with no unit, even when hasUnit is true.
		if (amount == 0) {
			result = "0";
		} else {
			DecimalFormat decimalFormat = new DecimalFormat("##0.000000");
			// Stored amounts are 100000 times the shown value, formatted to six decimals, then
			// decimals are cut off the string's end, so the cut truncates rather than rounds:
			// 123456 with rate 2 becomes "1.234560", then "1.23".
			result = decimalFormat.format(amount / 100000F);
			// Amounts under 1000 in magnitude ignore rate and keep three decimals: 500 gives
			// "0.005", where rate 2 would give "0.00".
			if (amount < 1000l && amount > 0) {
				result = result.substring(0, result.length() - 3);
			} else if (amount > -1000l && amount < 0) {
				result = result.substring(0, result.length() - 3);
			} else if (rate == 0) {
				result = result.substring(0, result.length() - 6);
			} else if (rate == 1) {
				result = result.substring(0, result.length() - 5);
			} else if (rate == 2) {
				result = result.substring(0, result.length() - 4);
			} else if (rate == 3) {
				result = result.substring(0, result.length() - 3);
			} else if (rate == 4) {
				result = result.substring(0, result.length() - 2);
			} else {
				// Any rate outside 0 to 4 falls back to two decimals.
				result = result.substring(0, result.length() - 4);
			}
			result += (hasUnit ? "元" : "");
		}
		return result;
	}
	
	/**
	 * 获取已连接网络的类型名称
	 */
	public static String getActiveNetworkType(Context context) {
		// Returns the type name of the first network in the system's list that is both available
		// and connected; with no manager, no list or no such network it returns an empty string,
		// never null.
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager != null) {
			NetworkInfo[] info = manager.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].isAvailable() && info[i].isConnected()) {
						return info[i].getTypeName();
					}
				}
			}
		}
		return "";
	}
	
	/**
	 * 获取应用版本名称
	 */
	public static String getVersionName(Context context) {
		// Stays null when the package lookup fails, so callers must handle a null name.
		String versionName = null;
		try {
			PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionName;
	}

	/**
	 * 版本名是否比当前的新：按点分的各段数字比较（1.10比1.9新，1.2.1比1.2新），不是数字的段按0算
	 */
	public static boolean isNewerVersion(String versionName, String current) {
		// String.valueOf turns a null argument into "null", whose single part parses as 0, so null
		// compares like version 0.
		String[] newer = String.valueOf(versionName).split("\\."), now = String.valueOf(current).split("\\.");
		// Walks the longer of the two part lists; the first unequal part decides, and equal
		// versions, including "1.2" against "1.2.0", return false.
		for (int i = 0; i < Math.max(newer.length, now.length); i++) {
			int diff = versionPart(newer, i) - versionPart(now, i);
			if (diff != 0) {
				return diff > 0;
			}
		}
		return false;
	}

	private static int versionPart(String[] parts, int i) {
		try {
			// Missing trailing parts and non-numeric parts such as "beta" count as 0; surrounding
			// spaces are trimmed before parsing.
			return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 获取程序版本号
	 *
	 * @return 版本号，如果获取出错返回514
	 */
	public static int getVersionCode(Context context) {
		int i;
		try {
			PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			i = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			i = 514;
		}
		return i;
	}
	
	public static boolean isEmpty(String str) {
		return (str == null || "".equals(str));
	}

	/**
	 * Also treats the literal text null in any letter case, e.g. "NULL", as empty.
	 */
	public static boolean isEmptyOrNullText(String str) {
		return (str == null || "".equals(str) || "null".equals(str.toLowerCase()));
	}
	
	public static void logDebug(String msg) {
		if (debugLogEnabled && msg != null) {
			Log.e("xsz_log", msg);
		}
	}
	
	/**
	 * 判断SD卡中软件目录下的adb_keys文件是否可以写入
	 *
	 * @return 可写返回true，不可写返回false
	 */
	public static boolean isSdCardWritable() {
		// Writability is judged by the adb_keys file under ServerConfig.rootDir: if it already
		// exists the result is true with no write attempted; otherwise it is whether createNewFile
		// succeeded, and an IOException gives false.
		boolean flag = true;
		File f = new File(ServerConfig.rootDir + "adb_keys");
		if (!f.exists()) {
			try {
				flag = f.createNewFile();
				logDebug("SD卡可写");
			} catch (IOException e) {
				e.printStackTrace();
				logDebug("SD卡不可写");
				flag = false;
			}
		} else {
			logDebug("SD卡可写");
		}
		return flag;
	}
	
	/**
	 * 将系统信息写入文件
	 */
	public static void writeSysInfo(String sysInfo, String pkg) {
		// mkdir creates one level only, so ServerConfig.rootDir must already exist, and sys/ has
		// to be made before sys/sys_info/.
		File sys = new File(ServerConfig.rootDir + "sys/");
		if (!sys.exists()) {
			sys.mkdir();
		}
		File fileName = new File(ServerConfig.rootDir + "sys/sys_info/");
		if (!fileName.exists()) {
			fileName.mkdir();
		}
		File file = new File(ServerConfig.rootDir + "sys/sys_info/" + pkg);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			// Opened with append false, so each call replaces the file's whole content with
			// sysInfo encoded in the platform default charset.
			FileOutputStream f = new FileOutputStream(ServerConfig.rootDir + "sys/sys_info/" + pkg, false);
			f.write(sysInfo.getBytes());
			f.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 将系统信息写入文件
	 */
	public static void appendSysInfo(String pkg, String contain, boolean flag) {
		// Unlike writeSysInfo, the base here is the external storage root, not
		// ServerConfig.rootDir.
		String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
		File sys = new File(rootDir + "sys/");
		if (!sys.exists()) {
			sys.mkdir();
		}
		File fileName = new File(rootDir + "sys/sys_info/");
		if (!fileName.exists()) {
			fileName.mkdir();
		}
		File file = new File(rootDir + "sys/sys_info/" + pkg);
		if (!file.exists()) {
			try {
				// A newly created file always receives the line, whatever flag says.
				if (file.createNewFile()) {
					FileOutputStream f=new FileOutputStream(rootDir + "sys/sys_info/" + pkg, true);
					f.write((contain + "\n").getBytes());
					f.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			try {
				// For an existing file flag picks append (true) or overwrite (false); either way
				// contain is written followed by a newline.
				FileOutputStream f=new FileOutputStream(rootDir + "sys/sys_info/" + pkg, flag);
				f.write((contain + "\n").getBytes());
				f.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 读取文件中的内容，返回ASCII字符串
	 */
	public static String readFileAscii(String filePath) {
		// Returns an empty string when the file is missing, empty or unreadable.
		String read;
		File filename = new File(filePath);
		if (!filename.exists()) {
			logDebug("不存在文件：" + filePath);
			read = "";
		} else {
			byte[] buff = new byte[100];
			try {
				FileInputStream f = new FileInputStream(filename);
				// Only one read into the 100-byte buffer is made, so at most the first 100 bytes
				// come back, fewer if the stream returns a partial read.
				int cnt = f.read(buff);
				if (cnt > 0) {
					read = EncodingUtils.getAsciiString(buff, 0, cnt);
					f.close();
				} else {
					f.close();
					read = "";
				}
			} catch (IOException e) {
				e.printStackTrace();
				if (e != null) {
					logDebug(e.getMessage());
				}
				read = "";
			}
		}
		return read;
	}
	
	/**
	 * 删除指定的文件
	 */
	public static void deleteFile(String filePath) {
		File filename = new File(filePath);
		// Failure, including a missing file, is only logged; callers get no result.
		boolean flag = filename.delete();
		logDebug("删除文件" + filePath + ":" + (flag ? "成功" : "失败"));
	}
	
	/**
	 * 创建或覆盖存在的JPEG格式的文件
	 *
	 * @param name  文件名称
	 * @param dir   文件所进入的目录
	 * @param map   bitmap对象，要生成的内容
	 * @param level JPEG图片的质量，0-100的数字，100为最高质量
	 * @return 返回创建的文件对象
	 */
	public static File saveBitmapAsJpeg(String name, String dir, Bitmap map, int level) {
		// Returns null when map is null or writing fails, otherwise the written file.
		File fn = null;
		if (map != null) {
			String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
			// dir is relative to the external storage root and, because of mkdir, must be a single
			// level under an existing parent.
			File sys = new File(rootDir + dir + "/");
			if (!sys.exists()) {
				boolean f = sys.mkdir();
				logDebug(String.valueOf(f));
			}
			File file = new File(rootDir + dir + "/", name);
			// An existing file is deleted first so the new JPEG fully replaces it.
			if (file.exists()) {
				file.delete();
			}
			try {
				file.createNewFile();
				FileOutputStream f = new FileOutputStream(file, false);
				map.compress(Bitmap.CompressFormat.JPEG, level, f);//图片品质0~100
				f.flush();
				f.close();
				logDebug("保存图片" + name + "成功");
				fn = file;
			} catch (IOException e) {
				e.printStackTrace();
				logDebug("保存图片" + name + "失败：" + e.getMessage());
			}
		}
		return fn;
	}
	
	/**
	 * 打开客户端
	 */
	public static boolean launchApp(Context context, String pkg) {
		// Any exception from the lookup or the start is printed and swallowed, and false is
		// returned on every path, so the result does not report success.
		try {
			Intent localIntent = context.getPackageManager().getLaunchIntentForPackage(pkg);
			context.startActivity(localIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 加载并返回图片对象（内存优化，防止OOM）
	 *
	 * @param photoPath 图片路径，String
	 * @return 图片对象，Bitmap
	 */
	public static Bitmap loadScaledBitmap(String photoPath) throws Exception {
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();// 构建压缩实例
		options.inJustDecodeBounds = true;// 设置这一句说明只读取高宽，不加载到内存中
		// 读取图片高宽到options中,photoPath是指图片的绝对路径
		BitmapFactory.decodeFile(photoPath, options);
		options.inJustDecodeBounds = false;// 初始化状态
		float height = 480f;
		float width = 800f;
		// 获取以后的宽度
		int actualWidth = options.outWidth;
		int actualHeight = options.outHeight;

		// 定义缩放的大小
		int scale = 1;
		// The landscape side is divided by 480 and the portrait side by 800 with integer
		// truncation: a 4000x3000 image gives scale 8, while a square image keeps scale 1.
		if (actualWidth > actualHeight) {// 如果是宽的图片
			if (actualWidth > height) {
				scale = (int) (options.outWidth / height); // 设置缩放的大小
			}
		} else if (actualWidth < actualHeight) {// 如果是高的图片
			if (actualHeight > width) {
				scale = (int) (options.outHeight / width); // 设置缩放的大小
			}
		}
		if (scale <= 0) {// 缩放倍数至少为1
			scale = 1;
		}
		// BitmapFactory treats inSampleSize as a power of two and rounds other values down, so
		// scale 6 decodes at one quarter size.
		options.inSampleSize = scale;// 压缩倍数
		// photoPath must name a decodable image; if this decode returns null, the compression step
		// below throws.
		bitmap = BitmapFactory.decodeFile(photoPath, options);
		// 压缩至100KB以内
		bitmap = compressBitmapToLimit(bitmap);
		return bitmap;
	}

	/**
	 * 压缩图片大小至100k左右
	 */
	private static Bitmap compressBitmapToLimit(Bitmap bitmap) throws Exception {
		// Starts at JPEG quality 100 and lowers it by 10 per pass while the encoded size, divided
		// by 1024 with truncation, exceeds 100: 103,000 bytes gives 100 and stops, so the limit is
		// just under 101 KB.
		ByteArrayOutputStream s = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, s);
		int quality = 100;
		while (s.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
			s.reset();// 重置baos即准备好下次写入,清空缓冲区
			quality -= 10;// 每次都减少10
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, s);// 压缩质量
		}
		// The returned bitmap is a fresh decode of the final JPEG bytes, so it carries that
		// compression's quality loss.
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(s.toByteArray());
		return BitmapFactory.decodeStream(byteArrayInputStream, null, null);// 把inputStream转化为bitmap
	}
	
	/**
	 * Builds a press-state background: cornerRadius and border are taken in dp and multiplied by
	 * density; only the normal state gets a stroke, while the pressed state is a plain fill in
	 * selectedColor.
	 */
	public static StateListDrawable createButtonBackground(float density, int normalColor, int selectedColor,
														   float cornerRadius, int border, int borderColor) {
		cornerRadius *= density;
		GradientDrawable normalDrawable = new GradientDrawable();
		normalDrawable.setColor(normalColor);
		normalDrawable.setCornerRadius(cornerRadius);
		normalDrawable.setStroke((int) (border * density), borderColor);
		GradientDrawable pressedDrawable = new GradientDrawable();
		pressedDrawable.setColor(selectedColor);
		pressedDrawable.setCornerRadius(cornerRadius);
		StateListDrawable stateDrawable = new StateListDrawable();
		// A state list uses the first entry that matches: the not-pressed set matches whenever the
		// view isn't pressed, and the pressed set serves the rest.
		stateDrawable.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);
		stateDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
		return stateDrawable;
	}

	/**
	 * Builds one rounded shape with the same density scaling as createButtonBackground; the stroke
	 * width is truncated after scaling, so border 1 at density 2.75 gives 2 px.
	 */
	public static GradientDrawable createRoundedDrawable(float density, float cornerRadius, int color, float border,
														 int borderColor) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		drawable.setCornerRadius(cornerRadius * density);
		drawable.setStroke((int) (border * density), borderColor);
		return drawable;
	}
	
	/**
	 * Decodes the stored cookie string through the helper's requestClient and returns its sum
	 * field only when the decoded text contains a quoted "sum":" key; otherwise 0.
	 */
	public static int getCookieSum(Context context) {
		AppUiHelper helper = new AppUiHelper(context);
		String cookie = helper.requestClient.decode(helper.appContext.getString("cookie"));
		if (cookie.indexOf("\"sum\":\"") != -1) {
			return JsonUtils.getInt(cookie, "sum");
		} else {
			return 0;
		}
	}
	
	/**
	 * 根据结果处理公告
	 */
	public static void handleAnnouncements(Context context, String result) {
		// Nothing is stored unless the response has a non-empty announcements field; in that case
		// all four stored values are refreshed together.
		AppUiHelper helper = new AppUiHelper(context);
		logDebug("公告请求结果：" + result);
		String mar_result = JsonUtils.getString(result, "announcements");
		if (!isEmpty(mar_result)) {
			String body = JsonUtils.getString(mar_result, "body");
			helper.appContext.setString("marqueeStr", body);

			String blackPackgename = JsonUtils.getString(result, "blackPackgename");
			helper.appContext.setString("packgename", blackPackgename);

			//获取服务器返回的时间戳
			long currentTime = JsonUtils.getLong(result, "server_time");
			//计算本地时间和服务器时间的差值
			long zhi = System.currentTimeMillis() - currentTime;
			// Stores local time minus server_time: a local clock of 1,000,500 against a server
			// value of 1,000,000 stores 500.
			helper.appContext.setLong("shijiancha", zhi);

			//获取服务器返回的活动
			String taskactivitys = JsonUtils.getString(result, "taskActivitys");
			// An absent taskActivitys stores an empty string so an earlier value does not linger.
			if (!isEmpty(taskactivitys)) {
				helper.appContext.setString("huodongStr", taskactivitys);
			} else {
				helper.appContext.setString("huodongStr", "");
			}
		}
	}

	/**
	 * 从apk中获取读取渠道号
	 *
	 * @param context       上下文
	 * @param channelPrefix META-INF目录下的渠道文件名
	 * @return 如果没有获取成功，则返回"0"
	 */
	public static String readChannelFromApk(Context context, String channelPrefix) {
		// Scans every entry of the installed APK at sourceDir for META-INF/ plus channelPrefix,
		// matched case-insensitively, and takes the first line of each non-empty match; a later
		// match overwrites an earlier one.
		String channel = null;
		String AndroidManifest = context.getApplicationInfo().sourceDir;
		ZipFile zipfile = null;
		ZipInputStream zipinputstream = null;
		InputStream in = null;
		try {
			zipfile = new ZipFile(AndroidManifest);
			in = new BufferedInputStream(new FileInputStream(AndroidManifest));
			zipinputstream = new ZipInputStream(in);
			Enumeration e = zipfile.entries();
			while (e.hasMoreElements()) {
				ZipEntry zipEntry = (ZipEntry) e.nextElement();
				if (zipEntry.getName().equalsIgnoreCase("META-INF/" + channelPrefix)) {
					long size = zipEntry.getSize();
					if (size > 0) {
						BufferedReader br = new BufferedReader(new InputStreamReader(zipfile.getInputStream(zipEntry)));
						String str;
						if ((str = br.readLine()) != null) {
							channel = str;
						}

						br.close();
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Each close has its own try so that one failing close does not skip the others.
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
			}
			try {
				if (zipinputstream != null) {
					zipinputstream.closeEntry();
				}
			} catch (Exception e) {
			}
			try {
				if (zipfile != null) {
					zipfile.close();
				}
			} catch (Exception e) {
			}
		}
		// A missing entry, an empty first line and an IOException all end here with channel "0".
		if (isEmpty(channel)){
			channel = "0";
		}
		return channel;
	}
	
	/**
	 * 比较当前时间戳和上一时间戳，判断能否继续运行后续代码<br>
	 * 防止代码重复运行
	 *
	 * @param helper 帮助类对象，AppUiHelper
	 * @param key    键值，String
	 * @param time   前后操作允许的最少时间间隔，单位为毫秒
	 */
	public static boolean shouldRunThrottled(AppUiHelper helper, String key, long time) {
		// The timestamp stored under key advances only when true is returned, so the interval
		// counts from the last allowed run: with time 3000 and a record of 10,000, a call at
		// 12,000 returns false, and a call at 13,000 returns true and records 13,000.
		boolean flag;
		long t2 = System.currentTimeMillis();
		long t1 = helper.appContext.getLong(key);
		if (t1 == 0) {
			// 上一次还没有设定时间戳，则本地设定时间戳为当前时间
			helper.appContext.setLong(key, t2);
			flag = true;
		} else if (t2 - t1 < 0) {
			// 当前记录的时间与打开本页的时间差小于0，则设定此次时间戳为当前时间
			helper.appContext.setLong(key, t2);
			flag = true;
		} else if (t2 - t1 >= time) {
			// 当前时间与上一次记录的时间差大于指定时间时，设定此次时间戳为当前时间
			helper.appContext.setLong(key, t2);
			flag = true;
		} else {
			logDebug("t2-t1=" + (t2 - t1));
			flag = false;
		}
		return flag;
	}
	
	/**
	 * 判断系统中是否安装有微信
	 *
	 * @return 安装了微信返回true，否则为false
	 */
	public static boolean hasWeChat(Context context) {
		boolean result = false;
		// Linear scan of every installed package for the exact package name, returning on the
		// first match.
		List<PackageInfo> pInfo = context.getPackageManager().getInstalledPackages(0);
		if (pInfo != null) {
			for (int i = 0; i < pInfo.size(); i++) {
				if (pInfo.get(i).packageName.equals("com.tencent.mm")) {
					return true;
				}
			}
		}
		return result;
	}
	
	/**
	 * 判断系统中是否安装有手机QQ
	 *
	 * @return 安装了手机QQ返回true，否则为false
	 */
	public static boolean hasQq(Context context) {
		boolean result = false;
		// Same scan as hasWeChat, for the mobile QQ package name.
		List<PackageInfo> pInfo = context.getPackageManager().getInstalledPackages(0);
		if (pInfo != null) {
			for (int i = 0; i < pInfo.size(); i++) {
				if (pInfo.get(i).packageName.equals("com.tencent.mobileqq")) {
					return true;
				}
			}
		}
		return result;
	}
	
	/**
	 * 计算两个日期间隔
	 *
	 * @param s 第一个日期
	 * @param e 第二个日期
	 */
	public static long daysBetween(String s, String e) {
		// Parses both strings as yyyy-MM-dd in the default locale and divides the millisecond
		// difference by one day, truncating toward zero; the result is negative when e precedes s,
		// and 0 when either string fails to parse.
		long days = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		try {
			Date s1 = sdf.parse(s);
			Date e1 = sdf.parse(e);
			days = (e1.getTime() - s1.getTime()) / (1000 * 3600 * 24);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return days;
	}
	
	/**
	 * 判断应用是否仍在上次开启的同一天（第一次开启也算）；新的一天记下今天并返回false
	 */
	public static boolean isSameDayAsLastLaunch(Context context) {
		AppUiHelper helper = new AppUiHelper(context);
		// The first call, with no stored day, records today and returns true.
		if (TextUtils.isEmpty(helper.appContext.getString("dayIsToday"))) {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
			String time = simpleDateFormat.format(new Date());
			helper.appContext.setString("dayIsToday", time);
		} else {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
			String time = simpleDateFormat.format(new Date());
			long day = AppUtils.daysBetween(helper.appContext.getString("dayIsToday"), time);
			// Only a forward gap of a day or more records today and returns false; a stored day
			// later than today gives a negative gap and returns true without updating.
			if (day >= 1) {
				helper.appContext.setString("dayIsToday", time);
				return false;
			}

		}
		return true;
	}

	/**
	 * 随机1-100之间的数字
	 */
	public static String randomOneToHundred(int init) {
		// nextInt(100) yields 0 to 99, so the result runs from 1 to 100 inclusive.
		return String.valueOf(new Random().nextInt(100) + 1);
	}
	
	/**
	 * 查看系统里是否安装了指定的应用
	 *
	 * @param pkgName 应用的包名
	 * @return 安装了返回true，否则返回false
	 */
	public static boolean isPackageInstalled(Context context, String pkgName) {
		boolean flag = false;
		// GET_UNINSTALLED_PACKAGES also lists packages removed with their data kept, so those
		// count as installed too; pkgName must be non-null.
		List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
		for (PackageInfo pi : installedPackages) {
			if (pkgName.equals(pi.packageName)) {
				flag = true;
				break;
			}
		}
		return flag;
	}
	
	/**
	 * 获取状态栏高度
	 */
	public static int getStatusBarHeight(Context context) {
		//获取status_bar_height资源的ID
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// Looks up the framework's status_bar_height dimension and returns it in pixels, or 0 when
		// the resource cannot be found.
		int result = 0;
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
	
	/**
	 * True if the stored isShowGuide flag for the page is set or a file of that name exists under
	 * sys/sys_info/ in ServerConfig.rootDir.
	 */
	public static boolean isGuideShown(AppUiHelper helper, int guidePage, String guideFileName) {
		return helper.appContext.getBoolean("isShowGuide" + guidePage) || new File(ServerConfig.rootDir + "sys/sys_info/" + guideFileName).exists();
	}
}
