/*
 * Makes sure the sys/sys_info/ folder under ServerConfig.rootDir exists.
 */
package com.elraro.xueshengzhuan.startup;

import android.content.Context;

import com.elraro.xueshengzhuan.util.ServerConfig;

import java.io.File;

/**
 * 启动时准备会话要用的目录（ServerConfig.rootDir下的sys/sys_info/，存放设备序号等文件）
 */
public class SessionBootstrap {

	/**
	 * Returns true when the folder already exists or mkdirs created it, along with any missing
	 * parents. rootDir is joined without a separator, so it must end with one.
	 */
	public static boolean init(Context context) {
		File dir = new File(ServerConfig.rootDir + "sys/sys_info/");
		return dir.isDirectory() || dir.mkdirs();
	}
}
