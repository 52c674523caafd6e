/*
 * Lists BannerInfo messages as 64 dp rows with a type logo on the left, the summary above a
 * timestamp, a read marker, and a right arrow. buildItemView creates the row in code, using ids
 * 101 to 105 for the views getView fills and 106 as a layout anchor. getView finds those views
 * once per new row and keeps them in a MessageHolder tag. On each call it chooses the logo from
 * getSortOrder, formats getUpdatedAt with dateFormat, and picks the read marker from isPinned.
 */
package com.elraro.xueshengzhuan.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lb.lbsdkwall.util.ScreenUtils;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.entity.BannerInfo;
import com.elraro.xueshengzhuan.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class MessageAdapter extends BaseAdapter {
    List<BannerInfo> items;
    private Context context;
    private LayoutInflater inflater;
    /**
     * One formatter per adapter, using the device's default locale. SimpleDateFormat is not
     * thread-safe, and here it is used only from getView.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public MessageAdapter(Context context, List<BannerInfo> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    /**
     * Swaps the list reference only; the list redraws after the caller calls notifyDataSetChanged.
     */
    public void setItems(List<BannerInfo> items) {
        this.items = items;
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
    public View getView(int position, View convertView, ViewGroup arg2) {
        MessageHolder holder;
        if (convertView == null) {
            holder = new MessageHolder();
            convertView = buildItemView();
            holder.itemLayout = (RelativeLayout) convertView.findViewById(101);
            holder.logoView = (ImageView) convertView.findViewById(102);
            holder.readView = (ImageView) convertView.findViewById(103);
            holder.titleText = (TextView) convertView.findViewById(104);
            holder.timeText = (TextView) convertView.findViewById(105);
            convertView.setTag(holder);
        } else {
            holder = (MessageHolder) convertView.getTag();
        }
        holder.itemLayout.setBackgroundDrawable(AppUtils.createButtonBackground(0, context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.background_press), 0, 0, 0));
        // The read marker is made visible again on every bind, because case 1 hides it and a
        // recycled row would otherwise stay hidden.
        holder.readView.setVisibility(View.VISIBLE);
        // logo title time isRead..
        switch (items.get(position).getSortOrder()) {
            case 0: // 通知
                holder.logoView.setImageResource(R.drawable.notifier_item_logo);
                break;
            case 1: // 公告
                holder.logoView.setImageResource(R.drawable.gonggao_item_logo);
                holder.readView.setVisibility(View.GONE);
                break;
            case 2: // 邮件
                holder.logoView.setImageResource(R.drawable.email_item_logo);
                break;
        }
        holder.titleText.setText(items.get(position).getSummary());
        holder.timeText.setText(dateFormat.format(items.get(position).getUpdatedAt()));
        // isPinned chooses between the read and unread marker images. For sort order 1 the image
        // is still set, but the view stays gone.
        if (items.get(position).isPinned()) {
            holder.readView.setImageResource(R.drawable.msg_read_yes);
        } else {
            holder.readView.setImageResource(R.drawable.msg_read_no);
        }
        return convertView;
    }

    public final class MessageHolder {
        public RelativeLayout itemLayout;// 整体
        public ImageView logoView;// logo
        public TextView titleText;// 标题
        public TextView timeText;// 时间
        public ImageView readView;// 阅读否
    }

    private View buildItemView() {
        int h64 = ScreenUtils.dpToPx(context, 64);
        RelativeLayout layout = new RelativeLayout(context);
        layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, h64));
        layout.setId(101);
        LinearLayout logoView = new LinearLayout(context);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(context, 70), h64);
        logoView.setLayoutParams(layoutParams2);
        logoView.setGravity(Gravity.CENTER);
        layout.addView(logoView);
        ImageView logoImageView = new ImageView(context);
        logoImageView.setId(102);
        logoImageView.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.dpToPx(context, 60), ScreenUtils.dpToPx(context, 37)));
        logoView.addView(logoImageView);
        // titleTimeView
        LinearLayout titleTimeView = new LinearLayout(context);
        titleTimeView.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, h64);
        // The 70 dp left margin must equal the 70 dp width of the logo box above, so the title and
        // time start right where the logo column ends.
        layoutParams.leftMargin = ScreenUtils.dpToPx(context, 70);
        titleTimeView.setLayoutParams(layoutParams);
        titleTimeView.setOrientation(LinearLayout.VERTICAL);
        layout.addView(titleTimeView);
        TextView titleTextView = new TextView(context);
        titleTextView.setId(104);
        titleTextView.setTextColor(context.getResources().getColor(R.color.black1));
        titleTextView.setTextSize(15);
        TextView timeTextView = new TextView(context);
        timeTextView.setId(105);
        timeTextView.setTextColor(context.getResources().getColor(R.color.black2));
        timeTextView.setTextSize(15);
        titleTimeView.addView(titleTextView);
        titleTimeView.addView(timeTextView);
        LinearLayout rightLayout = new LinearLayout(context);
        // Id 106 is never looked up in getView. It exists only so the read marker can be placed
        // LEFT_OF this 20 dp arrow column.
        rightLayout.setId(106);
        RelativeLayout.LayoutParams rightLayoutParams = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(context, 20), h64);
        rightLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightLayout.setLayoutParams(rightLayoutParams);
        rightLayout.setGravity(Gravity.CENTER);
        layout.addView(rightLayout);

        ImageView rightImageView = new ImageView(context);
        rightImageView.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.dpToPx(context, 8), LayoutParams.MATCH_PARENT));
        rightImageView.setImageResource(R.drawable.arrow1);
        rightLayout.addView(rightImageView);

        ImageView readImage = new ImageView(context);
        readImage.setId(103);
        // The 30 x 19 dp read marker is vertically centred just left of the arrow column. Because
        // it is added last, it is drawn over the right end of the text column, which runs to the
        // row's right edge.
        RelativeLayout.LayoutParams readImageLayoutParams = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(context, 30), ScreenUtils.dpToPx(context, 19));
        readImageLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        readImageLayoutParams.addRule(RelativeLayout.LEFT_OF, 106);
        readImage.setLayoutParams(readImageLayoutParams);
        layout.addView(readImage);
        return layout;
    }
}
