/*
 * Main task-list screen: `onCreate` initialises `JhWallManager` with its key and parameter, starts
 * the record store, builds a loading overlay, a toolbar with two buttons and an offer container,
 * all inside a ScrollView, and then creates an `OffwallView` bound to that container and to an
 * `OffwallMainHandler`. Two intent extras steer loading: "dianle" limits the wall to one source,
 * and "initduomeng" is handed to a `DelayedInitTask` posted three seconds later. The sign button
 * opens `JhSignMainActivity`, and `onDestroy` releases the wall view.
 */
package com.vellator.jh.wall.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lb.lbsdkwall.util.Logger;
import com.lb.lbsdkwall.util.ColorCache;
import com.lb.lbsdkwall.util.ScreenUtils;
import com.vellator.jh.wall.data.WallApp;
import com.vellator.jh.wall.manager.JhWallManager;

/**
 * 任务列表
 */
public class Lb22MainActivity extends Activity implements View.OnClickListener {
    LinearLayout loadingLayout;
    ScrollView scrollRoot;
    OffwallView offwallView = null;
    /**
     * Created during construction with a reference to this activity; it is given to OffwallView
     * and also runs the delayed init task.
     */
    Handler handler = new OffwallMainHandler(this);
    RelativeLayout rootLayout = null;
    RelativeLayout offerContainer = null;
    TextView titleView = null;
    int requestCode = 90889;
    int clickCount = 0;

    long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs first in onCreate, before the record store starts and before any view or
        // OffwallView exists.
        JhWallManager.initDianle(this, JhWallManager.getDianleKey(this), JhWallManager.getParameter(this));
        WallApp.getInstance(this).getRecordStore().start();

        // Must exist before buildContentView, which adds it to rootLayout.
        loadingLayout = new LinearLayout(this);
        RelativeLayout.LayoutParams rlpLoadingLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        loadingLayout.setLayoutParams(rlpLoadingLayout);
        loadingLayout.setGravity(Gravity.CENTER);

        ProgressBar imageView = new ProgressBar(this);
        int pb_size = ScreenUtils.dpToPx(this, 30);
        LinearLayout.LayoutParams pblp = new LinearLayout.LayoutParams(pb_size,
                pb_size);
        imageView.setLayoutParams(pblp);

        TextView textView = new TextView(this);
        textView.setText("");
        LinearLayout.LayoutParams textLP = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(textLP);

        loadingLayout.addView(imageView);
        loadingLayout.addView(textView);

        buildContentView();
        initOffwall();
        Logger.logDebug("init data");
        startTime = System.currentTimeMillis();
    }

    public void initOffwall() {

        // offerContainer is only non-null after buildContentView, so this must run after it.
        offwallView = new OffwallView(this, offerContainer, 0, handler);
        Intent intent = getIntent();
        // Defaults to false; when true, every source setter is called with false except
        // setLoadDianle(true), and when absent OffwallView keeps its own settings.
        boolean loadDianleOnly = intent.getBooleanExtra("dianle", false);
        if (loadDianleOnly) {
            offwallView.setLoadWeijia(false);
            offwallView.setLoadDianle(true);
            offwallView.setLoadYoumi(false);
            offwallView.setLoadDuomeng(false);
            offwallView.setLoadBaidu(false);
            offwallView.setLoadDianru(false);
        }

        // Defaults to true when the extra is missing; the task is run by the main-thread handler
        // about 3000ms after this call.
        boolean initDomengSync = intent.getBooleanExtra("initduomeng", true);
        handler.postDelayed(new DelayedInitTask(this, initDomengSync), 3000);

        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 根据item的数目重新修改ListView的高度
     */
    public void adjustListHeight(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();

        // Sums each row's measured height plus one divider per row and makes that the list's fixed
        // height; e.g. 3 rows of 100px with 2px dividers give 300 + 3 * 2 = 306px. An empty
        // adapter gives 0, and a null adapter leaves the height unchanged.
        if (listAdapter != null) {
            int totalHeight = 0;
            for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
                View listItem = listAdapter.getView(i, null, listView);
                // 0 is MeasureSpec UNSPECIFIED with size 0, so each row reports its natural height
                // without any width or height limit.
                listItem.measure(0, 0); // 计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            }

            // The list must already have layout params; getLayoutParams returns null otherwise and
            // the height assignment would fail.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight
                    + (listView.getDividerHeight() * (listAdapter.getCount()));
            // listView.getDividerHeight()获取子项间分隔符占用的高度
            // params.height最后得到整个ListView完整显示需要的高度
            listView.setLayoutParams(params);
        }
    }

    public void buildContentView() {

        scrollRoot = new ScrollView(this);

        LinearLayout.LayoutParams etllp = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        rootLayout = new RelativeLayout(this);
        rootLayout.setLayoutParams(etllp);
        rootLayout.setBackgroundColor(ColorCache.parseColor(""));

        LinearLayout.LayoutParams toolLP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.dpToPx(this, 70));
        LinearLayout ll = new LinearLayout(this);
        ll.setGravity(Gravity.CENTER_VERTICAL);
        ll.setLayoutParams(toolLP);
        ll.setBackgroundColor(ColorCache.parseColor(""));
        // Id 1500 is the anchor for offerContainer's BELOW rule.
        ll.setId(1500);
        Button btnRefresh = new Button(this);
        LinearLayout.LayoutParams btnRefreshLP = new LinearLayout.LayoutParams(
                ScreenUtils.dpToPx(this, 70),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        btnRefresh.setLayoutParams(btnRefreshLP);
        btnRefresh.setText("");
        // Ids 1501 and 1504 are the values matched in onClick.
        btnRefresh.setId(1501);
        btnRefresh.setOnClickListener(this);

        Button btnSign = new Button(this);
        LinearLayout.LayoutParams btnSignLP = new LinearLayout.LayoutParams(
                ScreenUtils.dpToPx(this, 70),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        btnSign.setLayoutParams(btnSignLP);
        btnSign.setText("");
        btnSign.setId(1504);
        btnSign.setOnClickListener(this);

        ll.addView(btnRefresh);
        ll.addView(btnSign);
        rootLayout.addView(ll);

        // 内容layout

        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        offerContainer = new RelativeLayout(this);
        offerContainer.setLayoutParams(containerParams);
        // Adding the rule after setLayoutParams still takes effect, because it changes the same
        // params object before layout happens.
        containerParams.addRule(RelativeLayout.BELOW, 1500);
        offerContainer.setBackgroundColor(ColorCache.parseColor(""));
        offerContainer.setId(1001);

        rootLayout.addView(offerContainer);
        // Added last, so the overlay covers the toolbar and the offer container.
        rootLayout.addView(loadingLayout);

        // Wrapping the whole root makes the toolbar scroll away together with the offers.
        scrollRoot.addView(rootLayout);

        setContentView(scrollRoot);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && !isFinishing()) {
            finish();
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (offwallView != null) {
            offwallView.destoy();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the sign button (1504) does anything; the refresh branch (1501) runs no code.
        if (v.getId() == 1504) {
            //签到
            Intent intent = new Intent(this, JhSignMainActivity.class);
            startActivity(intent);
        }

        if (v.getId() == 1501) {
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to super; unlike the sign screen, nothing is forwarded to offwallView.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
