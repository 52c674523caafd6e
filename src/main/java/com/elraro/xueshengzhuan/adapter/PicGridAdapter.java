/*
 * Binds a list of ProfileInfo posts to rows inflated from shaidan_item. Each row shows the user
 * details, the post text and date, a like count and state, and an optional grid of liker avatars.
 * It also shows up to three square pictures, each a third of the available width. Click listeners
 * are created on each bind with the row position and the adapter's mode, and they call back into
 * the context, which they cast to ActExcShowPic. Each bind also resets every view that is set
 * conditionally, because rows are recycled.
 */
package com.elraro.xueshengzhuan.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class PicGridAdapter extends BaseAdapter {

	List<com.elraro.xueshengzhuan.entity.ProfileInfo> items;

	private LayoutInflater inflater;

	/**
	 * These fields are package-private because the click listeners read them. The listeners cast
	 * context to ActExcShowPic, so the adapter must be built with that activity.
	 */
	Context context;
	int mode;
	float density;
	float itemSize;

	public PicGridAdapter(Context context,
			List<com.elraro.xueshengzhuan.entity.ProfileInfo> items, int mode) {
		super();
		this.context = context;
		density = context.getResources().getDisplayMetrics().density;
		// Multiplication binds first, so 40 dp is taken from the screen width before dividing by
		// three. For example, 1080 px at density 3 gives (1080 − 120) / 3 = 320 px.
		itemSize = (context.getResources().getDisplayMetrics().widthPixels - 40
				* density) / 3;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.mode = mode;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.shaidan_item, null);
			holder.llPic = (LinearLayout) convertView.findViewById(R.id.llPic);

			holder.imgAvatar = (ImageView) convertView.findViewById(R.id.imgIcon);
			holder.tvNickname = (TextView) convertView.findViewById(R.id.tv_nickname);
			holder.tvId = (TextView) convertView.findViewById(R.id.tv_id);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tvIntro = (TextView) convertView.findViewById(R.id.tv_instro);
			holder.img1 = (ImageView) convertView.findViewById(R.id.img1);
			holder.img2 = (ImageView) convertView.findViewById(R.id.img2);
			holder.img3 = (ImageView) convertView.findViewById(R.id.img3);
			holder.llLike = (LinearLayout) convertView.findViewById(R.id.ll_dianzan);
			holder.imgLike = (ImageView) convertView.findViewById(R.id.imgZan);
			holder.gridView = (GridView) convertView.findViewById(R.id.gridView);
			holder.tvLikeCount = (TextView) convertView.findViewById(R.id.tvZancount);
			holder.tvAddOne = (TextView) convertView.findViewById(R.id.addOne_tv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// RelativeLayout.LayoutParams presumes llPic sits in a RelativeLayout in shaidan_item. Its
		// height matches one picture so the strip stays square-cell tall.
		holder.llPic.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, (int) itemSize));
		// One params object is shared by all three images, so each is an itemSize square.
		LinearLayout.LayoutParams picParams = new LinearLayout.LayoutParams(
				(int) itemSize, (int) itemSize);
		holder.img1.setLayoutParams(picParams);
		holder.img2.setLayoutParams(picParams);
		holder.img3.setLayoutParams(picParams);

		String str = items.get(position).getContent();
		holder.tvNickname.setText(items.get(position).getNickname());// 昵称
		holder.tvId.setText(items.get(position).getUserId() + "");// id
		holder.tvIntro.setText(str);
		holder.tvDate.setText(items.get(position).getCreateDate());
		holder.tvLikeCount.setText(String.valueOf(items.get(position).getLikeCount()));

		// A new ImageUrlAdapter is created on every bind. A null liker list hides the grid
		// entirely.
		if (items.get(position).getLikeUsers() != null) {
			holder.gridView.setVisibility(View.VISIBLE);
			holder.gridView.setSelector(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
			ImageUrlAdapter imgAdapter = new ImageUrlAdapter(context,
					items.get(position).getLikeUsers());
			holder.gridView.setAdapter(imgAdapter);
		} else {
			holder.gridView.setVisibility(View.GONE);
		}

		// 根据是否已点赞设置点赞的样式
		if (items.get(position).isLiked()) {
			holder.llLike.setEnabled(false);
			holder.imgLike.setImageResource(R.drawable.zan2);
		} else {
			holder.llLike.setEnabled(true);
			holder.imgLike.setImageResource(R.drawable.zan1);
		}

		// The listener is replaced on every bind so that a recycled row reports its current
		// position, not the one it was first built for.
		holder.llLike.setOnClickListener(new LikeClickListener(this, position));

		// 头像
		if (AppUtils.isEmptyOrNullText(items.get(position).getHeadUrl())) {
			holder.imgAvatar.setImageResource(R.drawable.headpic);
		} else {
			ImageLoader.getInstance().displayImage(items.get(position).getHeadUrl(), holder.imgAvatar);
		}

			ArrayList<String> urls = items.get(position).getPics();

			// 图片url
			ImageLoader.getInstance().displayImage(urls.get(0), holder.img1);
			// 判断图片url-2
			if (urls.size() > 1) {
				if (urls.get(1).trim().startsWith("http")) {
					holder.img2.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(urls.get(1), holder.img2);
				} else {
					holder.img2.setVisibility(View.INVISIBLE);
				}
			} else {
				holder.img2.setVisibility(View.INVISIBLE);
			}

			// 判断图片url-3
			if (urls.size() > 2) {
				if (urls.get(2).trim().startsWith("http")) {
					holder.img3.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(urls.get(2), holder.img3);
				} else {
					holder.img3.setVisibility(View.INVISIBLE);
				}
			} else {
				holder.img3.setVisibility(View.INVISIBLE);
			}

			// Each image gets its own listener. img1 previews index 0 and img2 previews index 1.
			holder.img1.setOnClickListener(new FirstPicClickListener(this,
					position));

			holder.img2.setOnClickListener(new SecondPicClickListener(this,
					position));

			holder.img3.setOnClickListener(new PicClickListener(this,
					position));
	
		return convertView;
	}

	public final class ViewHolder {
		public ImageView imgAvatar; // 头像
		public TextView tvNickname;// 用户昵称
		public TextView tvId;// 用户id
		public TextView tvDate;// 日期时间戳
		public TextView tvIntro;// 晒单说明
		public LinearLayout llPic;// 一排图片,等比切分
		public ImageView img1;// 图片
		public ImageView img2;// 图片
		public ImageView img3;// 图片
		public LinearLayout llLike;// 点赞按钮（包含2个框）
		public ImageView imgLike;// 点赞图标（点赞没点赞状态不同）
		public GridView gridView;// 说明图片列表
		public TextView tvLikeCount;// 点赞总数
		public TextView tvAddOne;// 点赞+1（动画效果）
	}

}
