/*
 * Shows and edits the signed-in user's profile. The screen is built in code as a vertical list of
 * rows, then filled from the user that the app context returns. onCreate builds the layout first
 * and only then looks up its child views by their numeric ids. The picker dialogs (avatar, gender,
 * birthday, education) write their choices into the gender, birthday and education fields.
 * saveProfile checks those fields against the text inputs and starts a background save only when
 * something changed. The avatar flow is camera or gallery, then a crop activity, then loading the
 * cropped file into the avatar view and starting an upload thread.
 */
package com.elraro.xueshengzhuan;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lb.lbsdkwall.util.ScreenUtils;
import com.elraro.xueshengzhuan.entity.CourseDetail;
import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.FilePathUtils;
import com.elraro.xueshengzhuan.util.LayoutFactory;
import com.elraro.xueshengzhuan.util.TitleBarFactory;
import com.vellator.jh.wall.ui.ext.image.RoundImageView;
import com.elraro.xueshengzhuan.wheelview.NumericWheelAdapter;
import com.elraro.xueshengzhuan.wheelview.StringWheelAdapter;
import com.elraro.xueshengzhuan.wheelview.WheelView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Reads the profile from the app context's current user. Writes go through background runnables,
 * and the screen refreshes the school row when request code 5 returns.
 */
public class ActMyDetailInfo extends ActBase{
	RoundImageView avatarView;
	EditText nicknameInput;
	TextView genderText;
	EditText qqInput;
	EditText contactInput;
	RelativeLayout schoolRow;
	TextView schoolText;
	TextView birthdayText;
	TextView educationText;
	RelativeLayout schoolHintRow;
	TextView saveButton;
	RelativeLayout titleBar;
	RelativeLayout.LayoutParams rightParams;
	/**
	 * Gender code taken from the user's getRank(); 0 means not chosen, and saveProfile refuses to
	 * save while it is 0.
	 */
	int gender;
	/**
	 * Birthday text in "year-month-day" form; null or empty means not chosen, and saveProfile
	 * refuses to save in that case.
	 */
	String birthday;
	/**
	 * Index into educationOptions; 0 means not chosen, so only indexes 1 to 8 count as a
	 * selection.
	 */
	int education;
	/**
	 * Snapshot of the current user. Both the initial fill and the unchanged-data check in
	 * saveProfile compare against it.
	 */
	CourseDetail user;
	
	/**
	 * Each show method builds a fresh dialog and stores it here.
	 */
	Dialog avatarDialog;
	Dialog genderDialog;
	Dialog birthdayDialog;
	Dialog educationDialog;
	
	/**
	 * Nine labels whose positions are the education codes, so getQuota() is used directly as a
	 * list index.
	 */
	ArrayList<String> educationOptions;
	/**
	 * Lowest year on the birthday wheel; wheel item 0 is this year.
	 */
	static int minYear = 1900;
	/**
	 * Upper year bound; showBirthdayDialog overwrites it with the current calendar year each time
	 * it opens.
	 */
	private static int maxYear = 2100;
	/**
	 * Shared by the camera, gallery and crop steps: openCamera or a gallery pick sets it,
	 * startCrop replaces it with the crop output file, and loadPickedImage reads that file back.
	 */
	Uri imageUri;
	
	/**
	 * Read from the launching intent's "flag" extra, with 0 when the extra is absent.
	 */
	int flag;
	AppUiHelper actHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view has to be set before any findViewById call, because every looked-up id
		// comes from buildContentLayout.
		super.onCreate(savedInstanceState);
		actHelper=new AppUiHelper(this);
		// The list needs nine entries so that any quota from 1 to 8 is a valid index at the
		// getQuota() lookup.
		this.educationOptions=new ArrayList<String>();
		this.educationOptions.add("");
		this.educationOptions.add("");
		this.educationOptions.add("");
		this.educationOptions.add("");
		this.educationOptions.add("");
		this.educationOptions.add("");
		this.educationOptions.add("");
		this.educationOptions.add("");
		this.educationOptions.add("");
		
		Intent intent = getIntent();
		flag = intent.getIntExtra("flag", 0);
		
		// Load the user before building views, since the fill below reads it.
		user=actHelper.appContext.getCurrentUser();
		// buildContentLayout also assigns titleBar, which the save button is added to further
		// down.
		setContentView(buildContentLayout());
		((LinearLayout)findViewById(10000001)).setOnClickListener(new BackButtonListener(this));
		
		// The ids found here match those passed to createFieldRow: rows use 1003 to 1013, and
		// value views use 1100 to 1110.
		schoolHintRow=(RelativeLayout) findViewById(1013);
		schoolHintRow.setOnClickListener(new ChangePassClickListener(this));
		nicknameInput=(EditText) findViewById(1101);
		qqInput=(EditText) findViewById(1107);
		// Limits the QQ field to the numeric keyboard; saveProfile also caps it at 11 characters.
		qqInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		contactInput=(EditText) findViewById(1108);
		avatarView=(RoundImageView) findViewById(1100);
		avatarView.setOnClickListener(new AvatarClickListener(this));
		// The stored head picture is shown only when the flag is set and the stored object is
		// present; it is cast to File and shown by its absolute path.
		if(actHelper.appContext.getBoolean("isUserHaveHead")){
			Object usrheadpic = actHelper.appContext.getObject("UserHeadPic");
			if(usrheadpic != null){
				File usrHeadPic = (File) usrheadpic;
				avatarView.setImageURI(Uri.parse(usrHeadPic.getAbsolutePath()));
			}
		}
		schoolRow=(RelativeLayout) findViewById(1012);
		schoolRow.setOnClickListener(new SchoolRowClickListener(this));
		schoolText=(TextView) findViewById(1109);
		
		genderText=(TextView) findViewById(1104);
		birthdayText=(TextView)findViewById(1105);
		educationText=(TextView) findViewById(1106);
		genderText.setOnClickListener(new GenderClickListener(this));
		this.birthdayText.setOnClickListener(new BirthdayClickListener(this));
		educationText.setOnClickListener(new EducationClickListener(this));
		// The save button is created here rather than in buildContentLayout and is pinned to the
		// right edge, vertically centred, in the title bar.
		saveButton=new TextView(this);
		saveButton.setGravity(Gravity.CENTER);
		saveButton.setText("");
		saveButton.setTextColor(getResources().getColor(R.color.white1));
		saveButton.setTextSize(14);
		this.rightParams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		rightParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		saveButton.setLayoutParams(rightParams);
		saveButton.setPadding(ScreenUtils.dpToPx(this, 12), 0, ScreenUtils.dpToPx(this, 12), 0);
		this.titleBar.addView(saveButton);
		saveButton.setOnClickListener(new SaveClickListener(this));
		// Each input is filled from the user getter that saveProfile later compares it with: grade
		// for the nickname, description for QQ, location for contact.
		nicknameInput.setText(this.user.getGrade());
		qqInput.setText(this.user.getDescription());
		contactInput.setText(this.user.getLocation());
		
		// A rank of 0 leaves gender unset; rank 1 picks the first label and any other non-zero
		// rank picks the second.
		if(this.user.getRank()!=0){
			this.gender=this.user.getRank();
			this.genderText.setText(this.user.getRank()==1?"":"");
		}
		// Only a positive quota is copied, so an unset quota keeps education at 0 and the text
		// view blank.
		if(this.user.getQuota()>0){
			this.education=this.user.getQuota();
			this.educationText.setText(this.educationOptions.get(this.user.getQuota()));
		}
		if(!TextUtils.isEmpty(this.user.getCategory())){
			this.birthday=this.user.getCategory();
			this.birthdayText.setText(this.user.getCategory());
		}
		// An empty teacher value lets the user tap the school row and hides the hint row. A
		// non-empty value shows it, disables the row and reveals the hint row. onActivityResult
		// repeats this logic.
		if(TextUtils.isEmpty(this.user.getTeacher())){
			schoolText.setText("");
			schoolRow.setEnabled(true);
			schoolHintRow.setVisibility(View.GONE);
		}else{
			schoolText.setText(this.user.getTeacher());
			schoolRow.setEnabled(false);
			schoolHintRow.setVisibility(View.VISIBLE);
		}	
	}
	
	/**
	 * Row heights scale with the stored screen height against a reference of 848. For example, a
	 * height of 1696 gives a separator of 30 px, an avatar row of 222 px and other rows of 120 px.
	 */
	private View buildContentLayout() {
		int screenHeight=actHelper.appContext.getInt("screen_height");
		int margin2px=(int) (15f*screenHeight/848f);
		int h1=(int) (111f*screenHeight/848f);
		int h4=(int) (60f*screenHeight/848f);
		LinearLayout contentLayout = new LinearLayout(this);
		contentLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		contentLayout.setBackgroundColor(getResources().getColor(R.color.background));
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		// Stores the title bar in the field so onCreate can add the save button to it after
		// setContentView.
		titleBar=TitleBarFactory.backTitleBar(this, density, "");
		contentLayout.addView(titleBar);
		
		View seperator = new View(this);
		seperator.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, margin2px));
		contentLayout.addView(seperator);
		// The row type picks the value view: 1 is a round avatar image, 2 is an editable text
		// field, and anything else is a read-only text view.
		RelativeLayout avatarRow = createFieldRow(1003, h1, "", 1, false, 1100, "", true);
		contentLayout.addView(avatarRow);
		RelativeLayout nicknameRow = createFieldRow(1004, h4, "", 2, false, 1101, "", true);
		contentLayout.addView(nicknameRow);
		RelativeLayout genderRow = createFieldRow(1007, h4, "", 3, false, 1104, "", true);
		contentLayout.addView(genderRow);
		RelativeLayout birthdayRow = createFieldRow(1008, h4, "", 3, false, 1105, "", true);
		contentLayout.addView(birthdayRow);
		RelativeLayout careerRow = createFieldRow(1009, h4, "", 3, false, 1106, "", true);
		contentLayout.addView(careerRow);
		
		seperator=new View(this);
		seperator.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, margin2px));
		contentLayout.addView(seperator);
		RelativeLayout companyRow = createFieldRow(1010, h4, "QQ", 2, false, 1107, "", true);
		contentLayout.addView(companyRow);
		RelativeLayout companyLocationRow = createFieldRow(1011, h4, "", 2, false, 1108, "", true);
		contentLayout.addView(companyLocationRow);
		
		// The school row and the row below it are the only ones created with the arrow on the
		// right.
		RelativeLayout schoolRow = createFieldRow(1012, h4, "", 3, true, 1109, "", true);
		contentLayout.addView(schoolRow);
		
		seperator = new View(this);
		seperator.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, margin2px));
		contentLayout.addView(seperator);
		
		RelativeLayout ischoolRow = createFieldRow(1013, h4, "", 3, true, 1110, "", true);
		contentLayout.addView(ischoolRow);
		return contentLayout;
	}
	/**
	 * Builds a single profile row: a label on the left, a value view with id viewId on the right,
	 * an optional arrow, and a 1 px bottom divider. The row itself gets id, so onCreate can find
	 * both the row and its value view.
	 */
	private RelativeLayout createFieldRow(int id,int height,String label, int type, boolean showArraw,int viewId, String value, boolean isClick){
		// 10 dp serves as the left text padding, the arrow's right margin and the avatar inset.
		int left=ScreenUtils.dpToPx(this, 10);
		RelativeLayout layout = new RelativeLayout(this);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
		layout.setId(id);
		// Clickable rows get a background drawable from AppUtils.createButtonBackground, built
		// from the background_press colour; other rows are plain white (-1).
		if (isClick) {
			layout.setBackgroundDrawable(AppUtils.createButtonBackground(density,
					-1, getResources().getColor(R.color.background_press), 0, 0, 0));
		} else {
			layout.setBackgroundColor(-1);
		}
		TextView labelText = new TextView(this);
		labelText.setText(label);
		labelText.setTextSize(14);
		labelText.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		labelText.setLayoutParams(labelParams);
		labelText.setPadding(left, 0, 0, 0);
		labelText.setTextColor(getResources().getColor(R.color.black1));
		layout.addView(labelText);
		// The avatar is a square of height minus twice the inset. For a 222 px row with a 30 px
		// inset it is 162 px, aligned right and moved 30 dp in when the arrow is shown.
		if (type == 1) {
			final RoundImageView avatar = new RoundImageView(this);
			avatar.setId(viewId);
			avatar.setImageResource(R.drawable.headpic);
			layout.addView(avatar);
			// With the arrow, the value view leaves 30 dp on the right for the 8 dp-wide arrow
			// image.
			if (showArraw) {
				RelativeLayout.LayoutParams avatarParams = new RelativeLayout.LayoutParams(height - left * 2, height
						- left * 2);
				avatarParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				avatarParams.setMargins(0, left, ScreenUtils.dpToPx(this, 30), left);
				avatar.setLayoutParams(avatarParams);
				ImageView arrow = new ImageView(this);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						ScreenUtils.dpToPx(this, 8), LayoutParams.MATCH_PARENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params.rightMargin = left;
				arrow.setLayoutParams(params);
				arrow.setImageResource(R.drawable.arrow1);
				layout.addView(arrow);
			}else {
				RelativeLayout.LayoutParams avatarParams = new RelativeLayout.LayoutParams(height - left * 2,
						height - left * 2);
				avatarParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				avatarParams.setMargins(0, left, left, left);
				avatar.setLayoutParams(avatarParams);
			}
			
		} else if (type == 2) {
			// The editable value has a transparent background and starts 75 dp from the left,
			// which leaves room for the label.
			EditText valueInput = new EditText(this);
			valueInput.setId(viewId);
			valueInput.setIncludeFontPadding(false);
			valueInput.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);

			valueInput.setBackgroundColor(0);
			valueInput.setTextColor(getResources().getColor(R.color.black1));
			valueInput.setTextSize(15);
			valueInput.setPadding(0, ScreenUtils.dpToPx(this, 1), 0, 0);
			layout.addView(valueInput);
			if (showArraw) {
				RelativeLayout.LayoutParams avatarParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				avatarParams.leftMargin=ScreenUtils.dpToPx(this, 75);
				avatarParams.rightMargin=ScreenUtils.dpToPx(this, 30);
				valueInput.setLayoutParams(avatarParams);
				ImageView arrow = new ImageView(this);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						ScreenUtils.dpToPx(this, 8), LayoutParams.MATCH_PARENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params.rightMargin = left;
				arrow.setLayoutParams(params);
				arrow.setImageResource(R.drawable.arrow1);
				layout.addView(arrow);
			}else {
				RelativeLayout.LayoutParams avatarParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				avatarParams.leftMargin=ScreenUtils.dpToPx(this, 75);
				avatarParams.rightMargin=left;
				valueInput.setLayoutParams(avatarParams);
			}
		} else {
			TextView valueText = new TextView(this);
			valueText.setId(viewId);
			// The label text is replaced right away by value; the value string is what stays
			// shown.
			valueText.setText(label);
			valueText.setTextSize(14);
			valueText.setText(value);
			valueText.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
			valueText.setTextColor(getResources().getColor(R.color.black1));
			layout.addView(valueText);
			if (showArraw) {
				RelativeLayout.LayoutParams avatarParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				avatarParams.leftMargin=ScreenUtils.dpToPx(this, 75);
				avatarParams.rightMargin=ScreenUtils.dpToPx(this, 30);
				valueText.setLayoutParams(avatarParams);
				ImageView arrow = new ImageView(this);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						ScreenUtils.dpToPx(this, 8), LayoutParams.MATCH_PARENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params.rightMargin = left;
				arrow.setLayoutParams(params);
				arrow.setImageResource(R.drawable.arrow1);
				layout.addView(arrow);
			}else {
				RelativeLayout.LayoutParams avatarParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				avatarParams.leftMargin=ScreenUtils.dpToPx(this, 75);
				avatarParams.rightMargin=left;
				valueText.setLayoutParams(avatarParams);
			}
		}
		// The divider is inset by the same left padding as the label.
		View line = new View(this);
		RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		lineParams.leftMargin=left;
		line.setLayoutParams(lineParams);
		line.setBackgroundColor(getResources().getColor(R.color.background));
		layout.addView(line);
		return layout;
	}
	
	/**
	 * Builds the bottom sheet for the avatar source. Its buttons are found by fixed ids (1001 to
	 * 1005) from LayoutFactory.createTitledMessageView, and each gets a click listener that
	 * receives this activity.
	 */
	final void showAvatarDialog(){
		View dialogView = LayoutFactory.createTitledMessageView(this,"", "");
		((LinearLayout)dialogView.findViewById(1002)).setOnClickListener(new DetailDismissListener(this));
		LinearLayout galleryBtn=(LinearLayout) dialogView.findViewById(1005);
		GradientDrawable d = AppUtils.createRoundedDrawable(density, 4.0f, -1, 0.0f, -1);
		galleryBtn.setBackgroundDrawable(d);
		((TextView)dialogView.findViewById(1003)).setOnClickListener(new DetailSaveDismissListener(this));
		((TextView)dialogView.findViewById(1004)).setOnClickListener(new DetailCancelDismissListener(this));
		TextView cancelBtn=(TextView) dialogView.findViewById(1001);
		cancelBtn.setBackgroundDrawable(AppUtils.createButtonBackground(density, -1, getResources().getColor(R.color.background_press), 4.0f, 0, 0));
		cancelBtn.setOnClickListener(new DatePickerDismissListener(this));
		avatarDialog=actHelper.createDialog(R.style.MyDialogStyleBottom, dialogView, false, false);
		// Each of the four dialogs is stretched to the full display width.
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = avatarDialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		avatarDialog.getWindow().setAttributes(lp);
		avatarDialog.show();
	}
	
	/**
	 * Same sheet layout as the avatar dialog, with ids 1003 and 1004 wired to the two gender
	 * choices and 1001 to cancel.
	 */
	final void showGenderDialog(){
		View dialogView = LayoutFactory.createTitledMessageView(this,"", "");
		((LinearLayout)dialogView.findViewById(1002)).setOnClickListener(new GenderDialogDismissListener(this));
		LinearLayout femaleBtn=(LinearLayout) dialogView.findViewById(1005);
		GradientDrawable d = AppUtils.createRoundedDrawable(density, 4.0f, -1, 0.0f, -1);
		femaleBtn.setBackgroundDrawable(d);
		((TextView)dialogView.findViewById(1003)).setOnClickListener(new MaleSelectListener(this));
		((TextView)dialogView.findViewById(1004)).setOnClickListener(new FemaleSelectListener(this));
		TextView cancelBtn=(TextView) dialogView.findViewById(1001);
		cancelBtn.setBackgroundDrawable(AppUtils.createButtonBackground(density, -1, getResources().getColor(R.color.background_press), 4.0f, 0, 0));
		cancelBtn.setOnClickListener(new GenderCancelListener(this));
		genderDialog=actHelper.createDialog(R.style.MyDialogStyleBottom, dialogView, false, false);
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = genderDialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		genderDialog.getWindow().setAttributes(lp);
		genderDialog.show();
	}
	
	/**
	 * Three wheels for year, month and day, preset from the stored birthday if there is one and
	 * otherwise from today.
	 */
	final void showBirthdayDialog(){
		View dialogView = LayoutFactory.createWheelPickerView(this,true);
		((LinearLayout)dialogView.findViewById(1002)).setOnClickListener(new DateDialogDismissListener(this));
		Calendar c = Calendar.getInstance();
		// Caps the year wheel at the current year; because the field is static, the new bound
		// stays after the dialog closes.
		maxYear = c.get(Calendar.YEAR);
		int curYear = maxYear;
		int curMonth=c.get(Calendar.MONTH);
		int curDate=c.get(Calendar.DATE);
		// The year wheel is shown 20 years back from curYear
		if(!TextUtils.isEmpty(this.user.getCategory())){
			// Only a string with exactly three dash-separated parts is used; otherwise the
			// defaults from today stay.
			String c2[]=this.user.getCategory().split("-");
			if(c2.length==3){
				// Adds 20 to balance the minus 20 in setCurrentItem. For "1995-07-14", curYear is
				// 2015, the year item is 2015-1900-20 = 95 (1995), the month item is 6 (July) and
				// the day item is 13 (the 14th).
				curYear=Integer.parseInt(c2[0])+20;
				curMonth=Integer.parseInt(c2[1])-1;
				curDate=Integer.parseInt(c2[2]);
			}
		}
		String[] months_big = { "1", "3", "5", "7", "8", "10", "12" };
		String[] months_little = { "4", "6", "9", "11" };
		final List<String> list_big = Arrays.asList(months_big);
		final List<String> list_little = Arrays.asList(months_little);
		final WheelView year = (WheelView)dialogView.findViewById(1007);
		year.setAdapter(new NumericWheelAdapter(minYear, maxYear));
		year.setCyclic(true);
		year.setLabel("");
		// With no stored birthday the wheel starts 20 years before today; in 2024, item 104 shows
		// 2004.
		year.setCurrentItem(curYear - minYear-20);
		
		final WheelView month = (WheelView)dialogView.findViewById(1008);
		month.setAdapter(new NumericWheelAdapter(1, 12));
		month.setCyclic(true);
		month.setLabel("");
		// Month items run from 0 to 11 for months 1 to 12, matching Calendar.MONTH.
		month.setCurrentItem(curMonth);
		
		final WheelView day = (WheelView)dialogView.findViewById(1009);
		day.setCyclic(true);
		// Sets the initial day range: 31 days for months in list_big, 30 for those in list_little,
		// and for February 29 or 28 by the Gregorian leap rule applied to curYear.
		if (list_big.contains(String.valueOf(curMonth+ 1))) {
			day.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (list_little.contains(String.valueOf(curMonth + 1))) {
			day.setAdapter(new NumericWheelAdapter(1, 30));
		} else {
			if ((curYear % 4 == 0 && curYear % 100 != 0) || curYear % 400 == 0)
				day.setAdapter(new NumericWheelAdapter(1, 29));
			else
				day.setAdapter(new NumericWheelAdapter(1, 28));
		}
		day.setLabel("");
		day.setCurrentItem(curDate - 1);
		// The year and month change listeners receive the day wheel and both month lists, so they
		// can resize the day range when the year or month changes.
		YearWheelChangedListener wheelListener_year = new YearWheelChangedListener(this, list_big, month, day, list_little);
		MonthWheelChangedListener wheelListener_month = new MonthWheelChangedListener(this, list_big, day, list_little, year);

		year.addChangingListener(wheelListener_year);
		month.addChangingListener(wheelListener_month);
		
		year.addScrollingListener(new WheelScrollListenerAdapter(this));
		
		// All three wheels get the same visibleItems count of 30.
		day.visibleItems = 30;
		month.visibleItems = 30;
		year.visibleItems = 30;
		
		((TextView)dialogView.findViewById(1003)).setOnClickListener(new DateCancelListener(this));
		((TextView)dialogView.findViewById(1004)).setOnClickListener(new BirthdayConfirmListener(this,year,month,day));
		// Dialogs are created through actHelper with the bottom style and false for both boolean
		// flags.
		birthdayDialog=actHelper.createDialog(R.style.MyDialogStyleBottom, dialogView, false, false);
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = birthdayDialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		birthdayDialog.getWindow().setAttributes(lp);
		birthdayDialog.show();
	}
	
	/**
	 * A single education wheel fed by educationOptions. It does not cycle and always opens on item
	 * 1, whatever the saved education is.
	 */
	final void showEducationDialog(){
		View dialogView = LayoutFactory.createWheelPickerView(this,false);
		((LinearLayout)dialogView.findViewById(1002)).setOnClickListener(new JobDialogDismissListener(this));
		final WheelView education = (WheelView) dialogView.findViewById(1006);
		education.setAdapter(new StringWheelAdapter(educationOptions));
		education.setCyclic(false);
		education.setLabel("");
		education.setCurrentItem(1);
		education.visibleItems = 30;
		((TextView)dialogView.findViewById(1003)).setOnClickListener(new JobDialogCancelListener(this));
		((TextView)dialogView.findViewById(1004)).setOnClickListener(new JobConfirmListener(this,education));
		educationDialog=actHelper.createDialog(R.style.MyDialogStyleBottom, dialogView, false, false);
		
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = educationDialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		educationDialog.getWindow().setAttributes(lp);
		educationDialog.show();
	}
	
	/**
	 * Request codes: 5 returns from another screen with result 51 (nothing to do) or 61 (reload
	 * the user and the school row), 1 is the camera, 2 is the gallery, and 3 is the crop.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data); 
		if(requestCode==5){
			if(resultCode==51){
			}else if(resultCode==61){
				// Fetches the user again because the other screen may have changed the teacher
				// field, which controls the school row.
				user=actHelper.appContext.getCurrentUser();
				if(TextUtils.isEmpty(this.user.getTeacher())){
					schoolText.setText("");
					schoolRow.setEnabled(true);
					schoolHintRow.setVisibility(View.GONE);
				}else{
					schoolText.setText(this.user.getTeacher());
					schoolRow.setEnabled(false);
					schoolHintRow.setVisibility(View.VISIBLE);
				}
			}
		}else if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				handlePickResult(requestCode, data);
			}
		} else if (requestCode == 1) {
			// The camera result is cropped from the imageUri that openCamera set, because
			// handlePickResult reads intent data only for request 2.
			if (resultCode == RESULT_OK) {
				handlePickResult(requestCode, data);
			}
		} else if (requestCode == 3) {
			if (resultCode == RESULT_OK) {
				loadPickedImage(data);
			}
		}
	}
	
	/**
	 * Launches the camera only when external storage is mounted; otherwise it shows a toast.
	 */
	final void openCamera(){
		String sdStatus = Environment.getExternalStorageState();
		if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
			ContentValues values = new ContentValues();
			// Inserts an empty MediaStore image entry to get a destination URI for the photo. The
			// URI is kept so the crop step knows which image to open.
			imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(cameraIntent, 1);
		} else {
			actHelper.showToast("内存卡不存在");
		}
	}
	
	/**
	 * Starts the system picker for any image type; the result comes back with request code 2.
	 */
	final void openGallery(){
		Intent localIntent = new Intent();
		localIntent.setType("image/*");
		localIntent.setAction("android.intent.action.PICK");
		startActivityForResult(localIntent, 2);
	}
	
	/**
	 * For a gallery pick, takes the chosen image URI from the result and shows an error toast if
	 * the intent or its data is null. Both sources then go to the crop step.
	 */
	private void handlePickResult(int requestCode, Intent data){
		if (requestCode == 2) {
			if (data == null) {
				actHelper.showToast("选择图片文件出错");
				return;
			}
			imageUri = data.getData();
			if (imageUri == null) {
				actHelper.showToast("选择图片文件出错");
				return;
			}
		}
		this.startCrop(imageUri);
	}
	
	/**
	 * Decodes the cropped file at imageUri, shows it and uploads it. If the data is null, the path
	 * is unresolved, the file is missing or decoding fails, nothing happens; a decode exception is
	 * only printed.
	 */
	private void loadPickedImage(Intent data){
		if (data != null) {
			String filePath = FilePathUtils.getPath(this, imageUri);
			if (filePath != null) {
				File file = new File(filePath);
				if (file.exists()) {
					Bitmap bm = null;
					try {
						bm=AppUtils.loadScaledBitmap(filePath);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (bm != null) {
						avatarView.setImageBitmap(bm);
						uploadAvatar(bm);
					}
				}
			}
		}
	}
	
	/**
	 * Asks a crop activity for a 1:1 crop scaled to 160 x 160 px and written as JPEG to the file
	 * URI set below; the result returns as request 3.
	 */
	public void startCrop(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 160);
		intent.putExtra("outputY", 160);
		intent.putExtra("scale", true);
		intent.putExtra("noFaceDetection", false);
		// Replaces the source URI with small.jpg in the external storage root, which is where
		// loadPickedImage later reads the crop from.
		imageUri = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/small.jpg");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, 3);
	}
	
	/**
	 * Validation stops at the first failure with a toast: empty nickname, empty QQ, any of the
	 * three pickers unset, nickname over 12 characters, QQ over 11.
	 */
	final void saveProfile(){
		String nickname=nicknameInput.getText().toString().trim();
		String quin=qqInput.getText().toString().trim();
		String alipayNo=contactInput.getText().toString().trim();
		if(AppUtils.isEmpty(nickname)){
			actHelper.showToast("所填项昵称不能为空");
			return;
		}
		if(AppUtils.isEmpty(quin)){
			actHelper.showToast("所填项QQ不能为空");
			return;
		}
		// This check also guarantees birthday is non-null before the birthday.equals call below.
		if(this.gender==0||this.education==0||TextUtils.isEmpty(this.birthday)){
			actHelper.showToast("性别、生日、职业都要选择哦！");
			return;
		}
		if(nickname.length()>12){
			actHelper.showToast("昵称长度不能大于12个字符");
			return;
		}
		if(quin.length()>11){
			actHelper.showToast("");
			return;
		}
		// If all six values equal the loaded user's, a success toast is shown without starting a
		// save.
		if(nickname.equals(user.getGrade())
				&&quin.equals(user.getDescription())
				&&alipayNo.equals(user.getLocation())
				&&this.gender==user.getRank()
				&&this.education==user.getQuota()
				&&this.birthday.equals(user.getCategory())
				){
			actHelper.showToast("资料保存成功！");
			return;
		}
		// The progress dialog is shown before the save thread starts. The runnable receives the
		// trimmed text values, and it reads gender, education and birthday from this activity.
		actHelper.showProgressDialog( "", "正在保存资料，请稍后...", false);
		new Thread(new ProfileSaveRunnable(this, nickname, quin, alipayNo)).start();
	}
	
	private void uploadAvatar(Bitmap bm){
		// isCanGoBack is set to false on the UI thread before the thread starts, so it is already
		// false while the upload runs.
		this.isCanGoBack=false;
		new Thread(new HeadImageUploadRunnable(this,bm)).start();
	}
}
