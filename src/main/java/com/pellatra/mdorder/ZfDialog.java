/*
 * Lets the user pick one or more ZF entries for a dish and returns the picks to the calling
 * activity as comma-joined id and name strings. load fills ZF from the dish's own list, shows it
 * in a grid and wires up search and selection. The isall checkbox swaps in SharedData.Allzuofa()
 * and keeps the current picks marked. Item clicks keep MultiChoiceId and MultiChoiceName in step
 * and set each entry's "state" to "0" when picked and "1" when not. The OK button then packs both
 * lists, DishID and mysign into the result and finishes.
 */
package com.pellatra.mdorder;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.pellatra.R;
import com.pellatra.andex.BaseActivity;
import com.pellatra.entity.Dish;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.SharedData;
import com.pellatra.order.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZfDialog extends BaseActivity {
	private Button oK;
	private CheckBox isall;
	private EditText search;
	private String DIshID = null;
	private String DesKID = null;
	private String MySign = null;
	private List<String> selectID = new ArrayList<String>();
	private GridView grildmenu;
	private MdZfAdapter adapter;
	private Dish dish;
	private boolean allzuofa = false;
	private LinearLayout linerzf;

	/**
	 * Starts empty and stays empty if the dish has no ZF entries, in which case the grid shows
	 * nothing.
	 */
	private JSONArray ZF = new JSONArray();

	/**
	 * Kept parallel to MultiChoiceId: each pick adds to both lists and each unpick removes from
	 * both.
	 */
	private List<String> MultiChoiceName = new ArrayList<String>(); // 多选的做法名称
	private List<String> MultiChoiceId = new ArrayList<String>(); // 多选做法ID

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tttt);
		inint();
		load();
		oK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// At least one pick is required before a result can be returned.
				if (MultiChoiceId.size() == 0) {
					CommonTool.showtoast(context, "请务必选择一种做法");
					return;
				}

				String zfname = "";
				String zfid = "";

				// Each value gets a trailing comma, so picks "3" and "7" give "3,7,"; callers must
				// allow for the final comma.
				for (String name : MultiChoiceId) {
					zfid = zfid + name + ",";
				}
				for (String name : MultiChoiceName) {
					zfname = zfname + name + ",";
				}

				Bundle b = new Bundle();
				// 向bundle中添加一个字符串数据，用一个名称写一个值
				b.putBoolean("ok", true);
				b.putString("name", zfname);
				b.putString("id", zfid);
				b.putString("dishid", DIshID);
				b.putString("mysign", MySign);

				Intent intent = new Intent();
				intent.putExtras(b);
				setResult(RESULT_OK, intent); // 设置结果数据并返回到调用页面
				finish();
			}
		});
	}

	void inint() {
		search = (EditText) findViewById(R.id.myserch_zuofa);
		isall = (CheckBox) findViewById(R.id.mycheckbox);
		oK = (Button) findViewById(R.id.submit);
		linerzf = (LinearLayout) findViewById(R.id.linerzf);
		grildmenu = (GridView) findViewById(R.id.grildmenu);
		// mysign is only passed back unchanged in the result, so the caller can match it to its
		// request.
		MySign = getIntent().getExtras().getString("mysign");
	}

	void load() {
		DIshID = getIntent().getExtras().getString("DishID");
		DesKID = getIntent().getExtras().getString("deskid");
		dish = SharedData.getDish(DIshID);
		// Only a non-empty dish list replaces the empty default ZF.
		if (SharedData.dishzuofa(dish).length() != 0) {
			ZF = SharedData.dishzuofa(dish);
		}
		try {
			for (int i = 0; i < ZF.length(); i++) {
				JSONObject MyObjec = (JSONObject) ZF.get(i);
				// Every entry starts unpicked, since "1" is the unpicked state that item clicks
				// toggle against.
				MyObjec.put("state", "1");
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		search.addTextChangedListener(new Watcher(ZF));
		adapter = new MdZfAdapter(context, ZF);
		grildmenu.setAdapter(adapter);

		// 本店全部做法的状态
		isall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only checking switches to the full list; unchecking leaves the full list shown.
				if (isChecked) {
					ZF = SharedData.Allzuofa();
					allzuofa = true;
					try {
						// 选中的做法
						for (int j = 0; j < MultiChoiceId.size(); j++) {
							// 所有的做法
							for (int i = 0; i < ZF.length(); i++) {
								JSONObject MyObjec = (JSONObject) ZF.get(i);
								String zfid = MyObjec.getString("ZF_ID");
								// Entries already picked are marked "0" in the full list, so they
								// keep their picked state there.
								if (zfid.equals(MultiChoiceId.get(j))) {
									MyObjec.put("state", "0");
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					search.addTextChangedListener(new Watcher(ZF));
					adapter = new MdZfAdapter(context, ZF);
					grildmenu.setAdapter(adapter);
					linerzf.setVisibility(View.GONE);
				}
			}
		});

		if (allzuofa) {

			ZF = SharedData.Allzuofa();
			try {
				// 选中的做法
				for (int j = 0; j < MultiChoiceId.size(); j++) {
					// 所有的做法
					for (int i = 0; i < ZF.length(); i++) {
						JSONObject MyObjec = (JSONObject) ZF.get(i);
						String zfid = MyObjec.getString("ZF_ID");
						if (zfid.equals(MultiChoiceId.get(j))) {
							MyObjec.put("state", "0");
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			linerzf.setVisibility(View.GONE);
		}

		grildmenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

				try {
					final ViewHolder holder = (ViewHolder) view.getTag();
					// Positions index adapter.FiltArray, so after a search they refer to the
					// filtered entries, not to ZF.
					final JSONObject MyObjec = (JSONObject) adapter.FiltArray.get(position);

					holder.check.toggle();
					// The toggled state is recorded by position in the adapter's shared map, as
					// well as in the entry's "state".
					MdZfAdapter.getIsSelected().put(position, holder.check.isChecked());
					if (holder.check.isChecked()) {
						MyObjec.put("state", "0");
						String showname = MyObjec.getString("ZF_Name");
						String showid = MyObjec.getString("ZF_ID");
						String type = MyObjec.getString("type");
						MultiChoiceId.add(showid);
						MultiChoiceName.add(showname);

					} else if (!holder.check.isChecked()) {
						String showname = MyObjec.getString("ZF_Name");
						String showid = MyObjec.getString("ZF_ID");
						// Removes the picked id by value; the name list is cleaned the same way
						// below.
						for (int i = 0; i < MultiChoiceId.size(); i++) {
							if (MultiChoiceId.get(i).equals(showid)) {
								MultiChoiceId.remove(i);
							}
						}

						for (int i = 0; i < MultiChoiceName.size(); i++) {
							if (MultiChoiceName.get(i).equals(showname)) {
								MultiChoiceName.remove(i);
							}
						}
						MyObjec.put("state", "1");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Filters the array it was given when created, not the current ZF, and replaces the grid
	 * adapter with the matches on each keystroke.
	 */
	class Watcher implements TextWatcher {
		JSONArray ArrayZf;

		public Watcher(JSONArray ZF) {
			this.ArrayZf = ZF;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			JSONArray MyHfArray = new JSONArray();
			String MyHF = s.toString();
			// 输入按普通文字匹配
			Pattern pattern = Pattern.compile(Pattern.quote(MyHF), Pattern.CASE_INSENSITIVE);
			try {
				for (int i = 0; i < ArrayZf.length(); i++) {
					JSONObject MyObjec = (JSONObject) ArrayZf.get(i);
					String quickcode = MyObjec.getString("quickcode");
					String zfName = MyObjec.getString("ZF_Name");

					// Matching runs on quickcode and ZF_Name joined together, so quickcode "qa"
					// with name "bc" gives "qabc", which matches "ab" across the join.
					Matcher matcher = pattern.matcher(quickcode + zfName);
					boolean boo = matcher.find();

					if (boo) {
						MyHfArray.put(MyObjec);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			adapter = new MdZfAdapter(ZfDialog.this, MyHfArray);
			grildmenu.setAdapter(adapter);

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}

	/**
	 * The back key is not passed on, so the screen closes only through OK with at least one pick.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:

			return false;

		}
		return super.onKeyDown(keyCode, event); // 交由系统处理

	}

}
