/*
 * Shows the dish items of one saved order, picked by the Save_ID and Save_Name extras. The items
 * are read once in onCreate and put into a list. It reuses the saved-orders layout and makes the
 * bottom bar with the use and back buttons visible. The use button adds every shown item to
 * LocalOrder under Save_ID, saves it, opens EditYdDish and closes this screen.
 */
package com.pellatra.yudiancai;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.andex.BaseActivity;
import com.pellatra.lib.MyLogger;
import com.pellatra.order.LocalOrder;
import com.pellatra.sqlite.UseDatabase;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Save_Dish_Content  extends BaseActivity implements View.OnClickListener{

	private Context context;
	private LinearLayout bottom;
	private  String Save_ID;
	private String Save_Name;
	private LocalOrder localOrder;
	private TextView title;
	private Button use,back;
	private UseDatabase usedatebase;
	private ListView list;
	private JSONArray DishItems = new JSONArray();
	private Adapter adapter;
	@Override	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context=this;
		setContentView(R.layout.save_dish_layout);
		
		title=(TextView) this.findViewById(R.id.save_title);
		this.bottom=(LinearLayout) this.findViewById(R.id.save_liner);
		this.use=(Button) this.findViewById(R.id.save_dishuse);
		this.back=(Button) this.findViewById(R.id.ydcbcck);
		this.localOrder=new LocalOrder(context);
		this.usedatebase=new UseDatabase(context);
		this.use.setOnClickListener(this);
		this.back.setOnClickListener(this);
		
		this.bottom.setVisibility(View.VISIBLE);
		
		// The launching intent must carry extras; with none, getExtras() returns null and onCreate
		// fails.
		this.Save_ID=this.getIntent().getExtras().getString("Save_ID");
		this.Save_Name=this.getIntent().getExtras().getString("Save_Name");
		this.title.setText(Save_Name);
		
		list=(ListView) this.findViewById(R.id.save_dishlist);
		
		// Loaded only here, so the list does not change while this screen stays open.
		this.DishItems=this.usedatebase.getSaveDishByID(Save_ID);
		Log.e("DishItems",this.DishItems.toString());
		adapter=new Adapter(context, DishItems);
		list.setAdapter(adapter);
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.save_dishuse:
			CopyhtDish(this.Save_ID);
			break;
		case R.id.ydcbcck:
			finish();
		}
		
	}

	/**
	 * Runs on the UI thread. An exception part-way stops adding items and skips opening the
	 * editor, so the user stays on this screen.
	 */
	void CopyhtDish(String ORDER_ID){
		try {

			for (int i = 0; i < DishItems.length(); i++) {
				JSONObject select_dish = (JSONObject) DishItems.get(i);
				this.localOrder.addJsonOrderItem(ORDER_ID, select_dish);
			}
			this.localOrder.saveJsonOrderInfo1(ORDER_ID);
			this.startOrderActivity();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public  void startOrderActivity(){
		Intent i=new Intent(context,EditYdDish.class);
		i.putExtra("deskid", this.Save_ID);
		i.putExtra("deskname", "先点菜");
		i.putExtra("deskpeople", "0");
		i.putExtra("deskStatus", 1);
		i.putExtra("yd_id", "");
		i.putExtra("tmlc", "");
		i.putExtra("erweima", "");
		startActivity(i);	
		// Closing this screen makes back from the editor skip it.
		finish();
	}
	@Override	
	protected void onDestroy() {
		super.onDestroy();
		
		this.usedatebase.closedb(context);
	}
	/**
	 * Caches one view per position in mView, like the saved-orders adapter, so each row is filled
	 * from the JSON only once. getItem returns null if the array read fails.
	 */
	class Adapter extends BaseAdapter{
		private JSONArray Items;
		private LayoutInflater inflater = null;
		public HashMap<Integer, View> mView = new HashMap<Integer, View>();
		public Adapter(Context context,JSONArray data) {
			inflater = (LayoutInflater)   
				context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			Items=data;
		}
		
		@Override
		public int getCount() {
		
			return Items.length();
		}

		@Override
		public Object getItem(int position) {
			
			try {
				return Items.get(position);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
		
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			View v=mView.get(position);
			if(v==null){
				v=inflater.inflate(R.layout.save_dish_item, null);
				TextView tv_id=(TextView) v.findViewById(R.id.save_dishid);
				TextView tv_name=(TextView) v.findViewById(R.id.save_dishname);
				TextView tv_time=(TextView) v.findViewById(R.id.save_dishtime);
				try {
					JSONObject dish=(JSONObject) Items.get(position);
					MyLogger.showLogWithLineNum(5, dish.toString());
					tv_id.setText(""+(position+1));
					tv_name.setText(dish.getString("name"));
					// A set meal shows only its count, and other dishes show count plus unit: num
					// "2" with dishunit "kg" gives "2kg". A missing key throws and leaves this
					// field at its layout default.
					if (dish.getBoolean("isTaoCan")) {
						tv_time.setText(dish.getString("num"));
					}else{
						tv_time.setText(dish.getString("num")+ dish.getString("dishunit"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// The view is cached even when filling it failed, so a broken row stays broken
				// until a new Adapter is made.
				mView.put(position, v);
			}
			return v;
		}
		
	}
}
