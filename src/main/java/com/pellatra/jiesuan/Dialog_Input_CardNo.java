/*
 * Asks for a card number in a dialog the back key cannot cancel and reports the outcome through
 * two listeners. OK with text trims it, closes the dialog and passes it to
 * OtherEvent_Result_Listeners; OK with blank text only shows a toast. The back button closes the
 * dialog and calls BackListener. Both setters must be called before the buttons are used, as both
 * listeners are called without a null check.
 */
package com.pellatra.jiesuan;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pellatra.R;
import com.pellatra.lib.CommonTool;

public class Dialog_Input_CardNo implements View.OnClickListener {
	private final AlertDialog alertDialog;
	private Context context;
	Button btnBack;
	Button btnOk;
	/**
	 * Holds the card number text read when OK is pressed.
	 */
	EditText etPeopleNumber;

	private OtherEvent_Result_Listeners<String> otherEvent_result_listeners;

	public Dialog_Input_CardNo(Context context) {
		this.context = context;

		View dialog_view = LayoutInflater.from(context).inflate(
				R.layout.dialog_input_cardno,null);

		alertDialog = new AlertDialog.Builder(context)
		.setView(dialog_view)
		.setCancelable(false).create();


		etPeopleNumber = (EditText) dialog_view.findViewById(R.id.et_people_number);
		// Plain text input, so letters are accepted as well as digits.
		etPeopleNumber.setInputType(InputType.TYPE_CLASS_TEXT);
		btnBack = (Button) dialog_view.findViewById(R.id.btn_back);
		btnOk = (Button) dialog_view.findViewById(R.id.btn_ok);

		btnBack.setOnClickListener(this);
		btnOk.setOnClickListener(this);

	}

	public void show() {
		// Does nothing when the dialog is already visible.
		if (alertDialog != null && alertDialog.isShowing() == false) {
			alertDialog.show();
		}
	}

	public void hide() {
		if (alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				CommonTool.showtoast(context,"\u64cd\u4f5c\u53d6\u6d88");
				hide();
				backListener.onback();
				break;
			case R.id.btn_ok:
				String cardno = etPeopleNumber.getText().toString().trim();
				// Trimming makes whitespace-only input count as empty, which keeps the dialog
				// open.
				if (cardno.isEmpty()){
					CommonTool.showtoast(context,"\u8bf7\u8f93\u5165\u5361\u53f7");
					return;
				}
				hide();
				otherEvent_result_listeners.OtherEventBackResult(cardno);
				break;
		}
	}

	public void setOtherEvent_result_listeners(OtherEvent_Result_Listeners<String> otherEvent_result_listeners) {
		this.otherEvent_result_listeners = otherEvent_result_listeners;
	}

	private BackListener backListener;
	public interface BackListener{
		void onback();
	}

	public void setBackListener(BackListener backListener) {
		this.backListener = backListener;
	}
}
