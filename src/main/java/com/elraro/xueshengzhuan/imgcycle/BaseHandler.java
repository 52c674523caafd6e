/*
 * Handler base that stores its constructor Context for subclasses such as CycleHandler.
 */
package com.elraro.xueshengzhuan.imgcycle;

import android.content.Context;
import android.os.Handler;

public class BaseHandler extends Handler {
	

	Context context;
	
	
	public BaseHandler(Context cotext) {
		context = cotext;
	}
}
