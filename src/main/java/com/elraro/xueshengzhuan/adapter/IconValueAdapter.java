/*
 * Shows each entry of a list of string-keyed maps as a fixed-height cell with an icon above
 * centred text, built in code rather than inflated. getView reads the "icon" entry as a drawable
 * resource id and the "value" entry as the text. It caches the three views in an IconValueHolder
 * kept in the cell's tag.
 */
package com.elraro.xueshengzhuan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lb.lbsdkwall.util.ScreenUtils;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.util.AppUtils;

import java.util.HashMap;
import java.util.List;

public class IconValueAdapter extends BaseAdapter {
    private Context context;
    /**
     * Cell height in pixels, supplied by the caller; it also fixes the icon size in buildItemView.
     */
    float itemHeight;
    List<HashMap<String, Object>> items;

    public IconValueAdapter(Context context, List<HashMap<String, Object>> items, float itemHeight) {
        this.context = context;
        this.items = items;
        this.itemHeight = itemHeight;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        IconValueHolder holder;
        if (convertView == null) {
            holder = new IconValueHolder();
            convertView = buildItemView();
            holder.itemLayout = (LinearLayout) convertView.findViewById(10001);
            holder.iconView = (ImageView) convertView.findViewById(10002);
            holder.valueText = (TextView) convertView.findViewById(10003);
            convertView.setTag(holder);
        } else {
            holder = (IconValueHolder) convertView.getTag();
        }
        // The icon entry is turned into a string and parsed as an int, so it may hold an Integer
        // or a numeric String. It must be present and numeric, or the parse fails.
        holder.iconView.setImageResource(Integer.parseInt(items.get(position).get("icon").toString()));
        holder.valueText.setText(items.get(position).get("value").toString());
        // The pressable background is built from white and the background_press colour by
        // AppUtils.createButtonBackground on every bind.
        holder.itemLayout.setBackgroundDrawable(AppUtils.createButtonBackground(0, Color.WHITE, context.getResources().getColor(R.color.background_press), 0, 0, 0));
        return convertView;
    }

    public final class IconValueHolder {
        public LinearLayout itemLayout;
        public ImageView iconView;
        public TextView valueText;
    }

    private View buildItemView() {
        LinearLayout layout = new LinearLayout(context);
        layout.setId(10001);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) itemHeight));
        ImageView imageView = new ImageView(context);
        // The cast binds before the division, so the icon is a square of half the truncated
        // height: an itemHeight of 121.8 gives 121 / 2 = 60 px.
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams((int) itemHeight / 2, (int) itemHeight / 2);
        imageView.setId(10002);
        imageView.setLayoutParams(layoutParams2);
        layout.addView(imageView);

        TextView textView = new TextView(context);
        textView.setId(10003);
        LinearLayout.LayoutParams layoutParamsTextView = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParamsTextView.topMargin = ScreenUtils.dpToPx(context, 3);
        textView.setTextSize(14);
        textView.setTextColor(context.getResources().getColor(R.color.black1));
        textView.setLayoutParams(layoutParamsTextView);
        textView.setGravity(Gravity.CENTER);
        layout.addView(textView);
        return layout;
    }
}
