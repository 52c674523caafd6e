/*
 * ImageView with only the code constructor, so it is built in code rather than inflated from
 * layout XML.
 */
package com.elraro.xueshengzhuan.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * The image view of the app's avatars and logos.
 */
public class CustomImageView extends ImageView {

	public CustomImageView(Context context) {
		super(context);
	}
}
