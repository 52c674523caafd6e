/*
 * Fills an expandable list in which each SignGroup is a group row, showing its date, weekday and
 * summed points, and each record in the group is a child row for one WallAd. Group and child rows
 * are built in code and reuse convertView through a GroupHolder kept as the view tag. Group rows
 * fill the title and spacer; child rows fill the icon, title, subtitle and reward. A child's
 * reward text starts as its bonus formatted with the channel unit. It may then be replaced by
 * install-count rules, and its level finally picks the text color, using the skin from
 * JhWallManager for started tasks.
 */
package com.vellator.jh.wall.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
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
import com.vellator.jh.wall.model.SignGroup;
import com.vellator.jh.wall.model.WallAd;
import com.vellator.jh.wall.manager.JhWallManager;
import com.vellator.jh.wall.ui.SignWallView;
import com.vellator.jh.wall.ui.ext.image.RoundImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/***
 * 签到墙适配器
 * 
 */
public class SignWallListAdapter extends BaseExpandableListAdapter {

    /**
     * Read on every call by reference. Groups and their record lists must not change without
     * notifying the adapter, or positions will point at the wrong data.
     */
    public List<SignGroup> groups;

    private String skin;

    private Context context;
    SignWallView signWallView;
    AdChannel config;

    /**
     * Parses each group's date string into a Date, which is only used to work out the weekday.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("");
    /**
     * With the pattern "EEEE", the weekday is written as a full name in the default locale.
     */
    SimpleDateFormat weekFormat = new SimpleDateFormat("EEEE");

    int count = 0;

    /**
     * The skin color string is read once here and used for the reward text of started tasks.
     */
    public SignWallListAdapter(SignWallView signWallView,
            List<SignGroup> groups, Context context, AdChannel adPointConfig) {
        this.signWallView = signWallView;
        this.groups = groups;
        this.skin = JhWallManager.getSkin(context);
        this.context = context;
        this.config = adPointConfig;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Indexes the group first, then its record list. An out-of-range position at either level
        // throws IndexOutOfBoundsException.
        return this.groups.get(groupPosition).getRecords().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.groups.get(groupPosition).getRecords().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are just positions, which matches hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {

        GroupHolder holder = null;

        SignGroup g = groups.get(groupPosition);
        // When the group at this position is null, nothing is built or filled, and convertView is
        // returned exactly as passed in.
        if (g != null) {

            // A new group row is a vertical layout: a 10dp blank spacer, then a 35dp header
            // holding the date text with a one-pixel divider at its bottom.
            if (convertView == null) {

                holder = new GroupHolder();

                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                LinearLayout layout = new LinearLayout(context);
                convertView = layout;
                ((LinearLayout) convertView).setOrientation(LinearLayout.VERTICAL);
                convertView.setLayoutParams(layoutParams);

                RelativeLayout header = new RelativeLayout(context);
                RelativeLayout.LayoutParams dateLayoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(context, 35));
                dateLayoutParams.setMargins(ScreenUtils.dpToPx(context, 5), 0,
                        ScreenUtils.dpToPx(context, 20), ScreenUtils.dpToPx(context, 2));
                header.setLayoutParams(dateLayoutParams);
                header.setBackgroundColor(ColorCache.parseColor(""));

                RelativeLayout blank = new RelativeLayout(context);
                RelativeLayout.LayoutParams blankLayoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(context, 10));
                blankLayoutParams.setMargins(ScreenUtils.dpToPx(context, 5), 0,
                        ScreenUtils.dpToPx(context, 0), ScreenUtils.dpToPx(context, 2));
                blank.setLayoutParams(blankLayoutParams);
                blank.setBackgroundColor(ColorCache.parseColor(""));

                TextView date = new TextView(context);
                date.setText("");

                
                date.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                date.setSingleLine(true);
                date.setTextColor(-10066330);

                date.setGravity(Gravity.LEFT);
                RelativeLayout.LayoutParams dateParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dateParams.setMargins(ScreenUtils.dpToPx(context, 10),
                        ScreenUtils.dpToPx(context, 10), 0, 0);
                date.setLayoutParams(dateParams);

                View divider = new View(context);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                divider.setLayoutParams(params);
                divider.setBackgroundColor(ColorCache.parseColor(""));

                header.addView(date);
                header.addView(divider);
                // The blank is added before the header, so the spacer sits above the date line.
                layout.addView(blank);
                layout.addView(header);

                holder.title = date;
                holder.spacer = blank;
                convertView.setTag(holder);

            } else {
                holder = (GroupHolder) convertView.getTag();
            }

            // The group marked first hides its spacer so the list starts with no gap. All other
            // groups show it, and since rows are recycled both cases must be set every time.
            if (g.isFirst()) {
                holder.spacer.setVisibility(View.GONE);
            } else {
                holder.spacer.setVisibility(View.VISIBLE);
            }

            Date date = null;

            // If parsing fails, the stack trace is printed and date stays null, so week keeps its
            // initial value and the title is still filled.
            try {
                if (this.sdf != null)
                    date = this.sdf.parse(g.getDate());
            } catch (ParseException e) {

                e.printStackTrace();
            }
            String week = "";
            if (date != null) {
                week = this.weekFormat.format(date);
            }

            // The summed points are formatted, combined with the channel unit, and that text is
            // placed after the date and weekday in the title.
            String text = PriceFormatter.format(g.getSumPoint());

            String textTest = String.format("", text, config.getUnit());
            holder.title.setText(String.format("", g.getDate(), week, textTest));
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {

        // Child rows reuse the GroupHolder type but fill only icon, title, subtitle and reward,
        // which are looked up by the ids that createLayout assigns.
        GroupHolder holder = null;
        WallAd m = (WallAd) this.groups.get(groupPosition).getRecords()
                .get(childPosition);

        String keyword = null;
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = createLayout();

            holder.icon = ((ImageView) convertView.findViewById(10021));
            holder.title = ((TextView) convertView.findViewById(10022));
            holder.reward = ((TextView) convertView.findViewById(10025));
            holder.subtitle = ((TextView) convertView.findViewById(10024));

            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        // getSubtitle() must not return null, since replace is called on it directly.
        keyword = m.getSubtitle().replace("", "").replace("", "");
        // Subtitles over 14 characters are cut to their first 14 and get a fixed suffix. For
        // example, a 20-character subtitle keeps characters 0 to 13. This matches the 14-em limit
        // on the subtitle view.
        if (keyword.length() > 14) {
            keyword = keyword.substring(0, 14);
            holder.subtitle.setText(keyword + "");
        } else {
            holder.subtitle.setText(keyword);
        }

        holder.title.setText(m.getName());

        String text = "";
        int color = 0;
        // Both branches format the bonus with the channel unit. In debug mode the format string is
        // first prefixed by a text chosen from rank 11 to 15.
        if (Logger.debugEnabled) {
            String str = null;

            if (m.getRank() == 11)
                str = "";
            else if (m.getRank() == 12) {
                str = "";
            } else if (m.getRank() == 13) {
                str = "";
            } else if (m.getRank() == 14) {
                str = "";
            } else if (m.getRank() == 15) {
                str = "";
            }
            String format = PriceFormatter.format(m.getBonus());
            text = String.format(str + "", format, config.getUnit());
            holder.reward.setText(text);
        } else {

            String format = PriceFormatter.format(m.getBonus());
            text = String.format("", format, config.getUnit());
            holder.reward.setText(text);
        }
        // The install count can replace the bonus text: 1 shows the open count, and 3 and 4 show
        // fixed texts. Any other value keeps the bonus text.
        int k = m.getInstallCount();
        if (k == 1) {
            holder.reward.setText(m.getOpenCount() + "");
        } else if (k == 3) {
            holder.reward.setText("");
        } else if (k == 4) {
            holder.reward.setText("");
        }
        // The level check runs after the install-count check, so a COMPLETED task always ends with
        // its own fixed text, whatever the install count. STARTED uses the skin color, and
        // PENDING, COMPLETED and other levels each get a fixed color.
        if (m.getLevel() == ItemType.TaskStatus.PENDING) {
            color = ColorCache.parseColor("");
            holder.reward.setTextColor(color);
        } else if (m.getLevel() == ItemType.TaskStatus.STARTED) {
            color = ColorCache.parseColor(this.skin);
            holder.reward.setTextColor(color);
        } else if (m.getLevel() == ItemType.TaskStatus.COMPLETED) {
            color = ColorCache.parseColor("");
            holder.reward.setText("");
            holder.reward.setTextColor(color);
        } else {

            color = ColorCache.parseColor("");
            holder.reward.setTextColor(color);
        }
        // The description is always passed to ImageLoader as the icon URI. There is no bundled
        // fallback image here.
        ImageLoader.getInstance().displayImage(m.getDescription(), holder.icon);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be selected, so child clicks reach the list's child click listener.
        return true;
    }

    /**
     * Used for both group rows (title, spacer) and child rows (icon, title, subtitle, reward).
     * Each kind fills only its own fields.
     */
    private class GroupHolder {
        TextView subtitle;
        TextView title;

        TextView reward;
        ImageView icon;
        RelativeLayout spacer;
    }

    /**
     * Builds a child row: a 60dp RelativeLayout with a square icon column, a text column holding
     * the name and subtitle, a right-aligned bonus text and a bottom divider, inside a vertical
     * LinearLayout with no footer.
     */
    private LinearLayout createLayout() {
        AbsListView.LayoutParams itemParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        LinearLayout l = new LinearLayout(context);

        l.setOrientation(LinearLayout.VERTICAL);
        l.setLayoutParams(itemParams);

        int itemHeight = ScreenUtils.dpToPx(context, 60);
        RelativeLayout r = new RelativeLayout(context);
        r.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));

        Drawable border = AppUtils.createButtonBackground(context.getResources().getDisplayMetrics().density, -1,
                -3214644, 0, 0, 0);
        r.setBackgroundDrawable(border);

        LinearLayout iconLayout = new LinearLayout(context);
        iconLayout.setLayoutParams(new RelativeLayout.LayoutParams(itemHeight, itemHeight));
        iconLayout.setGravity(Gravity.CENTER);
        r.addView(iconLayout);

        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                ScreenUtils.dpToPx(context, 40), ScreenUtils.dpToPx(context, 40));
        iconParams.gravity = Gravity.CENTER;
        RoundImageView icon = new RoundImageView(context);
        icon.setId(10021);
        icon.setLayoutParams(iconParams);
        iconLayout.addView(icon);

        LinearLayout textLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, itemHeight);
        // The left margin equals the row height, so the text column starts just after the square
        // icon column.
        rlp.leftMargin = itemHeight;
        textLayout.setLayoutParams(rlp);
        textLayout.setGravity(Gravity.CENTER_VERTICAL);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        r.addView(textLayout);

        TextView name = new TextView(context);
        name.setText("");
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, JhWallManager.getTITLE_SIZE());
        name.setTextColor(ColorCache.parseColor(""));
        name.setGravity(Gravity.CENTER);
        name.setId(10022);

        name.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textLayout.addView(name);

        LinearLayout mysales = new LinearLayout(context);
        mysales.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textLayout.addView(mysales);

        TextView price = new TextView(context);
        price.setText("");
        price.setId(10024);
        price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Limits the subtitle view to 14 ems, alongside getChildView cutting the subtitle to 14
        // characters.
        price.setMaxEms(14);
        price.setSingleLine(true);
        price.setTextColor(-10066330);
        price.setGravity(Gravity.LEFT);
        price.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mysales.addView(price);

        View divider = new View(context);
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        divider.setLayoutParams(dividerParams);
        divider.setBackgroundColor(ColorCache.parseColor(""));

        TextView bonus = new TextView(context);
        bonus.setTextSize(TypedValue.COMPLEX_UNIT_SP, JhWallManager.getTITLE_SIZE());
        bonus.setTextColor(ColorCache.parseColor(""));
        bonus.setGravity(Gravity.CENTER);

        bonus.getPaint().setFakeBoldText(true);
        // Given id 10025 so that getChildView finds it as holder.reward, whose text and color it
        // sets on every bind.
        bonus.setId(10025);
        android.widget.RelativeLayout.LayoutParams bonusParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        bonusParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        bonusParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // The bonus sits against the right edge, fills the row height, and keeps a 10dp right
        // margin.
        bonusParams.setMargins(0, 0, ScreenUtils.dpToPx(context, 10), 0);
        bonus.setLayoutParams(bonusParams);
        r.addView(bonus);

        // The divider is added after the bonus view, so it is drawn above it at the bottom edge.
        r.addView(divider);
        l.addView(r);

        return l;
    }
}
