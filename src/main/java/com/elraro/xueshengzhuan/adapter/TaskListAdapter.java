/*
 * Builds cells for a list of TaskItem objects. Each cell is made in code by createItemLayout and
 * reused through a holder kept in its tag. A cell stacks a 40dp icon above a centred name, with a
 * small dot badge to the name's right. getView takes the icon's drawable resource from getCount,
 * shows the badge when getAuthor reads "true", and uses getStyledText for the name when present,
 * otherwise getTitle. The numeric view IDs set in createItemLayout must match the ones getView
 * looks up, and the badge's layout rule refers to the name's ID.
 */
package com.elraro.xueshengzhuan.adapter;

import android.content.Context;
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

import com.lb.lbsdkwall.util.ScreenUtils;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.entity.TaskItem;
import com.elraro.xueshengzhuan.util.AppUtils;

import java.util.List;

public class TaskListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Each item's getAuthor must be non-null, since getView calls equals on it.
	 */
	List<TaskItem> tasks;

	private Context context;

	public TaskListAdapter(Context context, List<TaskItem> itemList) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		tasks = itemList;    //任务列表
	}

	public int getCount() {
		return tasks.size();
	}

	public Object getItem(int position) {
		// Returns null only when the list field itself is null.
		return (tasks == null ? null : tasks.get(position));
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Create holder.
		TaskItemHolder holder;
		// With no recycled cell, one is built and its children are looked up once. A recycled cell
		// reuses the holder from its tag.
		if (convertView == null) {
			// Create holder.
			holder = new TaskItemHolder();
			// Create convert view.
			convertView = createItemLayout();
			// Get and save components in the holder.
			holder.container = (LinearLayout) convertView.findViewById(10000);
			holder.icon = (ImageView) convertView.findViewById(10001);
			holder.nameView = (TextView) convertView.findViewById(10003);
			holder.badgeView = (TextView) convertView.findViewById(10004);
			// Store holder.
			convertView.setTag(holder);
		} else {
			// Get the holder from convert view.
			holder = (TaskItemHolder) convertView.getTag();
		}

		// Rebuilt on every bind, replacing the plain white background that createItemLayout set on
		// the container.
		holder.container.setBackgroundDrawable(AppUtils.createButtonBackground(0, -1, -3214644, 0, 0, -2039584));
		// getCount must return a drawable resource ID, because its value goes straight to
		// setImageResource.
		holder.icon.setImageResource(tasks.get(position).getCount());

		// Only the exact string "true" shows the dot; any other value hides it, which also resets
		// a recycled cell.
		if(tasks.get(position).getAuthor().equals("true")) {
			holder.badgeView.setVisibility(View.VISIBLE);
		}else{
			holder.badgeView.setVisibility(View.GONE);
		}
		// Styled text is used when present; the plain title is the fallback.
		if(tasks.get(position).getStyledText() != null){
			holder.nameView.setText(tasks.get(position).getStyledText());
		}else {
			holder.nameView.setText(tasks.get(position).getTitle());
		}

		return (convertView);
	}  // end of getView()

	/**
	 * Builds a 100dp cell with 10dp of top padding, holding a centred 40dp icon above a full-width
	 * line that centres the name.
	 */
	private View createItemLayout() {

		// Create a linear layout.
		AbsListView.LayoutParams itemLP = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(context, 100));

		LinearLayout container = new LinearLayout(context);
		container.setLayoutParams(itemLP);
		container.setPadding(0, ScreenUtils.dpToPx(context, 10), 0, 0);
		container.setBackgroundColor(context.getResources().getColor(R.color.white));
		container.setGravity(Gravity.CENTER);
		container.setId(10000);
		container.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout iconBg = new RelativeLayout(context);
		iconBg.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.dpToPx(context, 40), ScreenUtils.dpToPx(context, 40)));
		container.addView(iconBg);

		ImageView icon = new ImageView(context);
		icon.setId(10001);
		icon.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		iconBg.addView(icon);

		RelativeLayout nameContainer = new RelativeLayout(context);
		nameContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		container.addView(nameContainer);

		TextView fileNameView = new TextView(context);
		fileNameView.setId(10003);
		fileNameView.setTextColor(context.getResources().getColor(R.color.black1));
		fileNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		RelativeLayout.LayoutParams fileNameLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		fileNameLP.topMargin = ScreenUtils.dpToPx(context, 8);
		fileNameLP.addRule(RelativeLayout.CENTER_IN_PARENT);
		fileNameView.setLayoutParams(fileNameLP);
		nameContainer.addView(fileNameView);

		TextView dotView = new TextView(context);
		dotView.setId(10004);
		RelativeLayout.LayoutParams dotLayoutParams = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(context, 8), ScreenUtils.dpToPx(context, 8));
		// The dot is placed right of the name by ID 10003, so the name must keep that ID. It sits
		// 4dp to the side and 6dp below the top of its line.
		dotLayoutParams.addRule(RelativeLayout.RIGHT_OF, 10003);
		dotLayoutParams.leftMargin = ScreenUtils.dpToPx(context, 4);
		dotLayoutParams.topMargin = ScreenUtils.dpToPx(context, 6);
		dotView.setLayoutParams(dotLayoutParams);
		// Starts visible; getView sets its visibility on every bind.
		dotView.setBackgroundResource(R.drawable.circle_yellow);
		nameContainer.addView(dotView);

		return container;
	}  // end of createItemLayout


	public final class TaskItemHolder {

		public LinearLayout container;
		public ImageView icon;
		public TextView nameView;
		public TextView badgeView;
	}

}
