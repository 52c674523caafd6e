/*
 * Builds the rows of a list of EventInfo records in code. Each row has an avatar with a coloured
 * level badge under it, a category line with a chat icon, a location line, and a right-hand column
 * with one or two money figures. buildItemView gives each child a fixed numeric id. getView looks
 * those ids up once per new row, caches the views in a DiscipleHolder stored as the row's tag, and
 * rebinds every field from items on each call. Taps on the chat icon go to a DiscipleClickListener
 * that carries this adapter and the row's position.
 */
package com.elraro.xueshengzhuan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lb.lbsdkwall.util.ScreenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.entity.EventInfo;
import com.elraro.xueshengzhuan.util.AppUtils;
import com.vellator.jh.wall.ui.ext.image.RoundImageView;

import java.util.List;

public class DiscipleAdapter extends BaseAdapter {
    /**
     * Read by getView on every bind and replaced wholesale by setItems.
     */
    List<EventInfo> items;
    /**
     * Also read by DiscipleClickListener to reach the hosting ActUserDetail.
     */
    Context context;
    private LayoutInflater inflater;
    /**
     * Screen density, read once here and passed as the first argument to
     * AppUtils.createRoundedDrawable for every level badge.
     */
    float density;

    public DiscipleAdapter(Context context, List<EventInfo> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Only swaps the list reference; the list does not redraw until the caller invokes
     * notifyDataSetChanged.
     */
    public void setItems(List<EventInfo> items) {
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
        // The position doubles as the id, so ids do not follow an item when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DiscipleHolder holder;
        // A null convertView means there is no recycled row, so a fresh one is built and its
        // children are looked up once. The ids passed to findViewById must match the ones set in
        // buildItemView.
        if (convertView == null) {
            holder = new DiscipleHolder();
            convertView = buildItemView();

            holder.headView = (ImageView) convertView.findViewById(1001);
            holder.levelLayout = (RelativeLayout) convertView.findViewById(1008);
            holder.levelText = (TextView) convertView.findViewById(1002);
            holder.chatIcon = (ImageView) convertView.findViewById(1004);
            holder.categoryText = (TextView) convertView.findViewById(1003);
            holder.locationText = (TextView) convertView.findViewById(1005);
            holder.moneyText = (TextView) convertView.findViewById(1006);
            holder.totalText = (TextView) convertView.findViewById(1007);

            convertView.setTag(holder);
        } else {
            holder = (DiscipleHolder) convertView.getTag();
        }
        // Each choice below sets the property it touches in both branches, because a recycled row
        // still carries the previous row's icon, gravity, visibility, badge and avatar.
        if (!TextUtils.isEmpty(items.get(position).getQq())) {
            holder.chatIcon.setImageResource(R.drawable.liaotian);
        } else {
            holder.chatIcon.setImageResource(R.drawable.icon_duihua);
        }
        // A new listener is made on every bind, since the position it carries changes when the row
        // is recycled.
        holder.chatIcon.setOnClickListener(new DiscipleClickListener(this, position));
        holder.locationText.setText(items.get(position).getLocation());
        holder.totalText.setText("总赚:" + AppUtils.formatMoney(items.get(position).getStartTime(), 2, true) + "");
        // jianjia1 holds getEndTime for display. Positive values get a leading plus sign, while
        // zero and negative values stay as formatMoney returns them: 3.5 becomes "+" followed by
        // the formatted 3.5, and 0 gets no sign.
        String jianjia1 = "";
        if (items.get(position).getEndTime() > 0) {
            jianjia1 = "+" + AppUtils.formatMoney(items.get(position).getEndTime(), 2, true);
        } else {
            jianjia1 = AppUtils.formatMoney(items.get(position).getEndTime(), 2, true);
        }
        // Organizer -1 rows show getStartTime alone, centred vertically, and hide the total line
        // so moneyText fills the whole right column. Other rows show jianjia1 at the bottom of the
        // upper half, with the total line under it.
        if (items.get(position).getOrganizer() == -1) {
            holder.moneyText.setGravity(Gravity.CENTER_VERTICAL);
            holder.moneyText.setText(AppUtils.formatMoney(items.get(position).getStartTime(), 2, true));
            holder.totalText.setVisibility(View.GONE);
        } else {
            holder.moneyText.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
            holder.moneyText.setText(jianjia1);
            holder.totalText.setVisibility(View.VISIBLE);
        }
        // getRemaining of 1 overrides the organizer level for the badge only. An organizer -1 row
        // then gets the green label while its money column still follows the -1 layout above.
        if (items.get(position).getRemaining() == 1) {// 赠送徒弟
            holder.levelLayout.setBackgroundDrawable(AppUtils.createRoundedDrawable(density, 8, convertView.getResources().getColor(R.color.green_1_1), 0, 0));
            holder.levelText.setText("赠送徒弟");
        } else {
            // Badge colours come from resources for -1 and 1 and from literal ARGB values for 2
            // and 3. Any other organizer value, including 0, falls back to the level-one badge.
            switch (items.get(position).getOrganizer()) {
                case -1:// 师父
                    holder.levelLayout.setBackgroundDrawable(AppUtils.createRoundedDrawable(density, 8, convertView.getResources().getColor(R.color.black_head_in), 0, 0));
                    holder.levelText.setText("师傅");
                    break;
                case 1:// 一级
                    holder.levelLayout.setBackgroundDrawable(AppUtils.createRoundedDrawable(density, 8, convertView.getResources().getColor(R.color.red_1), 0, 0));
                    holder.levelText.setText("一级徒弟");
                    break;
                case 2:// 二级
                    holder.levelLayout.setBackgroundDrawable(AppUtils.createRoundedDrawable(density, 8, 0xFFF9AA00, 0, 0));
                    holder.levelText.setText("二级徒弟");
                    break;
                case 3:// 三级
                    holder.levelLayout.setBackgroundDrawable(AppUtils.createRoundedDrawable(density, 8, 0xFF00AAEF, 0, 0));
                    holder.levelText.setText("三级徒弟");
                    break;
                default:
                    holder.levelLayout.setBackgroundDrawable(AppUtils.createRoundedDrawable(density, 8, convertView.getResources().getColor(R.color.red_1), 0, 0));
                    holder.levelText.setText("一级徒弟");
                    break;
            }
        }

        holder.categoryText.setText(items.get(position).getCategory());
        // getDescription is used as the avatar URL. An empty or null value restores the bundled
        // headpic so a recycled row does not keep the previous avatar; otherwise ImageLoader loads
        // the URL into headView.
        String url = items.get(position).getDescription();
        if (TextUtils.isEmpty(url)) {
            holder.headView.setImageResource(R.drawable.headpic);
        } else {
            ImageLoader.getInstance().displayImage(url, holder.headView);
        }
        return convertView;
    }

    /**
     * Caches the eight child views of one row, found by id once when the row is built.
     */
    public final class DiscipleHolder {
        public ImageView headView;
        public RelativeLayout levelLayout;
        TextView levelText;
        public ImageView chatIcon;// 聊天Icon
        public TextView locationText;
        public TextView moneyText;// 钱
        public TextView categoryText;
        public TextView totalText;
    }

    /**
     * Builds one 75 dp row in code: a 64 dp avatar column on the left, then allLinear splitting
     * the rest between the text column and the money column. Every child getView needs gets an id
     * from 1001 to 1008, and those ids are the only link between this method and getView.
     */
    private View buildItemView() {
        int h75 = ScreenUtils.dpToPx(context, 75);
        int h40 = ScreenUtils.dpToPx(context, 40);
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, h75));
        layout.setBackgroundColor(Color.WHITE);
        RelativeLayout layout1 = new RelativeLayout(context);
        layout1.setLayoutParams(new LayoutParams(ScreenUtils.dpToPx(context, 64), LayoutParams.MATCH_PARENT));
        layout.addView(layout1);
        RoundImageView imageView = new RoundImageView(context);
        imageView.setId(1001);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(h40, h40);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setImageResource(R.drawable.headpic);
        layout1.addView(imageView);
        RelativeLayout layout2 = new RelativeLayout(context);
        layout2.setId(1008);
        // The 45 x 16 dp badge starts 47 dp from the column top. In a 75 dp row the centred 40 dp
        // avatar spans 17.5 to 57.5 dp, so the badge covers the avatar's lower 10.5 dp.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(context, 45), ScreenUtils.dpToPx(context, 16));
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params2.topMargin = ScreenUtils.dpToPx(context, 47);
        layout2.setLayoutParams(params2);
        // This starting colour is replaced on every bind by the rounded drawable set in getView.
        layout2.setBackgroundColor(context.getResources().getColor(R.color.black_head_in));
        layout1.addView(layout2);
        TextView levelView = new TextView(context);
        layout2.addView(levelView);
        levelView.setId(1002);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        levelView.setLayoutParams(layoutParams);
        levelView.setTextColor(Color.WHITE);
        levelView.setTextSize(10);
        // LinearLayout holding everything else
        LinearLayout allLinear = new LinearLayout(context);
        allLinear.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        layout.addView(allLinear);

        // left
        LinearLayout layoutLeftLinear = new LinearLayout(context);
        layoutLeftLinear.setOrientation(LinearLayout.VERTICAL);
        layoutLeftLinear.setGravity(Gravity.CENTER_VERTICAL);
        // Both columns use MATCH_PARENT with weights 1 and 1.7, so LinearLayout removes the
        // overflow by weight and the larger weight ends up narrower. With 270 px to share, the
        // text column gets 170 px and the money column 100 px.
        layoutLeftLinear.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
        allLinear.addView(layoutLeftLinear);
        // left, first row
        LinearLayout layout2LeftLinear = new LinearLayout(context);
        // The first line is fixed at 20 dp and holds the category text followed by the chat icon.
        layout2LeftLinear.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(context, 20)));
        layout2LeftLinear.setGravity(Gravity.CENTER_VERTICAL);
        layoutLeftLinear.addView(layout2LeftLinear);
        TextView categoryView = new TextView(context);
        categoryView.setId(1003);
        layout2LeftLinear.addView(categoryView);
        categoryView.setSingleLine(true);
        // The category is single-line, capped at 10 ems and ellipsized at its end, so a long
        // category cannot push the chat icon out of the line.
        categoryView.setMaxEms(10);
        categoryView.setEllipsize(TextUtils.TruncateAt.END);
        categoryView.setTextColor(context.getResources().getColor(R.color.black));
        categoryView.setTextSize(15);
        categoryView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        ImageView chatIv = new ImageView(context);
        chatIv.setId(1004);
        LinearLayout.LayoutParams chatIvLayoutParams = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(context, 20), ScreenUtils.dpToPx(context, 18));
        chatIvLayoutParams.leftMargin = ScreenUtils.dpToPx(context, 6);
        chatIv.setLayoutParams(chatIvLayoutParams);
        chatIv.setImageResource(R.drawable.icon_duihua);
        layout2LeftLinear.addView(chatIv);
        // left, second row
        TextView locationView = new TextView(context);
        locationView.setId(1005);
        LinearLayout.LayoutParams locationViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        locationViewLayoutParams.topMargin = ScreenUtils.dpToPx(context, 4);
        locationView.setLayoutParams(locationViewLayoutParams);
        locationView.setGravity(Gravity.CENTER_VERTICAL);
        locationView.setTextColor(context.getResources().getColor(R.color.black2));
        locationView.setTextSize(13);
        layoutLeftLinear.addView(locationView);
        // right..need LinearLayout Wrap for Text
        LinearLayout rightDemo = new LinearLayout(context);
        // rightDemo right-aligns the wrap-width rightLinear, and the 7 dp right padding keeps the
        // money texts just in from the row's edge.
        rightDemo.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        rightDemo.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.7f));
        allLinear.addView(rightDemo);
        LinearLayout rightLinear = new LinearLayout(context);
        rightLinear.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        rightLinear.setOrientation(LinearLayout.VERTICAL);
        rightLinear.setPadding(0, 0, ScreenUtils.dpToPx(context, 7), 0);
        rightDemo.addView(rightLinear);
        TextView rightTextView = new TextView(context);
        rightTextView.setId(1006);
        rightTextView.setSingleLine(true);
        // moneyText and totalText each take weight 1 of the full height, so they split the column
        // in half and meet at its middle. moneyText is bottom-aligned above, and totalText is
        // top-aligned below.
        rightTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        rightTextView.setTextColor(context.getResources().getColor(R.color.green_1_1));
        rightTextView.setTextSize(16);
        rightTextView.getPaint().setFakeBoldText(true);
        rightTextView.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
        rightLinear.addView(rightTextView);
        TextView rightTextView2 = new TextView(context);
        rightTextView2.setId(1007);
        rightTextView2.setSingleLine(true);
        rightTextView2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        rightTextView2.setTextColor(context.getResources().getColor(R.color.black2));
        rightTextView2.setTextSize(13);
        rightTextView2.setGravity(Gravity.RIGHT | Gravity.TOP);
        rightLinear.addView(rightTextView2);
        return layout;
    }
}
