/*
 * Does blocking network and file I/O, so it has to run off the main thread. The URL comes from the
 * mp3DownUrl string resource, and the target path is built from ServerConfig.rootDir.
 */
package com.elraro.xueshengzhuan;

import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.ServerConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载到账提示音money_receive.mp3到SD卡目录（先写临时文件，完整后改名）
 */
class MoneyReceiveDownloader implements Runnable {
	final ActCover activity;

	MoneyReceiveDownloader(ActCover activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Stored on the activity, which shares the path. The name is fixed, so a later run
		// overwrites any earlier partial file.
		activity.tempPath = ServerConfig.rootDir + "money_receive.mp3.tmp";
		File temp = new File(activity.tempPath);
		try {
			// Creates rootDir if it is missing. The result is ignored, so a failure shows up when
			// the output stream opens.
			temp.getParentFile().mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(activity.getString(R.string.mp3DownUrl)).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(temp);
			byte[] buf = new byte[8192];
			int n;
			// read returns -1 at the end of the stream, which ends the loop.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			temp.renameTo(new File(ServerConfig.rootDir + "money_receive.mp3"));
		} catch (Exception e) {
			AppUtils.logDebug("money_receive.mp3: " + e);
			// Any failure, including either 15 second timeout, drops the partial file.
			temp.delete();
		}
	}
}
