/*
 * Shows a list of WallAd rows whose views are built entirely in code. createLayout assembles one
 * row and gives each widget a fixed numeric id. For each new row, getView looks those ids up once,
 * stores the widgets in an ItemHolder kept as the view tag, and then refills them for the current
 * position. Point amounts go through PriceFormatter with the AdChannel's point rate and unit. The
 * skin color read from JhWallManager at construction colors the badge and footer bar. The ids set
 * in createLayout and the ids read in getView must match, or findViewById returns null and the
 * next setText fails.
 */
package com.vellator.jh.wall.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lb.lbsdkwall.util.Logger;
import com.lb.lbsdkwall.util.ColorCache;
import com.lb.lbsdkwall.util.ScreenUtils;
import com.elraro.xueshengzhuan.util.AppUtils;
import com.vellator.jh.wall.util.PriceFormatter;
import com.vellator.jh.wall.model.AdChannel;
import com.vellator.jh.wall.model.ItemType;
import com.vellator.jh.wall.model.WallAd;
import com.vellator.jh.wall.manager.JhWallManager;
import com.vellator.jh.wall.ui.OffwallView;
import com.vellator.jh.wall.ui.ext.image.RoundImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Reads rows straight from the list it was given. A caller that changes that list must call
 * notifyDataSetChanged so the count and rows stay in step.
 */
public class OffwallListAdapter extends BaseAdapter {
    Context context;
    List<WallAd> items;
    OffwallView wallView;
    /**
     * Skin color string, read once in the constructor. Every row built later by createLayout uses
     * this value for the badge text and footer bar color.
     */
    private String skin;
    private String fontSkin;
    private LayoutInflater inflater;
    /**
     * Source of the point rate and unit used for every reward amount. It must not be null once
     * getView runs, because each bind calls it.
     */
    AdChannel config = null;

    /**
     * The list is kept by reference, not copied. The skin values are captured here, so a skin
     * change in JhWallManager only shows in a new adapter.
     */
    public OffwallListAdapter(List<WallAd> items, Context context,
            AdChannel localAdPointConfig, OffwallView wallView) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.skin = JhWallManager.getSkin(context);
        this.fontSkin = JhWallManager.getFontSkin(context);
        this.config = localAdPointConfig;
        this.wallView = wallView;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so an item's id changes whenever items are inserted or
        // removed before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WallAd item = this.items.get(position);
        ItemHolder h;
        // A fresh row is built and its widgets are cached in a holder. A recycled row reuses its
        // tagged holder, so every field set below must be set on each bind, or the previous item's
        // values would show through.
        if (convertView == null) {
            h = new ItemHolder();
            convertView = createLayout();
            h.icon = ((ImageView) convertView.findViewById(10021));
            h.name = ((TextView) convertView.findViewById(10022));
            h.sales = ((TextView) convertView.findViewById(10023));
            h.price = ((TextView) convertView.findViewById(10024));
            h.badge = ((TextView) convertView.findViewById(10256));
            h.row = ((RelativeLayout) convertView.findViewById(10019));
            h.footer = ((RelativeLayout) convertView.findViewById(10025));
            h.footerBar = ((LinearLayout) convertView.findViewById(10026));
            
            convertView.setTag(h);

        } else {
            h = (ItemHolder) convertView.getTag();
        }

        if (item.getLevel() == ItemType.TaskStatus.COMPLETED) {
            h.badge.setText("");
        }
        // Hidden on every bind because a recycled row may carry any earlier state.
        h.footer.setVisibility(View.GONE);


        String name = item.getName();
        h.name.setText(name);

        h.sales.setVisibility(View.VISIBLE);
        String point = "";
        // Category 0 items show their reward text in the price line. Their points come from the
        // score when JhWallManager.isControlInstallPrice() is true, and from the weight otherwise.
        // Every other category shows its subtitle and uses the bonus. All three amounts are
        // converted with the channel's point rate.
        if (item.getCategory() == 0) {
            h.price.setText(item.getReward());
            if(JhWallManager.isControlInstallPrice()){
                point = PriceFormatter.format(item.getScore(), config.getPointRate());
            }else{
                point = PriceFormatter.format(item.getWeight(), config.getPointRate());
            }
        } else {
            h.price.setText(item.getSubtitle());
            point = PriceFormatter.format(item.getBonus(), config.getPointRate());
        }

        // With debug logging on, a rank-dependent prefix (ranks 11 to 16) goes before the points.
        // Outside debug, rank 10000 gets a fixed text with no amount. Every other rank shows the
        // formatted points followed by the channel unit.
        if (Logger.debugEnabled) {
            String prefix = "";
            if (item.getRank() == 11)
                prefix = "";
            else if (item.getRank() == 12)
                prefix = "";
            else if (item.getRank() == 13)
                prefix = "";
            else if (item.getRank() == 14)
                prefix = "";
            else if (item.getRank() == 15)
                prefix = "";
            else if (item.getRank() == 16)
                prefix = "";
            h.badge.setText(prefix);
            // append is used after setText so the prefix and the amount end up in the same
            // TextView.
            h.badge.append("" + point + this.config.getUnit());
        } else if (item.getRank() == 10000) {
            h.badge.setText("");
        } else {

            h.badge.setText("" + point + this.config.getUnit());
        }

        h.sales.setText("" + item.getStartDate());
        // A non-empty description is passed to ImageLoader as the image URI. Otherwise a bundled
        // asset is decoded on every such bind, with no caching in this class. If opening or
        // decoding fails, the icon keeps whatever image the recycled row last had.
        if (!TextUtils.isEmpty(item.getDescription())) {
            ImageLoader.getInstance().displayImage(item.getDescription(), h.icon);
        } else {
            InputStream istr = null;
            try {
                Logger.logDebug("create cache");
                istr = context.getAssets().open("vellator/lianmengrenwu.png");
                if (null != istr) {
                    Bitmap mBitmap = BitmapFactory.decodeStream(istr);
                    if (null != mBitmap) {
                        h.icon.setImageBitmap(mBitmap);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (null != istr) {
                    try {
                        istr.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        
        // Rank 15 items hand the whole row view to their delegate after all the standard fields
        // are filled, so the delegate sees the finished row.
        if(item.getRank() == 15){
        	item.getDelegate().bindView(convertView);
        }
        
        return convertView;
    }

    /**
     * Builds the row tree: a vertical LinearLayout holds a fixed-height RelativeLayout (icon
     * column, text column, right-aligned badge, bottom divider) and a thin footer below it. Each
     * widget that getView needs gets its numeric id here.
     */
    @SuppressLint("ResourceAsColor")
    private LinearLayout createLayout() {
        AbsListView.LayoutParams itemParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        LinearLayout l = new LinearLayout(this.context);
        l.setOrientation(LinearLayout.VERTICAL);
        l.setLayoutParams(itemParams);
        // Sets both the row height and the icon column width. textLayout's leftMargin is also this
        // value, so the text starts exactly where the square icon column ends.
        int itemHeight = ScreenUtils.dpToPx(this.context, 60.0F);

        RelativeLayout r = new RelativeLayout(this.context);
        r.setId(10019);
        r.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        LinearLayout iconLayout = new LinearLayout(context);
        iconLayout.setLayoutParams(new RelativeLayout.LayoutParams(itemHeight, itemHeight));
        iconLayout.setGravity(Gravity.CENTER);
        // The row background is built from the screen density, so the drawable scales with the
        // display.
        Drawable border = AppUtils.createButtonBackground(this.context.getResources().getDisplayMetrics().density, -1, -3214644, 0.0F, 0, 0);
        r.setBackgroundDrawable(border);
        r.addView(iconLayout);

        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(this.context, 40.0F),
                ScreenUtils.dpToPx(this.context, 40.0F));
        RoundImageView icon = new RoundImageView(this.context);
        icon.setId(10021);
        icon.setLayoutParams(iconParams);
        iconLayout.addView(icon);

        LinearLayout textLayout = new LinearLayout(this.context);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, itemHeight);
        rlp.leftMargin = itemHeight;

        // Reserves 100dp on the right so long titles do not run under the right-aligned badge.
        rlp.rightMargin = ScreenUtils.dpToPx(this.context, 100.0F);
        textLayout.setLayoutParams(rlp);
        textLayout.setGravity(Gravity.CENTER_VERTICAL);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        r.addView(textLayout);

        LinearLayout header = new LinearLayout(this.context);
        header.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setOrientation(LinearLayout.HORIZONTAL);
        textLayout.addView(header);

        TextView name = new TextView(this.context);
        name.setText("");
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, JhWallManager.getTITLE_SIZE());
        name.setTextColor(ColorCache.parseColor(""));
        name.setGravity(Gravity.CENTER);
        name.setId(10022);

        name.setSingleLine(true);
        // The name stays on one line, at most 8 ems wide, and is cut with an ellipsis at the end.
        name.setMaxEms(8);
        name.setEllipsize(TextUtils.TruncateAt.END);
        name.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        header.addView(name);

        TextView sales = new TextView(this.context);
        sales.setText("");
        sales.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
        sales.setTextColor(-10066330);
        sales.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams salesparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        salesparams.leftMargin = ScreenUtils.dpToPx(this.context, 5.0F);
        sales.setId(10023);
        sales.setLayoutParams(salesparams);
        header.addView(sales);

        LinearLayout mysales = new LinearLayout(context);
        mysales.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textLayout.addView(mysales);
        TextView price = new TextView(this.context);
        price.setSingleLine(true);
        price.setId(10024);
        price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
        price.setSingleLine(true);
        price.setEllipsize(TextUtils.TruncateAt.END);
        price.setTextColor(-10066330);
        price.setGravity(Gravity.LEFT);
        price.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mysales.addView(price);

        View divider = new View(this.context);
        // One pixel high, in raw pixels rather than dp, and pinned to the bottom of the row.
        RelativeLayout.LayoutParams underline = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        underline.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        divider.setLayoutParams(underline);

        divider.setBackgroundColor(ColorCache.parseColor(""));

        int retColor = ColorCache.parseColor(this.skin);
        
        TextView badge = new TextView(this.context);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, JhWallManager.getTITLE_SIZE());
        badge.getPaint().setFakeBoldText(true);
        badge.setTextColor(retColor);
        badge.setGravity(Gravity.CENTER);
        badge.setId(10256);
        
        // The badge fills the row height and sits against the right edge with a 10dp right margin,
        // inside the 100dp kept free by the text column.
        android.widget.RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        badgeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        badgeParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        
        badgeParams.setMargins(0, 0, ScreenUtils.dpToPx(this.context, 10.0F), 0);
        badge.setLayoutParams(badgeParams);
        r.addView(badge);

        // The divider is added after the badge, so it is drawn above it where they overlap.
        r.addView(divider);
        l.addView(r);

        RelativeLayout footer = new RelativeLayout(this.context);
        footer.setId(10025);
        footer.setBackgroundColor(android.R.color.transparent);
        // The footer height is 8 raw pixels, not dp. It starts hidden, and getView hides it again
        // on every bind.
        footer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,8));
        l.addView(footer);
        footer.setVisibility(View.GONE);

        LinearLayout styleFooterBar = new LinearLayout(this.context);
        styleFooterBar.setLayoutParams(new RelativeLayout.LayoutParams(0,RelativeLayout.LayoutParams.MATCH_PARENT));
        styleFooterBar.setId(10026);
        styleFooterBar.setBackgroundColor(ColorCache.parseColor(this.skin));
        footer.addView(styleFooterBar);
        return l;
    }

    /**
     * Holds the views found by id in getView so a recycled row skips the findViewById lookups. It
     * is stored with setTag and read back with getTag.
     */
    public class ItemHolder {
        public RelativeLayout row;
        public TextView name;
        public TextView price;
        public TextView sales;
        public TextView badge;
        public ImageView icon;
        public RelativeLayout footer;
        public LinearLayout footerBar;
    }
}
