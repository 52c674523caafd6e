/*
 * Runs the carousel's autoplay loop on the handler's thread: a switch message advances to the next
 * page unless the user is dragging, stamps lastScrollTime and reschedules the CycleTask after
 * intervalMs; a resume message only reschedules it. Both return early on an empty image list,
 * which ends the loop.
 */
package com.elraro.xueshengzhuan.imgcycle;

import android.content.Context;
import android.os.Message;

class CycleHandler extends BaseHandler{

	final CycleViewPager pager;
	
	CycleHandler(CycleViewPager pager,Context context){
		super(context);
		this.pager = pager;
	}
	
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == pager.switchMsg) {
			if (pager.imageViews.size() == 0) {
				return;
			}
			
			if (!pager.scrolling) {
				
				
				int temp = pager.imageViews.size();
				//计算下个图片的下标
				int page = (pager.currentPosition + 1) % pager.imageViews.size();
				pager.viewPager.setCurrentItem(page, true);
				//当为循环模式更新viewpager的下一页
				if (page == temp) {
					pager.viewPager.setCurrentItem(1, false);
				}
				
			}
			pager.lastScrollTime = System.currentTimeMillis();
			//更新线程，间隔为5秒
			pager.handler.removeCallbacks(pager.autoPlayRunnable);
			pager.handler.postDelayed(pager.autoPlayRunnable, pager.intervalMs);
		} else if(msg.what == pager.resumeMsg){
			if (pager.imageViews.size() == 0) {
				return;
			}
			pager.handler.removeCallbacks(pager.autoPlayRunnable);
			pager.handler.postDelayed(pager.autoPlayRunnable, pager.intervalMs);
		}
	} 
}
