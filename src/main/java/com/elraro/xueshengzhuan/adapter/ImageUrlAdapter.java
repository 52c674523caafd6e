/*
 * Adapts a list of image URL strings into rows that each show one small image. getView reuses
 * recycled rows through an ImageUrlViewHolder kept in the view tag. New rows come from
 * createItemView, which places a CustomImageView under id 10021 so getView can find it again.
 * Strings beginning with "http" go to the Universal Image Loader singleton for asynchronous
 * loading, and every other value shows the headpic drawable.
 */
package com.elraro.xueshengzhuan.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lb.lbsdkwall.util.ColorCache;
import com.lb.lbsdkwall.util.ScreenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.view.CustomImageView;

import java.util.ArrayList;

/**
 * <p/>
 * 自定义Adapter.
 */
public class ImageUrlAdapter extends BaseAdapter {

    private Context context;
    ArrayList<String> urls;

    public ImageUrlAdapter(Context context, ArrayList<String> urls) {
        this.context=context;
        this.urls=urls;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    public Object getItem(int position) {
        return (urls == null) ? null : urls.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageUrlViewHolder viewHolder;
        // Only a fresh row needs building and looking up; a recycled row already carries its
        // holder in its tag, so findViewById runs once per row view.
        if (convertView == null) {
            viewHolder = new ImageUrlViewHolder();
            convertView = createItemView();
            viewHolder.image = (ImageView)convertView.findViewById(10021);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ImageUrlViewHolder) convertView.getTag();
        }
        if (AppUtils.isEmptyOrNullText(urls.get(position))){
            viewHolder.image.setImageResource(R.drawable.headpic);
        }else if (urls.get(position).startsWith("http")){
            ImageLoader.getInstance().displayImage(urls.get(position),viewHolder.image);
        }else{
            viewHolder.image.setImageResource(R.drawable.headpic);
        }
        return convertView;
    }
    private LinearLayout createItemView(){
        // Row height is fixed at 40dp, converted to pixels for the current screen, and the 28dp
        // square image is centered inside it.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(context, 40f));
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setBackgroundColor(ColorCache.parseColor(""));
        LinearLayout.LayoutParams paramicon = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(context, 28f), ScreenUtils.dpToPx(context, 28f));
        CustomImageView image = new CustomImageView(context);
        image.setId(10021);
        image.setLayoutParams(paramicon);
        linearLayout.addView(image);
        return linearLayout;
    }
    /**
     * 显示项
     *
     */
    public final class ImageUrlViewHolder {
        public ImageView image;
    }
}
