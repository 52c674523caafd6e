/*
 * ImageView that shows a remote image by URL through the shared ImageLoader, using a memory-cache
 * hit at once or starting an asynchronous load otherwise. Results arrive through the
 * ImageLoadListener callbacks, which post to a Handler created with the view, so a BitmapSetTask
 * applies the bitmap on that handler's thread. imageUrl names the current request, and onSuccess
 * ignores results for any other URL. cancelPending drops both the queued post and the running
 * Future when the URL changes or the view is torn down.
 */
package com.talrevex.tuia.sdk.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.concurrent.Future;

public class WebImageView extends ImageView implements ImageLoadListener {
	private Future<Bitmap> loadTask;
	private String imageUrl;
	LoadCallback loadCallback;
	Runnable pendingPost;
	private Handler handler = new Handler();
	int sizeHint;

	public WebImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WebImageView(Context context) {
		super(context);
	}

	public WebImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setImageUrl(String imageUrl, int sizeHint) {
		this.sizeHint = sizeHint;
		// An empty URL clears the target and cancels pending work but leaves the current drawable
		// showing.
		if (TextUtils.isEmpty(imageUrl)) {
			this.imageUrl = null;
			cancelPending(false);
			return;
		}
		// Binding the same URL again does nothing, so repeated binds don't restart a load;
		// sizeHint is still updated above.
		if (imageUrl.equals(this.imageUrl)) return;
		this.imageUrl = imageUrl;
		cancelPending(false);
		if (ImageLoader.getInstance().isCached(this.imageUrl)) {
			this.setImageBitmap(ImageLoader.getInstance().getCachedBitmap(this.imageUrl));
			if (loadCallback != null) {
				loadCallback.onLoadSuccess();
			}
		} else {
			// The callers pass their placeholder drawable here; it shows until the image arrives.
			// The loader gets 0 as the size.
			if (sizeHint != 0) {
				setImageResource(sizeHint);
			}
			// The Future is kept so cancelPending can interrupt it with cancel(true).
			loadTask = ImageLoader.getInstance().loadBitmap(getContext(), 0, this.imageUrl, this);
		}

	}


	public void setLoadCallback(LoadCallback callback) {
		this.loadCallback = callback;
	}

	public void cancelPending(boolean destroyed) {
		if (pendingPost != null) {
			handler.removeCallbacks(pendingPost);
			pendingPost = null;
		}
		if (loadTask != null) {
			try {
				loadTask.cancel(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Passing true also drops the callback, so no later success or failure reaches the owner,
		// including an onError runnable already queued.
		if (destroyed) {
			loadCallback = null;
		}

	}

	@Override
	public void onSuccess(final Bitmap bitmap, String url) {
		// A bitmap is applied only if its URL still matches imageUrl and it is not recycled, and
		// it is applied through the handler rather than directly.
		if (url.equals(this.imageUrl) && bitmap != null && !bitmap.isRecycled()) {
			pendingPost = new BitmapSetTask(this, bitmap);
			handler.post(pendingPost);
		}
		this.loadTask = null;
	}

	@Override
	public void onError() {
		// Failure is forwarded through the handler; unlike onSuccess, it does not compare URLs.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (loadCallback != null) {
					loadCallback.onLoadFailure();
				}
			}
		});
	}

}
