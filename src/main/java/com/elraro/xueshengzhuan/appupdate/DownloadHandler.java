/*
 * Runs on the thread that owns the handler and turns numbered messages from DownloadService into
 * visible effects: installing or deleting the downloaded apk, showing toasts, updating the
 * notification and broadcasting dialog or progress intents. It reads and writes the service's
 * package-level fields directly, so the service must have filled them in onStartCommand before any
 * message arrives.
 */
package com.elraro.xueshengzhuan.appupdate;

import android.app.Notification;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

/**
 * Holds the owning service rather than a copy of its state, so values such as totalSize are read
 * at the moment each message is handled.
 */
class DownloadHandler extends Handler {
	final DownloadService service;

	DownloadHandler(DownloadService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0: // 下载成功后安装apk
				// Codes 0, 1 and 2 all end a download; each sets isDownLoadFail to true and
				// finishes by broadcasting updateapp with isCantouch true.
				service.helper.appContext.setBoolean("isDownLoadFail", true);
				service.helper.appContext.setBoolean("isDeepTaskDowning", false);
				// The apk is launched for install only when its byte count equals totalSize; for
				// example 1048576 against a totalSize of 1048576 installs, while any other count
				// deletes the file and shows a toast.
				if(service.getAvailableBytes(service.apkFile) == service.totalSize){
					Uri uri = Uri.fromFile(service.apkFile);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(uri,"application/vnd.android.package-archive");
					if(service.showNotification){
						service.notification.defaults = Notification.DEFAULT_SOUND;
						service.notification.setLatestEventInfo(service, service.apkName, "下载完成。", null);
						service.notificationManager.notify(0, service.notification);
					}
					service.startActivity(intent);
				}else{ // 删除错误apk
					service.apkFile.delete();
					String str = "安装包‘"+service.apkName+"’下载出错，请重新下载";
					service.helper.showToast(str);
				}
				Intent intent = new Intent("updateapp");
            	intent.putExtra("isCantouch", true);
            	service.sendBroadcast(intent);
				break;
			// msg.obj carries the reason string set by DownloadTask, either an exception message
			// or the fixed network-error text.
			case 1: // 下载出错, 提示原因
				service.helper.appContext.setBoolean("isDownLoadFail", true);
				if(service.showNotification){
					service.helper.appContext.setBoolean("isDeepTaskDowning", false);
					service.notification.setLatestEventInfo(service, service.apkName, "下载失败："+msg.obj.toString(), null);
					service.notificationManager.notify(0, service.notification);
				}
				service.helper.showToast("下载"+service.apkName+"失败："+msg.obj.toString());
				service.apkFile.delete();
				intent = new Intent("updateapp");
            	intent.putExtra("isCantouch", true);
            	service.sendBroadcast(intent);
				break;
			case 2: // 取消下载
				service.helper.appContext.setBoolean("isDownLoadFail", true);
				if(service.showNotification){
					service.helper.appContext.setBoolean("isDeepTaskDowning", false);
				}
				intent = new Intent("updateapp");
            	intent.putExtra("isCantouch", true);
            	service.sendBroadcast(intent);
				break;
			case 100: // 显示更新对话框
				if(service.showProgressDialog){
					intent = new Intent("show_dialog");
					intent.putExtra("updateTotalSize", service.totalSize);
					intent.putExtra("title", "正在下载"+service.apkName);
					service.sendBroadcast(intent);
				}
				break;
			// arg1 holds the bytes downloaded so far and arg2 the whole percentage.
			case 101: // 显示当前apk已下载的大小
				int updateTotalSize = msg.arg1;
				if(service.showProgressDialog){
					intent = new Intent("update_dialog");
					intent.putExtra("prograss", updateTotalSize);
					service.sendBroadcast(intent);
				}else { // 不显示对话框则检查是否需要取消下载
					// Without a dialog this is the only place isCancelDown is polled; setting
					// isCencel makes the download loop return -2 on its next chunk.
					if(service.helper.appContext.getBoolean("isCancelDown")){
						service.isCencel = true;
					}else{ // 更新界面
                         intent = new Intent("com.elraro.xueshengzhuan");
                     	 intent.putExtra("rate", msg.arg2+"%");
                     	 service.sendBroadcast(intent);
					}
				}
				
				break;
			case 102: // 关闭对话框
				if(service.showProgressDialog){
					intent = new Intent("cancel_dialog");
					service.sendBroadcast(intent);
				}
				break;

		}
	}
}
