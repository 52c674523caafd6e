/*
 * Form for requesting an account unban. It reads the user id and account from the launching intent
 * and shows them. It prefills the nickname and QQ fields from the current user and locks whichever
 * field it fills. The back row and the submit button each get a listener that receives this
 * activity, which gives them access to the input fields.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.xueshengzhuan.entity.CourseDetail;
import com.elraro.xueshengzhuan.util.AppUtils;

public class ActUnlock extends ActBase {
	EditText nicknameInput;
	EditText qqInput;
	EditText reasonInput;
	Button unlockButton;
	String userId;
	String statusText;
	String account;
	String tempText;
	String extraText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent k = getIntent();
		userId = k.getStringExtra("id");
		account = k.getStringExtra("account");
		// The layout must be set before the findViewById calls below; until then they would return
		// null.
		setContentView(R.layout.unlockaccount);
		((LinearLayout) findViewById(R.id.ll_Back))
				.setOnClickListener(new UnlockFinishClickListener(this));
		((TextView) findViewById(R.id.textView1)).setText("申请解封");
		
		nicknameInput = (EditText)findViewById(R.id.et_nickname);
		qqInput = (EditText)findViewById(R.id.et_qq);
		reasonInput = (EditText)findViewById(R.id.et_reason);
		
		// With no current user, both fields stay empty and editable.
		CourseDetail user = baseObj.appContext.getCurrentUser();
		if(user != null){
			// The nickname is always taken from getGrade and locked. The QQ field is filled and
			// locked only when getCourseName is non-empty; otherwise the user types it.
			nicknameInput.setText(user.getGrade());
			nicknameInput.setEnabled(false);
			if(!AppUtils.isEmpty(user.getCourseName())){
				qqInput.setText(user.getCourseName());
				qqInput.setEnabled(false);
			}
		}
		
		((TextView)findViewById(R.id.tv_id)).setText(userId);
		((TextView)findViewById(R.id.tv_account)).setText(account);
		
		unlockButton = (Button)findViewById(R.id.btnUnlock);
		unlockButton.setBackgroundDrawable(AppUtils.createButtonBackground(density, 
				getResources().getColor(R.color.green_1_1), getResources().getColor(R.color.green_1_2), 5, 0, 0));
		unlockButton.setOnClickListener(new UnlockSubmitListener(this));
	}
}
