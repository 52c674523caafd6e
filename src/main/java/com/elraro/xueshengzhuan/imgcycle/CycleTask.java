/*
 * Autoplay tick: while the Activity is alive and autoplay is on, it sends a switch message once
 * more than intervalMs - 500 ms has passed since lastScrollTime, otherwise a resume message to
 * wait another round.
 */
package com.elraro.xueshengzhuan.imgcycle;

import android.app.Activity;

class CycleTask implements Runnable{
	
	final CycleViewPager pager;
	
	CycleTask(CycleViewPager pager){
		this.pager = pager;
	}

	@Override
	public void run() {
		//判断上下文是否为空，是否销毁
		if (pager.context != null && !((Activity) pager.context).isFinishing()) {
			//判断是否能够滚动
			if (pager.autoPlaying) {
				//判断是否超过自动滚动间隔时间
				if(System.currentTimeMillis() - pager.lastScrollTime > pager.intervalMs - 500){
					//能滚动并且符合间隔，发送切换图片请求
					pager.handler.sendEmptyMessage(pager.switchMsg);
				}else{
					//能滚动
					pager.handler.sendEmptyMessage(pager.resumeMsg);
				}
			}
		}
		
		
	}

}
