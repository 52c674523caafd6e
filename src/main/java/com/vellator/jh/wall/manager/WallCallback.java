/*
 * Callback reporting, with no arguments, whether the wall loaded or failed.
 */
package com.vellator.jh.wall.manager;

/**
 * 积分墙监听
 * 
 */
public interface WallCallback {
	void onFailed();

	void onLoaded();
}
