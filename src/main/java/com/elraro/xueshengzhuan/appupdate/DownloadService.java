/*
 * Downloads an apk over HTTP into a temp file under the external storage directory, resuming from
 * the temp file's size when the server supports byte ranges, then renames it and lets
 * DownloadHandler install it. onStartCommand reads all settings from the intent and must run
 * before DownloadTask, which does the blocking work on its own thread through downloadUpdateFile.
 * Progress, completion, failure and cancellation go to the handler as messages 0, 1, 2, 100, 101
 * and 102, and the handler in turn can set isCencel to stop the loop.
 */
package com.elraro.xueshengzhuan.appupdate;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.elraro.xueshengzhuan.AppUiHelper;
import com.elraro.xueshengzhuan.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadService extends Service {
	String cue="";
	boolean showNotification; // 是否显示通知
	boolean showProgressDialog; // 是否更新对话框显示进度
	boolean deleteExisting; // 不检测存在的apk, 直接删除并重新下载
	int appId;
	String cookie;
	AppUiHelper helper;

	private String downloadUrl;
	String apkName;
	private int state;
	private long downloadedSize;
	int totalSize;      // 下载apk的总大小

	private File downloadDir = null;
	private File tempFile = null;
	private Handler handler = new DownloadHandler(this);
	NotificationManager notificationManager = null;
	Notification notification = null;
	File apkFile;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Read by the download thread inside its loop and written from the handler, so it is the only
	 * way to stop a running download.
	 */
	public boolean isCencel = false;
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A restarted service can receive a null intent; nothing is set up and no download starts.
		if (intent == null) { // 若service挂掉后, 又重新启动, intent可能为空
			return super.onStartCommand(intent, flags, startId);
		}
		isCencel = false; // 是否取消下载
		helper = new AppUiHelper(this);
		downloadUrl = intent.getStringExtra("DownUrl");
		apkName = intent.getStringExtra("ApkName");
		state = intent.getIntExtra("state", 120);
		cue = intent.getStringExtra("cue");
		appId = intent.getIntExtra("appId", 0);
		cookie = intent.getStringExtra("cookie");
		showNotification = intent.getBooleanExtra("isNotification", false);
		showProgressDialog = intent.getBooleanExtra("isShowProDialog", false);
		deleteExisting = intent.getBooleanExtra("isDeleteExist", false);
		
		downloadDir = new File(Environment.getExternalStorageDirectory(), "xszhuan");
		tempFile = new File(downloadDir.getPath(), apkName +".apk.tmp");
		apkFile = new File(downloadDir.getPath(), apkName +".apk");
		// Both paths are built from apkName; if either resolves outside xszhuan, for example
		// through a name containing "../", the command returns before touching any file.
		if (!isInsideDir(downloadDir, tempFile) || !isInsideDir(downloadDir, apkFile)) {
			return super.onStartCommand(intent, flags, startId);
		}

		if(showNotification){
			notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
			notification = new Notification();
			notification.icon = R.drawable.ic_launcher;
			notification.tickerText = "开始下载";
			notification.setLatestEventInfo(this, apkName, "下载进度:0%", null);
			notificationManager.notify(0, notification);
		}

		downloadedSize = 0; // 没有下载之前，文件的已下载大小为0
		// An existing finished apk skips the network: with deleteExisting it is removed and
		// downloaded again, otherwise message 0 lets the handler decide whether to install it.
		if (apkFile.exists()) { // 检测是否有已下载完的相同文件名的apk文件
			if(deleteExisting){ // 删除已有的apk
				apkFile.delete();
				new Thread(new DownloadTask()).start(); // 开始下载
			}else{ // 若不直接删除, 尝试检查文件完整度, 是否能安装
				// totalSize must be set before message 0 because the handler compares the file's
				// size against it.
				totalSize = getAvailableBytes(apkFile); // 获取下载后文件的大小
				handler.sendEmptyMessage(0); // 调用Handler来做出是否安装这个APK文件的判断
			}
			return super.onStartCommand(intent, flags, startId);
		}
		new Thread(new DownloadTask()).start(); // 开始下载
		return super.onStartCommand(intent, flags, startId);
	}

	class DownloadTask implements Runnable{

			/**
			 * Obtained once when the task is created, so each task sends exactly one result
			 * message.
			 */
			Message message = handler.obtainMessage();

		@Override
		public void run() {
			message.what = 0; // 下载完成
			try {
				if (!downloadDir.exists()) // 检测本地是否有该文件夹，不存在则创建该文件夹
					downloadDir.mkdirs();
				if (!tempFile.exists()) // 检测本地是否有该文件
					tempFile.createNewFile();
				else {
					// A leftover temp file sets the resume offset that downloadUpdateFile uses for
					// its Range header.
					downloadedSize = getAvailableBytes(tempFile); // 获取下载的文件的已下载大小
				}
				long downloadTotalSize = downloadUpdateFile(downloadUrl, tempFile);
				// Any positive result, including 1 meaning the temp file was already complete,
				// renames the temp file to the apk before the install check.
				if (downloadTotalSize > 0) { // 1: 不需要下载
					tempFile.renameTo(apkFile);
					handler.sendMessage(message);
				}else if(downloadTotalSize == -2){ // 取消下载
					message.what = 2;
					handler.sendMessage(message);
				}else {
					message.what = 1; // 下载出错
					message.obj = "网络异常";
					handler.sendMessage(message);
				}
			} catch (Exception e) {
				e.printStackTrace();
				message.what = 1;
				if(e.getMessage() != null)
					message.obj = e.getMessage();	
				else
					message.obj = "网络异常";	
				handler.sendMessage(message);
			}
		}
		
	}
	
	
	private static boolean isInsideDir(File dir, File file) {
		try {
			// The appended separator keeps a sibling such as xszhuan2 from passing as inside
			// xszhuan; canonical paths resolve ".." first, and any IOException counts as outside.
			String base = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 获取该文件的已下载大小
	 * @param file
	 * @return
	 */
	final int getAvailableBytes(File file) {
		// Returns the size reported by available() on a fresh stream, or 0 when the file cannot be
		// opened or read.
		int result = 0;
		try { // 进行文件读取
			FileInputStream in = new FileInputStream(file);
			result = in.available(); // 得到文件的已下载大小
			in.close();
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * 下载文件
	 * @param urlString
	 * @param file
	 * @return 已下载的字节数; 1 表示无需下载, -1 表示出错, -2 表示已取消
	 */
	public long downloadUpdateFile(String urlString, File file)throws Exception {
		// Reads headers to learn totalSize, then streams into the file from downloadedSize onward;
		// the finally block always releases the streams and, without a notification, always sends
		// 102.
		int stateCode;
		HttpURLConnection urlConnection = null;
		InputStream in = null;
		RandomAccessFile fos=null;
		try {
			URL url = new URL(urlString);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestProperty("User-Agent", "PacificHttpClient");
			// Resuming needs the server to accept byte ranges and send a Content-Range; otherwise
			// the temp file is emptied and the download restarts from 0.
			if (downloadedSize > 0) { // 获取该文件下载大小
				if(!"bytes".equals(urlConnection.getHeaderField("Accept-Ranges"))){
					downloadedSize =0;
					tempFile.delete();
					tempFile.createNewFile();
					totalSize = Integer.parseInt(urlConnection.getHeaderField("Content-Length"));
					
				}else{
					String sHeader = urlConnection.getHeaderField("Content-Range");
					if(sHeader==null){
						downloadedSize =0;
						tempFile.delete();
						tempFile.createNewFile();
						totalSize = Integer.parseInt(urlConnection.getHeaderField("Content-Length"));
					}else{
						// The total follows the last slash, so "bytes 100-999/1000" gives 1000.
						// Reading headers has already used the first connection, so a new one is
						// opened for the Range request.
						int idx = sHeader.lastIndexOf("/");
						if (idx > 0)
							totalSize = Integer.parseInt(sHeader.substring(idx + 1));
						urlConnection.disconnect();
						urlConnection = (HttpURLConnection) url.openConnection();
					}
				}
			}else{ // 获取整个文件大小, 用于通知更新进度条
				totalSize = Integer.parseInt(urlConnection.getHeaderField("Content-Length"));
			}
			urlConnection.setConnectTimeout(30 * 1000);
			urlConnection.setReadTimeout(30 * 1000);
			int remotefilesize = totalSize;

			// A missing or zero length returns -1, which DownloadTask reports as a network error.
			if (remotefilesize <= 0) return -1; // 服务器没有传回长度信息
			if(!showNotification) // 是否不显示通知
				handler.sendEmptyMessage(100); // 显示更新对话框
			if (downloadedSize > 0) // 如果有需要下载的长度，设置RANGE
				urlConnection.setRequestProperty("Range", "bytes=" + downloadedSize + "-");
			// When the temp file already holds totalSize bytes no request is made and 1 is
			// returned, so the caller installs what is there.
			if(downloadedSize<totalSize){
				stateCode = urlConnection.getResponseCode(); // 返回状态码
			}else
				return 1; // 已经下载过了, 直接提示安装
			if (stateCode == 404) {
				throw new Exception("fail!");
			} else {
				fos = new RandomAccessFile(file, "rwd");
				fos.seek(downloadedSize);
				int downloadedSizeTmp = (int) downloadedSize;
				in = urlConnection.getInputStream();
				byte[] buffer = new byte[1024*64];
				int length;
				double tmp;
				// isCencel is checked after each read of up to 64 KB, so a cancel returns -2
				// within one chunk and leaves the partial temp file in place.
				while ((length = (in.read(buffer))) > 0) {
					if(isCencel) // 终止下载
						return -2;
					fos.write(buffer, 0, length);
					downloadedSizeTmp += length;
					// The percentage is computed in double and truncated, so 512000 of 1024000
					// bytes gives 50.
					tmp = (downloadedSizeTmp * 100d) / totalSize ;
					if(showNotification){ // 通知栏显示
						notification.setLatestEventInfo(this, apkName, "下载进度:"+(int)tmp+"%", null);
						notificationManager.notify(0, notification);
					}else{ // 显示更新对话框
						Message message = new Message();
						message.what = 101;
						message.arg2 = (int) tmp;
						message.arg1 = downloadedSizeTmp;
						handler.sendMessage(message);
					}
				}
				return downloadedSizeTmp;
			}
		} catch (Exception e) {
			return -1;
		}finally {
			if (urlConnection != null)
				urlConnection.disconnect();
			if (in != null)
				in.close();
			if (fos != null)
				fos.close();
			if(!showNotification)
				handler.sendEmptyMessage(102); // 不管下载如何都关闭更新对话框
		}
	}
}
