/*
 * Lays out money records, each a map of "name", "date" and "money" values, as white 56dp rows.
 * getView recycles rows through a RecordViewHolder kept in the view tag and fills its three
 * TextViews with the values' toString text. createItemView builds each row as two side-by-side
 * columns, with name over date on the left and the amount on the right. It tags each TextView with
 * the id field that getView looks up.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lb.lbsdkwall.util.ScreenUtils;
import com.elraro.xueshengzhuan.R;

import java.util.HashMap;
import java.util.List;

/**
 * <p/>
 * 自定义Adapter.
 */
public class RecordAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The three ids are assigned in createItemView and found again in getView, so they must stay
     * distinct.
     */
    int nameViewId = 112;
    int moneyViewId=113;
    int dateViewId=114;
    List<HashMap<String,Object>> items;

    public RecordAdapter(Context context, List<HashMap<String, Object>> items) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return (items == null) ? null : items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        RecordViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new RecordViewHolder();
            convertView = createItemView();
            viewHolder.nameView = (TextView) convertView.findViewById(nameViewId);
            viewHolder.dateView = (TextView) convertView.findViewById(dateViewId);
            viewHolder.moneyView = (TextView) convertView.findViewById(moneyViewId);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RecordViewHolder) convertView.getTag();
        }
        // Each record map needs non-null values under all three keys, since toString is called on
        // each; any object works, so a Double 12.5 under "money" shows as "12.5".
        viewHolder.nameView.setText(items.get(position).get("name").toString());
        viewHolder.dateView.setText(items.get(position).get("date").toString());
        viewHolder.moneyView.setText(items.get(position).get("money").toString());
        return convertView;
    }
    private View createItemView(){
        // Row height is 56dp; the 12dp padding keeps the name and date off the left edge, and on
        // the right the column padding plus the money view's own 12dp padding put the amount 24dp
        // from the edge.
        int root = ScreenUtils.dpToPx(context, 56f);
        int rootpadding = ScreenUtils.dpToPx(context, 12f);

        LinearLayout layout = new LinearLayout(context);
        layout.setBackgroundColor(Color.WHITE);
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,root);
        layout.setLayoutParams(param);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setPadding(rootpadding, 0, 0, 0);
        LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        // Both columns ask for full width in the horizontal outer layout, so LinearLayout shrinks
        // them by weight: on a 320px row the 320px overflow is split 1:2.2, leaving the left
        // column 220px and the right 100px, so the larger weight yields the narrower column.
        param1.weight = 1.0f;
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setLayoutParams(param1);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(linearLayout);

        TextView textView1 = new TextView(context);
        textView1.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // Long names stay on one line and end with an ellipsis instead of pushing the date down.
        textView1.setSingleLine(true);
        textView1.setEllipsize(TextUtils.TruncateAt.END);
        textView1.setId(nameViewId);
        textView1.setTextColor(context.getResources().getColor(R.color.black1));
        textView1.setTextSize(15);
        linearLayout.addView(textView1);

        TextView dateView = new TextView(context);
        dateView.setId(dateViewId);
        dateView.setTextColor(context.getResources().getColor(R.color.black2));
        dateView.setTextSize(14);
        linearLayout.addView(dateView);
        // The variable is reused for the right column; the left column is already attached to the
        // row, so reassigning it loses nothing.
        linearLayout = new LinearLayout(context);
        linearLayout.setPadding(0,0, rootpadding, 0);
        param1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        param1.weight = 2.2f;
        // Right alignment of the amount comes from this column's gravity, which places its child
        // at the right edge and centers it vertically.
        linearLayout.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(param1);
        layout.addView(linearLayout);
        TextView moneyView = new TextView(context);
        RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        param2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        moneyView.setLayoutParams(param2);
        moneyView.setPadding(0,0,ScreenUtils.dpToPx(context, 12f),0);
        moneyView.setId(moneyViewId);
        moneyView.setTextColor(context.getResources().getColor(R.color.green_1_1));
        moneyView.setTextSize(14);
        linearLayout.addView(moneyView);
        return layout;
    }
    /**
     * 显示项
     *
     */
    public final class RecordViewHolder {
        public TextView nameView;
        public TextView moneyView;
        public TextView dateView;
    }
}
