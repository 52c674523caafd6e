/*
 * Configures the shared Universal Image Loader once at application start, so later display calls
 * use these settings. It sets placeholder drawables for loading, empty URIs and failures. Images
 * are cached in memory and on disk under MD5 file names, with only one size kept in memory. The
 * newest request is processed first, at thread priority 3.
 */
package com.vellator.jh.wall;

import android.app.Application;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.elraro.xueshengzhuan.R;

public class MyApplicaion extends Application{

	@Override
	public void onCreate() {
		super.onCreate();
		configImageLoader();
	}
	// build display options and loader configuration, then initialise the shared loader
	private void configImageLoader() {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.back_normal)
				.showImageForEmptyUri(R.drawable.anniu)
				.showImageOnFail(R.drawable.arrow1)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).defaultDisplayImageOptions(options).threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		// Running this in Application.onCreate means the loader is initialised before any activity
		// can ask it to load an image.
		ImageLoader.getInstance().init(config);
	}
}
