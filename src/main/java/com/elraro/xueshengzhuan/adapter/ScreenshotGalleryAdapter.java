/*
 * Feeds a Gallery with screenshot items in one of two modes, depending on whether a bitmap array
 * was supplied. With bitmaps, getView builds a fresh fixed-size ImageView for each position.
 * Otherwise each row comes from createItemView, which stacks a title, an image and a caption, and
 * is recycled through a ScreenshotHolder. The image path then decides between network loading and
 * a local URI.
 */
package com.elraro.xueshengzhuan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lb.lbsdkwall.util.ScreenUtils;
import com.elraro.xueshengzhuan.R;

public class ScreenshotGalleryAdapter extends BaseAdapter {
	/**
	 * Caches the three child views that createItemView tags with ids, so recycled rows skip
	 * findViewById.
	 */
	public class ScreenshotHolder {
		public ImageView imageView;
		public TextView captionView;
		public TextView titleView;
	}

	/**
	 * Sizes in pixels, taken from 150 dp and 200 dp once at construction; both modes use them.
	 */
	int itemWidth, itemHeight;
	private Context context;
	Bitmap[] bitmaps;
	String[] paths;

	public ScreenshotGalleryAdapter(Context context, Bitmap[] bitmaps) {
		itemWidth = ScreenUtils.dpToPx(context, 150);
		itemHeight = ScreenUtils.dpToPx(context, 200);
		this.context = context;
		this.bitmaps = bitmaps;
	}

	@Override
	public int getCount() {
		// The bitmap array wins whenever it is non-null; the path array is only counted when
		// bitmaps is null.
		return bitmaps != null ? bitmaps.length : paths.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the bitmap or path at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 每个Item部分的View
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Bitmap mode ignores convertView and allocates a new ImageView on every call.
		if (bitmaps != null) {
			ImageView imageView = new ImageView(context);
			convertView = imageView;
			imageView.setImageBitmap(bitmaps[position]);
			imageView.setAdjustViewBounds(true);
			imageView.setLayoutParams(new Gallery.LayoutParams(itemWidth,
					itemHeight));
		} else {
			ScreenshotHolder holder;
			if (convertView == null) {
				holder = new ScreenshotHolder();
				convertView = createItemView();
				holder.imageView = convertView
						.findViewById(R.id.image);
				holder.titleView = convertView
						.findViewById(R.id.title);
				holder.captionView = convertView
						.findViewById(R.id.caption);
				convertView.setTag(holder);
			} else {
				// Recycled rows reuse the holder attached by setTag when the row was first built.
				holder = (ScreenshotHolder) convertView.getTag();
			}

			// Positions are shown 1-based, so position 0 is titled with suffix 1.
			holder.titleView.setText("截图示例" + (position + 1));
			String path = paths[position];
			// Paths starting with "http" go through the Universal Image Loader singleton and keep
			// the captions visible. Anything else is parsed as a local URI with the captions
			// hidden; both branches set visibility because rows are recycled.
			if (path.startsWith("http")) {
				ImageLoader.getInstance().displayImage(path, holder.imageView);
				holder.titleView.setVisibility(View.VISIBLE);
				holder.captionView.setVisibility(View.VISIBLE);
			} else {
				holder.imageView.setImageURI(Uri.parse(path));
				holder.titleView.setVisibility(View.GONE);
				holder.captionView.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	/**
	 * The column is 240 dp tall, which leaves room for the title and caption above and below the
	 * 200 dp image.
	 */
	private View createItemView() {
		LinearLayout rl_item = new LinearLayout(context);
		rl_item.setLayoutParams(new Gallery.LayoutParams(itemWidth,
				ScreenUtils.dpToPx(context, 240)));
		rl_item.setGravity(Gravity.CENTER);
		rl_item.setOrientation(LinearLayout.VERTICAL);

		TextView txt_title = new TextView(context);
		txt_title.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		txt_title.setText("截图示例");
		txt_title.setTextSize(12);
		// These ids are the ones getView looks up to fill the holder.
		txt_title.setId(R.id.title);
		txt_title.setGravity(Gravity.CENTER);
		rl_item.addView(txt_title);

		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, itemHeight));
		imageView.setId(R.id.image);
		rl_item.addView(imageView);

		TextView txt_caption = new TextView(context);
		txt_caption.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		txt_caption.setText("点击示例图上传");
		txt_caption.setGravity(Gravity.CENTER);
		txt_caption.setTextSize(12);
		txt_caption.setId(R.id.caption);
		rl_item.addView(txt_caption);
		return rl_item;
	}
}
