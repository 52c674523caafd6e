package com.vellator.jh.wall;

import android.app.Application;

import com.b.a.a.a.b.c;
import com.b.a.b.a.g;
import com.b.a.b.c_2;
import com.b.a.b.d_2;
import com.b.a.b.e_2;
import com.elraro.xueshengzhuan.R;

/**
 * Declared as the Application so the image loader is configured before any activity runs.
 */
public class MyApplicaion extends Application{

	@Override
	public void onCreate() {
		super.onCreate();
		configImageLoader();
	}
	// build display options and loader configuration, then initialise the shared loader
	private void configImageLoader() {
		// Display options are built first because the loader configuration takes them as its
		// defaults.
		c_2 options = new c_2.a_2().a(R.drawable.back_normal)
				.b(R.drawable.anniu)
				.c(R.drawable.arrow1)
				.a(true)
				.b(true)
				.a();

		e_2 config = new e_2.a_2(getApplicationContext()).a(options).a(3)
				.a()
				.a(new c())
				.a(g.LIFO).b();
		// Initialises the shared loader instance once per process with this configuration.
		d_2.a().a(config);
	}
}
