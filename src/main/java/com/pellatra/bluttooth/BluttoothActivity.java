/*
 * Adds a dish to the local order when the code field already holds a dish code at creation, and
 * records digit key presses. onCreate reads editText1, looks the code up in SharedData, builds an
 * order item from the dish's price and names, and adds it under Constants.FirstDcID. onKeyDown
 * only accumulates and prints digits, and the registered TextWatcher does nothing.
 */
package com.pellatra.bluttooth;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.BaseActivity;
import com.pellatra.entity.Dish;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Constants;
import com.pellatra.lib.SharedData;
import com.pellatra.order.LocalOrder;
import com.pellatra.order.MenuViewAdapter;

import org.json.JSONObject;

public class BluttoothActivity extends BaseActivity {
	private Dish dish;
	private LocalOrder localorder;	
	private EditText edittext;
	private TextView text;
	private String typedCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bluttooth);
		localorder = new LocalOrder(this);
		// Read right after setContentView, so only text that the layout supplies at inflation is
		// seen.
		String vcode=getEditTextString(R.id.editText1);
		if (!vcode.equals(""))		
		{
				dish = SharedData.getDish(vcode);
				// An unknown code returns from onCreate here, which also skips registering the
				// TextWatcher below.
				if (dish == null) return;
				AndroidUtils.MyLogo(BluttoothActivity.this,dish.Dish_Name);
				JSONObject json = MenuViewAdapter.createLocalOrderItem1(SharedData.operatorId, dish,
					 dish.Dish_SalePrice,dish.Dish_Name,"","",1,0,0,"","","",false,
					 0,"","",true,dish.JD_NAME,CommonTool.NewGuid(),"",0,"",0,"","");
				 // The field is cleared only when addJsonOrderItem reports success, so a rejected
				 // item leaves the code in place.
				 if (localorder.addJsonOrderItem(Constants.FirstDcID, json)) {
						setEditTextString(R.id.editText1, "");
					}
		}
		this.getEditText(R.id.editText1).addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
									
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
				
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}	
		    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Only keys 0–9 are appended to typedCode and other keys are ignored. typedCode is never reset in this
		// class, so it keeps growing for the life of the activity.
		switch (keyCode) {
		case KeyEvent.KEYCODE_0:
			typedCode+="0";
			break;
		case KeyEvent.KEYCODE_1:
			typedCode+="1";
			break;
		case KeyEvent.KEYCODE_2:
			typedCode+="2";
			break;
		case KeyEvent.KEYCODE_3:
			typedCode+="3";
			break;
		case KeyEvent.KEYCODE_4:
			typedCode+="4";
			break;
		case KeyEvent.KEYCODE_5:
			typedCode+="5";
			break;
		case KeyEvent.KEYCODE_6:
			typedCode+="6";
			break;
		case KeyEvent.KEYCODE_7:
			typedCode+="7";
			break;
		case KeyEvent.KEYCODE_8:
			typedCode+="8";
			break;
		case KeyEvent.KEYCODE_9:
			typedCode+="9";
			break;
		default:
			break;
		}
		System.out.println("The last2 ..."+typedCode);

		// Digits are not consumed: for every key the method returns whatever the default handling
		// returns.
		return super.onKeyDown(keyCode, event);
	}
	
	
}
