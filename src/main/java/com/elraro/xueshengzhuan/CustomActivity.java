/*
 * Builds a feedback chat screen in code on top of the Umeng feedback SDK and shows the default
 * conversation as a list of chat bubbles. onCreate must set the generated layout before initViews,
 * because initViews looks views up by the fixed ids 1000002 to 1000005 given in
 * createContentLayout. It then attaches the user's contact details to the FeedbackAgent, starts
 * UpdateUserInfoTask on a new thread, takes the default conversation and binds ReplyListAdapter to
 * it. The adapter reads conversation.getReplyList() on every call, so changes to that list appear
 * on the next redraw. refreshConversation starts a sync and redraws.
 */
package com.elraro.xueshengzhuan;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lb.lbsdkwall.util.ScreenUtils;
import com.elraro.xueshengzhuan.entity.CourseDetail;
import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.TitleBarFactory;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;
import com.umeng.fb.model.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CustomActivity extends ActBase {

	final private String className = CustomActivity.class.getName();

	// / Chat list
	final private int viewTypeCount = 2;
	/**
	 * The two type values must stay within 0 to viewTypeCount - 1, as BaseAdapter requires of
	 * getItemViewType, and ListView keeps a separate recycle pool for each value.
	 */
	final private int viewTypeUser = 0;
	final private int viewTypeDev = 1;

	// / Chat add
	private Context context;
	private TextView sendButton;
	EditText inputEdit;

	FeedbackAgent feedbackAgent;
	AppUiHelper controller;

	SwipeRefreshLayout refreshLayout;
	Handler handler;
	ListView listView;
	Conversation conversation;
	ReplyListAdapter adapter;

	// / Chat id
	int avatarId = 1;
	/**
	 * These ids only need to be unique within one row, because getView looks them up on the row
	 * view itself and the RelativeLayout rules in the row builders refer to avatarId and bubbleId;
	 * every row reuses the same six numbers.
	 */
	int tipIconId = 2;
	int progressId = 3;
	int contentId = 4;
	int timeId = 5;
	int bubbleId = 6;

	public CustomActivity() {
		// Created in the constructor, so handler is already set before onCreate runs and before
		// the listeners built there receive this activity.
		handler = new ReplyHandler(this);
	}

	/**
	 * Adapter over the live reply list of conversation with no copy of its own, so conversation
	 * must be assigned before the adapter is attached, and each count and lookup sees the list as
	 * it stands at that moment.
	 */
	class ReplyListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return conversation.getReplyList().size();
		}

		@Override
		public Object getItem(int position) {
			return conversation.getReplyList().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return viewTypeCount;
		}

		@Override
		public int getItemViewType(int position) {
			// Only the type "dev_reply" gets the developer layout, and every other type, including
			// null, is drawn as a user reply; calling equals on the literal keeps a null type from
			// throwing.
			if ("dev_reply".equals(conversation.getReplyList().get(position).type)) {
				return viewTypeDev;
			} else {
				return viewTypeUser;
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Reply reply = conversation.getReplyList().get(position);
			ReplyViewHolder viewHolder;
			
			// Rows are built only when there is nothing to recycle. Because getItemViewType
			// separates the two types, ListView only hands back a row of the same kind, so a
			// developer row is never reused for a user reply.
			if (convertView == null) {
				if ("dev_reply".equals(reply.type)) {
					convertView = createDevReplyView();
				} else {
					convertView = createUserReplyView();
					
				}
				// Both row builders give the text, progress bar, tip icon and time label the same
				// ids, so one holder class serves either layout.
				viewHolder = new ReplyViewHolder();
				
				viewHolder.titleView = (TextView) convertView
						.findViewById(contentId);
				viewHolder.progressBar = (ProgressBar) convertView
						.findViewById(progressId);
				viewHolder.iconView = (ImageView) convertView
						.findViewById(tipIconId);
				viewHolder.timeView = (TextView) convertView
						.findViewById(timeId);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ReplyViewHolder) convertView.getTag();
			}

			viewHolder.titleView.setText(reply.content);
			// Send status is shown only on user replies: "not_sent" shows the tip icon, "sending"
			// shows the progress bar, and any other status hides both. In developer rows both stay
			// hidden as they were built.
			if (!"dev_reply".equals(reply.type)) {
				if ("not_sent".equals(reply.status)) {
					viewHolder.iconView.setVisibility(View.VISIBLE);
				} else {
					viewHolder.iconView.setVisibility(View.GONE);
				}
				if ("sending".equals(reply.status)) {
					viewHolder.progressBar.setVisibility(View.VISIBLE);
				} else {
					viewHolder.progressBar.setVisibility(View.GONE);
				}
			} 
			// A recycled row must not keep the time label of its previous reply
			viewHolder.timeView.setVisibility(View.GONE);
			// A time label appears only before a gap: it shows this reply's time when the next
			// reply was created more than 1000 * 100 = 100000 ms later. Example: created_at 0 and
			// next at 150000 gives 150000 > 100000, so the label shows. The last reply has no next
			// reply and never shows a time.
			if (position + 1 < conversation.getReplyList().size()) {
				Reply next = conversation.getReplyList().get(position + 1);
				if (next.created_at - reply.created_at > 1000 * 100) {
					Date createDate = new Date(reply.created_at);
					// A new formatter is built for each such row, using the device's default
					// locale and time zone.
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					viewHolder.timeView.setText(formatter.format(createDate));
					viewHolder.timeView.setVisibility(View.VISIBLE);
				}
			}
			return convertView;
		}
		
		class ReplyViewHolder {
			TextView titleView;
			ProgressBar progressBar;
			ImageView iconView;
			TextView timeView;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);   
		// controller supplies the app context that is read below for the user id and the current
		// user.
		controller = new AppUiHelper(this);        
		// The layout must be set before initViews, or its findViewById calls would return null.
		setContentView(createContentLayout());
		context = this;
		initViews();
		feedbackAgent = new FeedbackAgent(this);
        
		UserInfo userInfo = feedbackAgent.getUserInfo();
		// A missing stored UserInfo is replaced by an empty one so the contact can still be
		// attached.
		if (userInfo == null)
			userInfo = new UserInfo();

		userInfo.getContact();
		// A fresh map replaces any contact userInfo already held, and it always carries the stored
		// UserId under "id".
		Map<String, String> contact = new HashMap<String, String>();
		contact.put("id", controller.appContext.getString("UserId"));
		CourseDetail user = controller.appContext.getCurrentUser();
		// Without a current user only "id" is sent. Otherwise "name", "qq" and "phone" are filled
		// from the CourseDetail's grade, course name and teacher, in that order.
		if(user!=null){
			contact.put("name", user.getGrade());
    		contact.put("qq", user.getCourseName());
    		contact.put("phone", user.getTeacher());
    	}
		
		userInfo.setContact(contact);
        
		feedbackAgent.setUserInfo(userInfo);

		new Thread(new UpdateUserInfoTask(this)).start();
		// 创建会话窗口
		conversation = feedbackAgent.getDefaultConversation();
    
		// The adapter is created only after conversation is assigned, because its getCount
		// dereferences conversation as soon as the ListView asks for rows.
		adapter = new ReplyListAdapter();
		listView.setAdapter(adapter);
		// Starts the first sync and draws whatever replies the conversation already holds.
		refreshConversation();
	}

	 private void initViews() {
		// Ids 1000002 to 1000005 must match those set in createContentLayout; changing only one
		// side makes the lookup return null.
		listView = (ListView) findViewById(1000005);
		sendButton = (TextView) findViewById(1000002);
		// This drawable replaces the fb_send_btn_bg resource set on the same button in
		// createContentLayout, because initViews runs after the layout is built.
		sendButton.setBackgroundDrawable(AppUtils.createButtonBackground(density,
				getResources().getColor(R.color.green_1_1),
				getResources().getColor(R.color.green_1_2), 6,
				Color.TRANSPARENT, 0x00ffffff));
		 inputEdit = (EditText) findViewById(1000003);
		refreshLayout = (SwipeRefreshLayout) findViewById(1000004);
		sendButton.setOnClickListener(new FeedbackSendListener(this));
		refreshLayout.setOnRefreshListener(new FeedbackRefreshListener(this));
	}

	private View createContentLayout() {
		 int pad50 = (int) (50 * density);
		 LinearLayout contentLayout = new LinearLayout(this);
		 contentLayout.setLayoutParams(new LayoutParams(
		 LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		 contentLayout.setOrientation(LinearLayout.VERTICAL);
		 contentLayout.setBackgroundColor(getResources().getColor(
		 R.color.background));
		
		 contentLayout.addView(TitleBarFactory.backTitleBar(this, this.density, "我的反馈"));
		
		 RelativeLayout chatLayout = new RelativeLayout(this);
		 chatLayout.setLayoutParams(new LinearLayout.LayoutParams(
		 LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		 contentLayout.addView(chatLayout);

		
		// The input bar is pinned to the bottom of chatLayout and has id 1000001, so the refresh
		// container can be placed ABOVE it and end where the input bar starts.
		final LinearLayout editLayout = new LinearLayout(this);
		editLayout.setOrientation(LinearLayout.VERTICAL);
		editLayout.setId(1000001);
		RelativeLayout.LayoutParams editParams = new RelativeLayout.LayoutParams(
								   LayoutParams.MATCH_PARENT,
								   LayoutParams.WRAP_CONTENT);
		editParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		editLayout.setLayoutParams(editParams);
		chatLayout.addView(editLayout);

		View lineView = new View(this);
		lineView.setLayoutParams(new LinearLayout.LayoutParams(
								 LayoutParams.MATCH_PARENT,
								 ScreenUtils.dpToPx(this, 0.8f)));
		lineView.setBackgroundColor(getResources().getColor(
									R.color.umeng_fb_line));
		editLayout.addView(lineView);

		RelativeLayout editBox = new RelativeLayout(this);
		editBox.setLayoutParams(new LinearLayout.LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT));
		editBox.setClickable(true);
		editBox.setFocusable(true);
		editBox.setFocusableInTouchMode(true);
		 editBox.setPadding(ScreenUtils.dpToPx(this, 15),
		 ScreenUtils.dpToPx(this, 8),
		 ScreenUtils.dpToPx(this, 15),
		 ScreenUtils.dpToPx(this, 8));
		editLayout.addView(editBox);

		// send button
		TextView sendBtn = new TextView(this);
		sendBtn.setId(1000002);
		// The send button has a fixed 70 x 33 dp size and is pinned to the right edge of the input
		// box.
		RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(
					ScreenUtils.dpToPx(this, 70), ScreenUtils.dpToPx(this, 33));
		btnParams.addRule(RelativeLayout.CENTER_VERTICAL);
		btnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		sendBtn.setLayoutParams(btnParams);
		sendBtn.setBackgroundResource(R.drawable.fb_send_btn_bg);
		sendBtn.setGravity(Gravity.CENTER);
		sendBtn.setTextSize(16);
		sendBtn.setTextColor(Color.WHITE);
		sendBtn.setText(getString(R.string.umeng_fb_send));
		editBox.addView(sendBtn);
		// input box
		EditText inputBox = new EditText(this);
		inputBox.setId(1000003);
		RelativeLayout.LayoutParams inputParams = new RelativeLayout.LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT);
		inputParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// Placing the input LEFT_OF the send button lets it take the whole width left of the fixed
		// 70 dp button, minus a 10 dp gap.
		inputParams.addRule(RelativeLayout.LEFT_OF, 1000002);
		 inputParams.rightMargin = ScreenUtils.dpToPx(this, 10);
		inputBox.setLayoutParams(inputParams);
		inputBox.setBackgroundResource(R.drawable.corner_weijiapoint);
		inputBox.setHint(getString(R.string.umeng_fb_feedback));
		 inputBox.setMinHeight(ScreenUtils.dpToPx(this, 33));
		 inputBox.setPadding(ScreenUtils.dpToPx(this, 10), 0, ScreenUtils.dpToPx(this, 10),
		 0);
		inputBox.setTextSize(16);
		editBox.addView(inputBox);

		// Swipe refresh listview container
		 SwipeRefreshLayout swipeRefreshLayout = new SwipeRefreshLayout(this);
		 // The SwipeRefreshLayout wraps the ListView as its only child, so a pull at the top of
		 // the list fires the refresh listener set in initViews.
		 swipeRefreshLayout.setId(1000004);
		 RelativeLayout.LayoutParams refreshLayoutParams = new
		 RelativeLayout.LayoutParams(
		 LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		 // ABOVE 1000001 stops the list at the top of the input bar, so the input never covers the
		 // last replies.
		 refreshLayoutParams.addRule(RelativeLayout.ABOVE, 1000001);
		 swipeRefreshLayout.setLayoutParams(refreshLayoutParams);
		 chatLayout.addView(swipeRefreshLayout);

		// listview of chat main body
		ListView listView = new ListView(this);
		listView.setId(1000005);
		listView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		// No dividers and a transparent selector make the rows show as separate bubbles with no
		// tap highlight.
		listView.setDivider(null);
		Drawable transparent = new ColorDrawable(Color.TRANSPARENT);
		listView.setSelector(transparent);
		swipeRefreshLayout.addView(listView);
		 return contentLayout;
	}

	final void refreshConversation() {
		// The redraw runs right after the sync is started, so it uses the replies the conversation
		// holds at this moment, not ones the sync may bring in later.
		conversation.sync(new FeedbackSyncListener(this));
		adapter.notifyDataSetChanged();
	}

	/**
	 * Builds a developer reply row: avatar at the right edge, the bubble to its left with its top
	 * aligned to the avatar, and the time label below the bubble.
	 */
	private View createDevReplyView() {
		 LinearLayout.LayoutParams lp = new
		 LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		
		 int pad10 = ScreenUtils.dpToPx(this, 10);
		 int pad12 = ScreenUtils.dpToPx(this, 12);
		 int avatarSize = ScreenUtils.dpToPx(this, 41);
		 int tipWidth = ScreenUtils.dpToPx(this, 18);

		RelativeLayout relativeLayout = new RelativeLayout(this);
		relativeLayout.setPadding(pad10, pad10, pad10, pad10);
		relativeLayout.setLayoutParams(
				new ListView.LayoutParams(LayoutParams.MATCH_PARENT,
										  LayoutParams.WRAP_CONTENT));
		
		 //头像
		ImageView avatarImage = new ImageView(this);
		avatarImage.setId(avatarId);
		avatarImage.setImageResource(R.drawable.fb_default_dev_portrait);
		RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
										avatarSize,
										avatarSize);
		imgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		avatarImage.setLayoutParams(imgParams);
		avatarImage.setScaleType(ScaleType.CENTER_CROP);
		relativeLayout.addView(avatarImage);
		 
		 //内容
		LinearLayout contentLayout = new LinearLayout(this);
		 // The bubble is a horizontal LinearLayout holding tip icon, progress bar and text, in
		 // that order, so any indicator would sit left of the text. The indicators start GONE, and
		 // getView never shows them for developer replies.
		 contentLayout.setId(bubbleId);
		 RelativeLayout.LayoutParams cParams = new RelativeLayout.LayoutParams(
		 LayoutParams.WRAP_CONTENT,
		 LayoutParams.WRAP_CONTENT);
		 cParams.addRule(RelativeLayout.ALIGN_TOP, avatarId);
		 // LEFT_OF the avatar with a 35 dp left margin keeps a long bubble away from the opposite
		 // edge of the row.
		 cParams.addRule(RelativeLayout.LEFT_OF, avatarId);
		 cParams.leftMargin = ScreenUtils.dpToPx(this, 35);
		 cParams.rightMargin = ScreenUtils.dpToPx(this, 5);
		 contentLayout.setLayoutParams(cParams);
		 relativeLayout.addView(contentLayout);
		
		
		//消息ICON
		ImageView  statusResend = new ImageView(this);
		statusResend.setId(tipIconId);
		LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(
						tipWidth,tipWidth);
		statusParams.rightMargin =  ScreenUtils.dpToPx(this, 8);
		statusParams.gravity = Gravity.CENTER_VERTICAL;
		statusResend.setLayoutParams(statusParams);
		statusResend.setAdjustViewBounds(true);
		statusResend.setImageResource(R.drawable.fb_msg_tip);
		statusResend.setVisibility(View.GONE);
		contentLayout.addView(statusResend);
		// 发送进度
		 ProgressBar progressBar = new ProgressBar(this);
		 progressBar.setId(progressId);
		 LinearLayout.LayoutParams proParams = new LinearLayout.LayoutParams(
		 tipWidth, tipWidth);
		 proParams.rightMargin = ScreenUtils.dpToPx(this, 8);
		 proParams.gravity = Gravity.CENTER_VERTICAL;
		 progressBar.setLayoutParams(proParams);
		 progressBar.setVisibility(View.GONE);
		 contentLayout.addView(progressBar);
		
		//内容正文
		TextView contentTextView = new TextView(this);
		contentTextView.setId(contentId);
		contentTextView.setLayoutParams(lp);
		contentTextView
										.setBackgroundResource(R.drawable.fb_dev_reply_bg);
		contentTextView.setPadding(pad12, pad12,
									ScreenUtils.dpToPx(this, 20), pad12);
		contentTextView.setTextColor(0xffeeeeee);
		contentTextView.setTextSize(14);
		contentLayout.addView(contentTextView);
		
		
		TextView timeTextView = new TextView(this);
		// The label starts GONE, and getView sets its visibility again on every bind.
		timeTextView.setId(timeId);
		RelativeLayout.LayoutParams tParams = new RelativeLayout.LayoutParams(
										LayoutParams.MATCH_PARENT,
										LayoutParams.WRAP_CONTENT);
		tParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		tParams.addRule(RelativeLayout.BELOW, bubbleId);
		tParams.topMargin = ScreenUtils.dpToPx(this, 6);
		timeTextView.setLayoutParams(tParams);
		timeTextView.setGravity(Gravity.CENTER);
		timeTextView.setTextColor(0xff666666);
		timeTextView.setTextSize(10);
		timeTextView.setVisibility(View.GONE);
		relativeLayout.addView(timeTextView);
		
		return relativeLayout;
	}

	 /**
	  * Builds a user reply row that mirrors createDevReplyView. The avatar sits at the top left
	  * because no rule moves it, and the bubble sits to its right. Status indicators follow the
	  * text, and tips are 15 dp instead of 18 dp.
	  */
	 private View createUserReplyView() {
		 LinearLayout.LayoutParams lp = new
		 LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		
		 int pad10 = ScreenUtils.dpToPx(this, 10);
		 int pad12 = ScreenUtils.dpToPx(this, 12);
		 int avatarSize = ScreenUtils.dpToPx(this, 41);
		 int tipWidth = ScreenUtils.dpToPx(this, 15);

		 RelativeLayout relativeLayout = new RelativeLayout(this);
		 relativeLayout.setPadding(pad10, pad10, pad10, pad10);
			
		 relativeLayout.setLayoutParams(
		 new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT,
		 ListView.LayoutParams.WRAP_CONTENT));
		
		 ImageView avatarImage = new ImageView(this);
		 avatarImage.setId(avatarId);
		 avatarImage.setImageResource(R.drawable.fb_default_user_portrait);
		 RelativeLayout.LayoutParams imgParams = new
		 RelativeLayout.LayoutParams(
		 avatarSize, avatarSize);
		 avatarImage.setLayoutParams(imgParams);
		 avatarImage.setScaleType(ScaleType.CENTER_CROP);
		 relativeLayout.addView(avatarImage);
		
		 LinearLayout contentLayout = new LinearLayout(this);
		 contentLayout.setId(bubbleId);
		 RelativeLayout.LayoutParams cParams = new RelativeLayout.LayoutParams(
		 LayoutParams.WRAP_CONTENT,
		 LayoutParams.WRAP_CONTENT);
		 cParams.addRule(RelativeLayout.RIGHT_OF, avatarId);
		 cParams.leftMargin = ScreenUtils.dpToPx(this, 5);
		 cParams.rightMargin = ScreenUtils.dpToPx(this, 35);
		 contentLayout.setLayoutParams(cParams);
		 relativeLayout.addView(contentLayout);
		
		 // contentLayout2 holds the text, tip icon and progress bar, in that order, so the
		 // indicators appear right of the text. Its 35 dp right margin adds to the outer bubble's
		 // own 35 dp when the bubble is wide.
		 LinearLayout contentLayout2 = new LinearLayout(this);
		 LinearLayout.LayoutParams ccParams = new
		 LinearLayout.LayoutParams(
		 LayoutParams.WRAP_CONTENT,
		 LayoutParams.WRAP_CONTENT);
		 ccParams.rightMargin =  ScreenUtils.dpToPx(this,35);
		 contentLayout2.setLayoutParams(ccParams);
		 contentLayout.addView(contentLayout2);
		
		 TextView contentTextView = new TextView(this);
		 contentTextView.setId(contentId);
		 contentTextView.setLayoutParams(lp);
		 contentTextView
		 .setBackgroundResource(R.drawable.fb_user_reply_bg);
		 contentTextView.setPadding(ScreenUtils.dpToPx(this, 20), pad12,
		 pad12, pad12);
		 contentTextView.setTextColor(0xff070707);
		 contentTextView.setTextSize(14);
		 contentLayout2.addView(contentTextView);
		
		 ImageView statusResend = new ImageView(this);
		 statusResend.setId(tipIconId);
		 LinearLayout.LayoutParams sLayout = new LinearLayout.LayoutParams(
		 tipWidth,tipWidth);
		 sLayout.gravity = Gravity.CENTER_VERTICAL;
		 statusResend.setLayoutParams(sLayout);
		 statusResend.setAdjustViewBounds(true);
		 statusResend.setImageResource(R.drawable.fb_msg_tip);
		 statusResend.setVisibility(View.GONE);
		 contentLayout2.addView(statusResend);
		
		 // 发送进度
		 ProgressBar progressBar = new ProgressBar(this);
		 progressBar.setId(progressId);
		 LinearLayout.LayoutParams proParams = new LinearLayout.LayoutParams(
		 tipWidth, tipWidth);
		 proParams.gravity = Gravity.CENTER_VERTICAL;
		 progressBar.setLayoutParams(proParams);
		 progressBar.setVisibility(View.GONE);
		 contentLayout2.addView(progressBar);
		
		 
		TextView timeTextView = new TextView(this);
		timeTextView.setId(timeId);
		RelativeLayout.LayoutParams tParams = new RelativeLayout.LayoutParams(
		LayoutParams.MATCH_PARENT,
		LayoutParams.WRAP_CONTENT);
		// ALIGN_PARENT_BOTTOM together with BELOW the bubble puts the label on the row's last
		// line, centred across the row's width.
		tParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		 tParams.addRule(RelativeLayout.BELOW, bubbleId);
		 tParams.topMargin = ScreenUtils.dpToPx(this, 6);
		timeTextView.setLayoutParams(tParams);
		timeTextView.setGravity(Gravity.CENTER);
		timeTextView.setTextColor(0xff666666);
		timeTextView.setTextSize(10);
		timeTextView.setVisibility(View.GONE);
		relativeLayout.addView(timeTextView);
		
		 
		 
		 return relativeLayout;
	}
}
