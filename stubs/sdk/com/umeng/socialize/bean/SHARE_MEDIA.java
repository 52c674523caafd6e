package com.umeng.socialize.bean;

/**
 * Stand-in for the umeng social SDK's platform enum, which is not available to this build.
 * It holds only the platforms the app refers to.
 */
public enum SHARE_MEDIA {
	QQ,
	QZONE,
	WEIXIN,
	WEIXIN_CIRCLE
}
