/*
 * Shows ShareItem entries as cells with an icon above a centered label. getView recycles cells
 * through an ItemViewHolder stored in the view tag and builds new cells with createItemView. The
 * child ids come from imageViewId and textViewId, the same fields getView searches for. The icon
 * comes from the item's drawable when present, otherwise from the int returned by getPosition,
 * used as a drawable resource id. The label text is the item's getLink value.
 */
package com.elraro.xueshengzhuan.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lb.lbsdkwall.util.ScreenUtils;
import com.elraro.xueshengzhuan.AppUiHelper;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.entity.ShareItem;

import java.util.List;

/**
 * <p/>
 * 自定义Adapter.
 */
public class ItemImageAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * These ids tie createItemView to getView: each child receives one in createItemView and is
     * found by it in getView, so changing a value here keeps both sides in step, while the two
     * must differ or the label lookup returns the icon.
     */
    int imageViewId = 101;
    int textViewId=102;
    List<ShareItem> items;
    AppUiHelper helper;

    public ItemImageAdapter(Context context, List<ShareItem> items) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.items = items;
        helper = new AppUiHelper(context);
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
        ItemViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ItemViewHolder();
            convertView = createItemView();
            viewHolder.icon = (ImageView) convertView.findViewById(imageViewId);
            viewHolder.label = (TextView) convertView.findViewById(textViewId);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }
        // A non-null drawable wins; only when getIcon returns null is getPosition passed to
        // setImageResource, so that value must then name a real drawable resource.
        if (items.get(position).getIcon()!=null){
            viewHolder.icon.setImageDrawable(items.get(position).getIcon());
        }else{
            viewHolder.icon.setImageResource(items.get(position).getPosition());
        }
        viewHolder.label.setText(items.get(position).getLink());
        return convertView;
    }
    private View createItemView(){
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Each cell is 100dp tall and holds a 40dp icon over a 30dp label, so the 70dp block is
        // centered with 15dp to spare above and below.
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,ScreenUtils.dpToPx(context, 100f));
        layout.setLayoutParams(param);

        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.dpToPx(context, 40f),ScreenUtils.dpToPx(context, 40f)));
        imageView.setId(imageViewId);
        layout.addView(imageView);
        TextView textView = new TextView(context);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,ScreenUtils.dpToPx(context, 30f)));
        textView.setTextSize(14);
        textView.setTextColor(context.getResources().getColor(R.color.black1));
        textView.setGravity(Gravity.CENTER);
        textView.setId(textViewId);
        layout.addView(textView);
        return layout;
    }

    /**
     * 显示项
     *
     */
    public final class ItemViewHolder {
        public ImageView icon;
        public TextView label;
    }
}
