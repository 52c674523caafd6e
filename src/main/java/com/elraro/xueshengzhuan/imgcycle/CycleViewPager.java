/*
 * Banner carousel Fragment: createView builds a FrameLayout holding a BaseViewPager and a
 * bottom-right dot indicator, and setData then fills it with image views, one dot per real page,
 * and an adapter that serves those views directly. In loop mode the list is expected to carry an
 * extra copy at each end, so there are size - 2 dots and page indices are shifted by one.
 * onPageSelected maps the edge copies back to the pages they duplicate, and
 * onPageScrollStateChanged jumps there without animation once scrolling settles. startAutoPlay
 * turns on looping and starts the CycleTask and CycleHandler timer loop.
 */
package com.elraro.xueshengzhuan.imgcycle;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.entity.ExamRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播组件
 */
@SuppressLint("NewApi")
public class CycleViewPager extends Fragment implements OnPageChangeListener {

	private LinearLayout indicatorLayout;
	private FrameLayout container;
	/**
	 * Package-visible so CycleHandler can move it.
	 */
	BaseViewPager viewPager;
	/**
	 * One dot per real page: the view count, or two fewer in loop mode.
	 */
	private ImageView[] dots;
	/** 驱动主线程handler */
	BaseHandler handler;
	/**
	 * CycleTask casts this to Activity, so it must be an Activity.
	 */
	Context context;
	/**
	 * Pages in adapter order; the adapter adds these very instances to the pager.
	 */
	List<ImageView> imageViews = new ArrayList<ImageView>();
	/**
	 * Records handed to the click listener; PageClickListener picks one from currentPosition.
	 */
	List<ExamRecord> items;

	// 页面切换时间间隔
	int intervalMs = 5000;
	// 自动跳转页面信息
	final Runnable autoPlayRunnable = new CycleTask(this);
	/** 当前页面下标 */
	int currentPosition = 0;
	/** 是否在滚动 */
	boolean scrolling = false;
	/** 是否循环 */
	private boolean loopEnabled = false;
	/** 是否自动轮播 */
	boolean autoPlaying = false;
	/**
	 * Set after each auto switch and each settled scroll; CycleTask measures the interval from it,
	 * so a manual swipe postpones the next auto switch.
	 */
	long lastScrollTime = 0;
	// 修改页面信息
	int switchMsg = 100;

	// 号召页面信息
	int resumeMsg = 101;
	
	private CyclePagerAdapter adapter;
	/**
	 * Display density read in createView; scales margins, padding and the dots, e.g. 7 dp at
	 * density 3.0 gives 21 px.
	 */
	float density;
	// viewpager滑动条
	private BaseViewPager scrollLockPager;

	BannerClickListener itemClickListener;

	/**
	 * The handler is built with the no-argument Handler constructor, so this must run on a thread
	 * with a Looper, normally the main thread.
	 */
	public CycleViewPager(Context context) {
		this.context = context;
		handler = new CycleHandler(this, this.context);
	}

	@SuppressLint("NewApi")
	public View createView() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		density = metrics.density;
		initViews();
		return container;
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		// 根布局
		container = new FrameLayout(context);
		container.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		RelativeLayout viewPagerContainer = new RelativeLayout(context);
		viewPagerContainer.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		viewPagerContainer.setBackgroundColor(Color.WHITE);
		container.addView(viewPagerContainer);
		// viewpager
		viewPager = new BaseViewPager(context);
		viewPager.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// indicator
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// A 1 dp margin on every side.
		rlp.setMargins((int) (density), (int) (density), (int) (density),
				(int) (density));
		indicatorLayout = new LinearLayout(context);
		indicatorLayout.setLayoutParams(rlp);
		// 6 dp padding on top, right and bottom keeps the dots off the corner.
		indicatorLayout.setPadding(0, (int) (density * 6),
				(int) (density * 6),
				(int) (density * 6));
		indicatorLayout.setGravity(Gravity.CENTER_VERTICAL);
		// The indicator is added after the pager, so it draws on top of it.
		viewPagerContainer.addView(viewPager);
		viewPagerContainer.addView(indicatorLayout);
	}

	/**
	 * 设置关联数据,默认为不循环
	 * 
	 * @param bannerView
	 *            广告图会被添加进入fragment
	 * @param infos
	 *            不能为空并且个数要和bannerView一致
	 * @param listener
	 *            ，如不需要监听可以传空
	 */
	public void setData(List<ImageView> bannerView, List<ExamRecord> infos,
			BannerClickListener listener) {
		setData(bannerView, infos, listener, 0);
	}

	/**
	 * 设置关联数据
	 * 
	 * @param bannerView
	 *            广告图会被添加进入fragment
	 * @param infos
	 *            不能为空并且个数要和bannerView一致
	 * @param listener
	 *            ，如不需要监听可以传空
	 * @param position
	 *            第一次显示的图index
	 */
	public void setData(List<ImageView> bannerView, List<ExamRecord> infos,
			BannerClickListener listener, int position) {
		// Listener and records are stored before the empty check, so they are replaced even when
		// the carousel is then hidden.
		itemClickListener = listener;
		items = infos;
		imageViews.clear();
		// An empty list hides the whole carousel and returns before any dots or adapter are built.
		if (bannerView.size() != 0) {

			for (ImageView header : bannerView) {

				imageViews.add(header);
			}
		} else {
			container.setVisibility(View.GONE);
			return;
		}
		int size = bannerView.size();
		dots = new ImageView[size];
		// In loop mode the two edge copies get no dot, e.g. 5 views give 3 dots.
		if (loopEnabled) {
			size = size - 2;
			dots = new ImageView[size];
		}
		indicatorLayout.removeAllViews();
		// Dots are 7 dp square with 3 dp spacing on the left.
		int width = (int) (7 * density);
		for (int i = 0; i < dots.length; i++) {
			ImageView imageView = new ImageView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
			lp.leftMargin = (int) (3 * density);
			imageView.setLayoutParams(lp);
			imageView.setScaleType(ScaleType.FIT_XY);
			dots[i] = imageView;
			indicatorLayout.addView(imageView);
		}
		adapter = new CyclePagerAdapter();
		// Highlights the first dot before any page has been selected.
		updateIndicator(0);
		// Keeps up to 3 pages on each side of the current one attached.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setOnPageChangeListener(this);
		viewPager.setAdapter(adapter);
		// An out-of-range start falls back to 0; in loop mode the index is then shifted past the
		// leading copy, e.g. 0 becomes 1.
		if (position < 0 || position >= bannerView.size())
			position = 0;
		if (loopEnabled) {
			position = position + 1;
		}
		viewPager.setCurrentItem(position);
	}

	/**
	 * 隐藏指示器
	 */
	public void hideIndicator() {
		indicatorLayout.setVisibility(View.GONE);
	}

	/**
	 * 设置是否循环,无关是否自动播放
	 */
	public void setLoopEnabled(boolean enable) {
		loopEnabled = enable;
	}

	/**
	 * 判断是否循环
	 */
	public boolean isLoopEnabled() {
		return loopEnabled;
	}

	/**
	 * 如果调用该方法，将具有循环效果
	 * 
	 * @param start
	 *            true开启自动轮播，false不开启
	 */
	public void startAutoPlay(boolean start) {
		// This forces loop mode, so it should be called before setData for the dot count and start
		// index to account for the edge copies.
		autoPlaying = start;
		loopEnabled = true;
		if (start) {
			// 可以进行滚动了，开始执行线程
			handler.postDelayed(autoPlayRunnable, intervalMs);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// 表明我正在从拖动viewpager
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			// 表明正在进行页面切换操作
			scrolling = true;
		} else {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				if (scrollLockPager != null) {
					// 设置viewpager可以滑动
					scrollLockPager.setScrollEnabled(true);
				}
				lastScrollTime = System.currentTimeMillis();
				viewPager.setCurrentItem(currentPosition, false);
			}
			// 表明拖动已结束
			scrolling = false;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Last adapter index, e.g. 4 for 5 views.
		int size = imageViews.size() - 1;
		currentPosition = position;
		if (loopEnabled) {
			// Edge copies map to the page they duplicate: with 5 views, 0 goes to 3 and 4 goes to
			// 1.
			if (position == 0) {
				currentPosition = size - 1;
			} else if (position == size) {
				currentPosition = 1;
			}
			// The dot index drops the leading copy, so adapter page 1 lights dot 0.
			position = currentPosition - 1;
		}
		updateIndicator(position);
	}

	/**
	 * 更新指示器
	 */
	private void updateIndicator(int position) {
		// Resets every dot, then highlights the one at position; a position at or past the dot
		// count leaves all dots plain.
		for (int i = 0; i < dots.length; i++) {
			// 更改图标样式时候动态修改
			dots[i].setBackgroundResource(R.drawable.feature_point);
		}
		if (dots.length > position) {
			dots[position].setBackgroundResource(R.drawable.feature_point_cur);

		}
	}

	/**
	 * Receives the record, currentPosition and tapped view when a page is clicked; supplied
	 * through setData.
	 */
	public interface BannerClickListener {

		void onItemClick(ExamRecord info, int position, View view);

	}

	/**
	 * Serves imageViews directly; because getItemPosition returns POSITION_NONE,
	 * notifyDataSetChanged rebuilds every page.
	 */
	class CyclePagerAdapter extends PagerAdapter {

		/** 所属的轮播组件 */
		final CycleViewPager pager = CycleViewPager.this;

		private CyclePagerAdapter() {
		}

		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			return addItemView(container, position);
		}

		/**
		 * 将广告图放到viewpager布局中
		 */
		public View addItemView(ViewGroup container, final int position) {

			// The stored view itself is added, so it must have no parent yet; destroyItem removes
			// it from the pager first.
			final ImageView iv = imageViews.get(position);
			// 设置点击的监听
			if (itemClickListener != null) {

				// A new listener on each instantiation; it reads currentPosition at click time
				// rather than this position.
				iv.setOnClickListener(new PageClickListener(this));

			}
			container.addView(iv);
			return iv;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

	}

}
