/*
 * Shows a two-button menu: onCreate sets the zk_main layout and then calls init to wire both
 * buttons to onClick, which opens Yuding for button1 and Meiding for button2 through explicit
 * intents.
 */
package com.pellatra.zike;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.andex.BaseActivity;

public class Zk_MainActivity extends BaseActivity implements View.OnClickListener{
	
	Button btn1, btn2;
	TextView text;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zk_main);
		init();
	}


 /**
  * Always returns true; it must run after setContentView, because findViewById searches the
  * inflated zk_main layout.
  */
 public boolean init(){
 	btn1 = (Button) findViewById(R.id.button1);
 	btn2 = (Button) findViewById(R.id.button2);
 	btn1.setOnClickListener(this);
 	btn2.setOnClickListener(this);
 	return true;	
 	
 }
	public void onClick(View v) {
		if (v == btn1) {
			Intent intent = new Intent();
			intent.setClass(this, Yuding.class);
			startActivity(intent);
		} else if (v == btn2) {
			Intent intent = new Intent();
			intent.setClass(this, Meiding.class);
			startActivity(intent);
		}
	}

}
