/*
 * Builds one banner page as a new ImageView stretched with FIT_XY, handing the URL to Universal
 * Image Loader's shared instance to display.
 */
package com.elraro.xueshengzhuan.imgcycle;

import android.content.Context;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.nostra13.universalimageloader.core.ImageLoader;

public class BannerImageLoader {
	public static ImageView createImageView(Context context, String url){
		ImageView image = new ImageView(context);
		image.setScaleType(ScaleType.FIT_XY);
		ImageLoader.getInstance().displayImage(url,image);
		return image;
	}
}
