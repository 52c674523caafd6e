/*
 * Shows one of three record lists for the current user, chosen by the "index" intent extra:
 * income, exchange or invite records, in a pull-to-refresh list under a back title bar. onCreate
 * builds the whole view tree in code through createLayout. It then shows the loading panel and
 * calls loadData with the index raised by one, which starts a background task for the exchange or
 * invite data. The loading panel and the list container share one area and are switched by
 * visibility. contactInvitee, cancelOrder and openGiftDetail take a row position and hand further
 * work to listener and task classes that receive this activity.
 */
package com.elraro.xueshengzhuan;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lb.lbsdkwall.util.ScreenUtils;
import com.elraro.xueshengzhuan.adapter.DiscipleAdapter;
import com.elraro.xueshengzhuan.adapter.OrderListAdapter;
import com.elraro.xueshengzhuan.entity.BookInfo;
import com.elraro.xueshengzhuan.entity.CourseDetail;
import com.elraro.xueshengzhuan.entity.EventInfo;
import com.elraro.xueshengzhuan.entity.TaskRecordItem;
import com.elraro.xueshengzhuan.util.LayoutFactory;
import com.elraro.xueshengzhuan.util.TitleBarFactory;
import com.elraro.xueshengzhuan.widget.RTPullListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActUserDetail extends ActBase {
	CourseDetail user;

	TextView loadMoreText ;
	ProgressBar loadMoreProgress;
	
	ArrayList<HashMap<String, Object>> items=null;
	DiscipleAdapter inviteAdapter;
	
	ArrayList<BookInfo> records;
	OrderListAdapter recordAdapter;
	
	ArrayList<EventInfo> inviteList;
	
	/**
	 * hasDivider is cleared only for the exchange list, together with removing the list divider;
	 * page is set to 1 in onCreate.
	 */
	boolean isRefreshing, hasMore, hasDivider;
	int page;
	RelativeLayout titleBar, loadMoreFooter;
	LinearLayout loadingView, emptyView;
	RelativeLayout listContainer;
	RTPullListView listView;
	/**
	 * Two density-independent pixels converted to pixels in onCreate, e.g. 4.0 at density 2.0.
	 */
	float gapPx;
	public int screenWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		user = baseObj.appContext.getCurrentUser();

		setContentView(createLayout());
		// The view is found by a fixed id, so this lookup must follow setContentView or it finds
		// nothing.
		TextView titleText = (TextView) findViewById(10000002);
		
		screenWidth = baseObj.appContext.getInt("screen_width");
		gapPx = 2 * density;
		// listView only exists after createLayout has run, so the listener can be set only at this
		// point.
		listView.setOnRefreshListener(new RefreshListener(this));
		page = 1;

		// The value is -1 when the extra is absent; then no load starts and neither panel is
		// switched.
		int index=getIntent().getIntExtra("index", -1);
		if(index>=0)
		{
			// The index is raised by one before it reaches showLoading and loadData. Index 1
			// therefore selects loadData case 2 (the withdraw records task) and index 2 selects
			// case 3 (the invite fetch); index 0 becomes 1 and matches no case.
			showLoading(index+1);
			loadData(index+1, new ArrayList<TaskRecordItem>());
			switch(index)
			{
			case 0:
				titleText.setText("收入记录");
				
				break;
			case 1:
				titleText.setText("兑换记录");
				hasDivider=false;
				// Removing the divider leaves the exchange rows without separator lines.
				listView.setDivider(null);

				break;
			case 2:
				titleText.setText("邀请记录");
				// The invite list and its adapter are created here, and only this list gets the
				// load-more footer.
				inviteList=new ArrayList<EventInfo>();
				inviteAdapter=new DiscipleAdapter(this,inviteList);
				listView.setListAdapter(inviteAdapter);
				createLoadMoreFooter();
				listView.addFooterView(loadMoreFooter);

				break;
			}
			
		}

	}

	//app准备ui
	private View createLayout() {
		// The root holds the title bar, then a RelativeLayout in which loadingView and
		// listContainer both fill the space and overlap, so visibility decides which one shows.
		// Inside listContainer the empty view is added before listView, so the list draws on top
		// of it.
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(getResources().getColor(R.color.background));
		layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		titleBar = TitleBarFactory.backTitleBar(this, density, "收件箱");
		layout.addView(titleBar);
		
		
		RelativeLayout relativeLayout = new RelativeLayout(ActUserDetail.this);
		relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		layout.addView(relativeLayout);
		// 加载中显示的动画
		loadingView = new LinearLayout(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		loadingView.setLayoutParams(params);
		loadingView.setGravity(Gravity.CENTER);
		relativeLayout.addView(loadingView);
		ProgressBar progressBar = new ProgressBar(this);
		LinearLayout.LayoutParams params2 = new  LinearLayout.LayoutParams(
				ScreenUtils.dpToPx(this, 30), ScreenUtils.dpToPx(this, 30));
		progressBar.setLayoutParams(params2);
		loadingView.addView(progressBar);
		final TextView textView1 = new TextView(this);
		textView1.setPadding(ScreenUtils.dpToPx(this, 6), 0, 0, 0);
		textView1.setText("加载中...");
		loadingView.addView(textView1);
		// 没有数据时显示空
		listContainer = new RelativeLayout(ActUserDetail.this);
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		listContainer.setLayoutParams(params3);
		relativeLayout.addView(listContainer);
		emptyView = (LinearLayout) createEmptyView("");
		listContainer.addView(emptyView);
		// 数据显示最终容器
		listView = new RTPullListView(ActUserDetail.this);
		// A cache hint of 0 is transparent and a background of -1 is opaque white. Because the
		// list's height wraps its rows, it covers the empty view only where it has rows.
		listView.setCacheColorHint(0);
		listView.setBackgroundColor(-1);
		listView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		listContainer.addView(listView);
		
		return layout;
	}
	
	 /**
	  * Builds a centred column: a 100x140dp image, a fixed no-records message and a green second
	  * line taken from text. createLayout passes an empty string, so that line stays blank.
	  */
	 private View createEmptyView(String text) {
	    	LinearLayout emptyView = new LinearLayout(this);//emptyView为空时显示
			RelativeLayout.LayoutParams params5 = new  RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			emptyView.setLayoutParams(params5);
			emptyView.setGravity(Gravity.CENTER);
			emptyView.setOrientation(LinearLayout.VERTICAL);
			ImageView noContentImg = new ImageView(this);
			noContentImg.setLayoutParams(new  LinearLayout.LayoutParams(
					ScreenUtils.dpToPx(this, 100), ScreenUtils.dpToPx(this, 140)));
			noContentImg.setImageResource(R.drawable.icon_donotdata);
			emptyView.addView(noContentImg);
			TextView noContentText = new TextView(this);
			noContentText.setLayoutParams(new  LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			noContentText.setText("太尴尬了，一条记录都没有~");
			noContentText.setTextColor(getResources().getColor(R.color.black2));
			noContentText.setTextSize(15);
			emptyView.addView(noContentText);
			
			TextView noContentText2 = new TextView(this);
			noContentText2.setPadding(0, ScreenUtils.dpToPx(this, 5), 0, 0);
			noContentText2.setLayoutParams(new  LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			noContentText2.setText(text);
			noContentText2.setTextColor(getResources().getColor(R.color.green_1_1));
			noContentText2.setTextSize(15);
			emptyView.addView(noContentText2);
			
			return emptyView;
		}
	 
	 /**
	     * 创建load more footer
	     */
	   private void createLoadMoreFooter() {
	    	// 创建load more footer
			loadMoreFooter = new RelativeLayout(this);
			// The footer is 44dp tall, converted with density, e.g. 88px at density 2.0;
			// FILL_PARENT is the older name for MATCH_PARENT.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.FILL_PARENT,
					(int) (44 * density));
			loadMoreFooter.setLayoutParams(params);
			loadMoreText = new TextView(this);
			loadMoreText.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
			loadMoreText.setText("加载更多");
			loadMoreText.setGravity(Gravity.CENTER);
			loadMoreText.setTextSize(15);
			loadMoreText.setTextColor(getResources().getColor(R.color.black2));
			loadMoreFooter.addView(loadMoreText);
			// The spinner is centred over the same area as the text, so both show at once until
			// their visibility is changed.
			loadMoreProgress = new ProgressBar(this);
			RelativeLayout.LayoutParams paramsProgress= new RelativeLayout.LayoutParams(
					(int) (33 * density), (int) (33 * density));
			paramsProgress.addRule(RelativeLayout.CENTER_IN_PARENT);
			loadMoreProgress.setLayoutParams(paramsProgress);
			loadMoreFooter.addView(loadMoreProgress);
			
			
	    }	 
	 /*
	 * 标题栏右侧的"显示账号"按钮
	 */
		TextView acntBtn;
		 /**
		  * Adds a right-aligned text button inside titleBar, 12dp from its edge. titleBar must
		  * already exist, so this only works after createLayout, and each call adds one more
		  * button.
		  */
		 final void addShowAccountButton()
		    {
		    	acntBtn=new TextView(this);
		    	acntBtn.setVisibility(View.VISIBLE);
		    	acntBtn.setGravity(Gravity.CENTER);
		    	acntBtn.setText("显示账号");
		    	acntBtn.setTextColor(getResources().getColor(R.color.white1));
				acntBtn.setTextSize(14);
		    	RelativeLayout.LayoutParams defaultBtnParams=new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		    	defaultBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		    	defaultBtnParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		    	defaultBtnParams.setMargins(0,0,(int)(12*density),0);
		    	acntBtn.setLayoutParams(defaultBtnParams);
		    	acntBtn.setOnClickListener(new ToggleVisibilityClickListener(this));
		    	titleBar.addView(acntBtn);
		    }
		//在上方展示数据加载中
		protected void showLoading(int index) {
				// Shows the spinner panel and hides the whole list container, empty view included.
				loadingView.setVisibility(LinearLayout.VISIBLE);
				listContainer.setVisibility(RelativeLayout.GONE);
				
		}
		/**
		 * Dispatches on the already-raised index: 3 starts the invite fetch and 2 starts the
		 * withdraw-records task on a new thread, while other values do nothing.
		 */
		protected void loadData(int index, List<TaskRecordItem> list) {
			new ArrayList<>();
			switch(index){
			case 3:
				fetchData();
				break;
			case 2:
				new Thread(new LoadWithdrawRecordsTask(this)).start();
				break;
			}
		}
		//从服务器获取邀请记录
		final void fetchData(){
			// Each call starts a new thread, with no check for one that is already running.
			new Thread(new LoadNicknameListTask(ActUserDetail.this)).start();
		}
		
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 通过QQ或私信与邀请的用户联系
	 * @param index
	 */
	public void contactInvitee(int index) {

		// Get the information of the invited user.
		EventInfo info = inviteList.get(index);

		String id = info.getQq();
		if(!TextUtils.isEmpty(id))
		{//如果存在QQ号码，跳转到QQ聊天页面
			String chat = "mqqwpa://im/chat?chat_type=wpa&uin=" + id;
			// If no app handles the mqqwpa URI, startActivity throws; the exception is caught and
			// the method just returns.
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(chat)));
				
			} catch (Exception e) {
				return ;
			}
		}
		else
		{//如果没有QQ号码，则需要进行私信
			final String nickname = info.getNickname();
			
			// 私信输入界面
			View messageInputView = LayoutFactory.createMessageInputView(this);
			
			// Pop out the input dialog
			Dialog dialog=baseObj.createDialog(R.style.MyDialogStyleBottom,messageInputView, true, false);
	        // Views are found by the ids that LayoutFactory's input view is read with here: 4 is
	        // the recipient label, 1 the text field, 2 send and 3 cancel.
	        TextView recipientText=(TextView) messageInputView.findViewById(4);
	        final EditText messageInput=(EditText) messageInputView.findViewById(1);
	        recipientText.setText("发送给:"+info.getDisplayName());
			TextView sendBtn=(TextView) messageInputView.findViewById(2);
	    	sendBtn.setText("发送");
	    	TextView cancelBtn=(TextView) messageInputView.findViewById(3);
	    	cancelBtn.setText("取消");
	    	// The label shows the display name, but the send listener receives the nickname read
	    	// from the row.
	    	sendBtn.setOnClickListener(new DialogConfirmListener(this, messageInput, dialog, nickname));
	    	cancelBtn.setOnClickListener(new MessageCancelListener(this, dialog));
	    	
	    	//创建对话框并在点击发送时发出请求
			dialog.show();
			
		}
		
	}
	
	/**
	 * Sending runs off the UI thread, and each call starts its own thread.
	 */
	void sendRequest(String nickname, String str) {
		new Thread(new SendMessageTask(this,nickname, str)).start();
	}
	
	public void cancelOrder(int index) {
		// Show up the tip dialog.
		View confirmView = LayoutFactory.createConfirmDialog(this, true);
		final Dialog dialog = baseObj.createBottomDialog("友情提示", "您确定要取消该订单吗？", "", confirmView, false, true, false);
		TextView yesLink = (TextView)confirmView.findViewById(2);
		yesLink.setText("确定");
		TextView noLink = (TextView)confirmView.findViewById(3);
		noLink.setText("不");
		// The confirm listener gets the row index and the dialog; the decline listener gets only
		// the dialog.
		yesLink.setOnClickListener(new CancelOrderClickListener(this, dialog, index));
		noLink.setOnClickListener(new KeepOrderClickListener(this, dialog));
		
		dialog.show();
	}
	
	/**
	 * Maps a status to a code by band: 10–19→1, 20–29→5, 30–39→2, 40–49→3, 50–59→7, 60–65→4,
	 * 66–69→6. Anything below 10 or from 70 up, negatives included, gives 0. For example, 63 gives
	 * 4 and 67 gives 6.
	 */
	final int toStatusCode(int status)
	{
		int retCode = 0;
		if(status >= 10 && status < 20)
			retCode = 1;
		else if(status >= 20 && status < 30)
			retCode = 5;
		else if(status >= 30 && status < 40)
			retCode = 2;
		else if(status >= 40 && status < 50)
			retCode = 3;
		else if(status >= 50 && status < 60)
			retCode = 7;
		else if(status >= 60 && status < 66)
			retCode = 4;
		else if(status >= 66 && status < 70)
			retCode = 6;
		return retCode;
	}
	
	public void openGiftDetail(int index) {
		Intent i = new Intent(this, ActExcGiftDetail.class);
		// records must already hold an entry at index, or get throws.
		i.putExtra("OrderId", records.get(index).getOrderId());
		startActivity(i);
	}

}
