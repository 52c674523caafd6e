/*
 * Provides one static method that returns a fixed string literal.
 */
package com.elraro.xueshengzhuan.appupdate;

public class DownTest2 {

	// 返回固定的软件密钥
	public static String getTime(){
		return "YOUR_SOFTWARE_KEY";
    }
}
