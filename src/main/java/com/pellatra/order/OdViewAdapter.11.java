package com.pellatra.order;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import com.pellatra.andex.Callback;
import com.pellatra.entity.Base_DishUnit;
import com.pellatra.entity.Dish;
import com.pellatra.lib.BaseViewAdapter;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Constants;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.RemoteTool;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.Tools;
import com.pellatra.lib.WebServiceTool;
import com.pellatra.utils.ToastUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 这个就是创建点餐界面了，就相当于是一个表格
 */
public class OdViewAdapter extends BaseViewAdapter{

    private GridView list_zuofa;
    private ListView list_kouwei;
	private JSONArray FileArrayZuofa;
	private JSONArray FileArrayKouwei;
	private ArrayList<String> MultiChoiceName = new ArrayList<String>();//做法名称
	private ArrayList<String> MultiChoiceId = new ArrayList<String>();//做法的ID
	private JSONArray Kouwei = new JSONArray();//所有口味类型
	private JSONArray ZF = new JSONArray();
	private EditText txtSearchKey;
    private Callback callback1;
    private boolean iseditzuofa = false;

	private String tmlc;
	double num = 0;
	String item = "";//退菜或赠送的原因
	String ifallzuofa = "";
    Use we = new Use();
	Dialog pDialog;

    /**
     * body is "" on success and "异常" when the remote call threw. onPostExecute checks this marker
     * before reading the task's own result field.
     */
    public class Info {
        private String body;
        public String getBody() {
            return body;
        }
        public void setBody(String body) {
            this.body = body;
        }
    }


	//退菜（远程调用）
    class TuiCai1 extends AsyncTask<String,String,Info>{
        String webServiceResult;
        public String WEB_SERVICE_ORDER = "http://" + SharedData.ip+":"+SharedData.port + "/webserver/WebService/OrderService.asmx";

        @Override
        protected Info doInBackground(String... strings) {
            Info info = new Info();
            try {
                Object result = RemoteTool.callRemote(context, "TuiDan",
                        new String[] { we.getOrderztdishid(), strings[0], item, SharedData.operatorId, "1" });
                // The result is lower-cased first, so "True" and "TRUE" both count as success
                // here. TuiCai compares against "true" exactly.
                webServiceResult=result.toString().toLowerCase();
                info.setBody("");
            } catch (Exception e) {
                info.setBody("异常");
            }
            return info;
        }

        @Override
        protected void onPostExecute(Info info) {
            super.onPostExecute(info);
            // pDialog is a single field shared by every task in this class. Each task sets it in
            // onPreExecute and dismisses whatever it holds in onPostExecute, so only one of these
            // tasks should be running at a time.
            pDialog.dismiss();
            if (info.getBody().equals("异常")) {
                CommonTool.showtoast(context, "服务器访问异常");
            } else {
                // Only reached when doInBackground finished without an exception, so
                // webServiceResult has been set.
                if (webServiceResult.equals("true")) {
                    CommonTool.showtoast(context, "退菜成功");
                    // The search box is cleared, and the soft keyboard hidden, only when it holds
                    // text. callback1 then refreshes the caller after any successful change.
                    if (!txtSearchKey.getText().toString().trim().equals("")) {
                        txtSearchKey.setText("");
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(txtSearchKey.getWindowToken(), 0);// 隐藏软键盘
                    }
                    callback1.invoke();
                } else {
                    CommonTool.showtoast(context, "退菜失败"+webServiceResult);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context,"正在退菜········");
            pDialog.show();
        }
    }


	//退菜
    class TuiCai  extends AsyncTask<Integer,String,Info>{
        String webServiceResult="";
        public String WEB_SERVICE_ORDER = "http://" + SharedData.ip+":"+SharedData.port + "/webserver/WebService/OrderService.asmx";

        @Override
        protected Info doInBackground(Integer... integers) {
            Info info = new Info();
            try {
                Object resSoap = WebServiceTool.callWebservice(WEB_SERVICE_ORDER, "TuiDan",
                        new String[] { "orderZTDishID", "tuicaiNum", "reason", "tuicai_opid", "isPrint" },
                        we.getOrderztdishid(), integers[0], item, SharedData.operatorId, true);
                webServiceResult=resSoap.toString();
                info.setBody("");
            } catch (Exception e) {
                info.setBody("异常");
            }
            return info;
        }

        @Override
        protected void onPostExecute(Info info) {
            super.onPostExecute(info);
            pDialog.dismiss();
            if (info.getBody().equals("异常")) {
                CommonTool.showtoast(context, "服务器访问异常");
            } else {
                if (webServiceResult.equals("true")) {
                    CommonTool.showtoast(context, "退菜成功");
                    if (!txtSearchKey.getText().toString().trim().equals("")) {
                        txtSearchKey.setText("");
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(txtSearchKey.getWindowToken(), 0);// 隐藏软键盘
                    }
                    callback1.invoke();
                } else {
                    CommonTool.showtoast(context, "退菜失败"+webServiceResult);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context,"正在退菜········");
            pDialog.show();

        }
    }


    //调规格
    class TzsAsyn extends AsyncTask<String, String, Info>{

        String updateResult;
        public String WEB_SERVICE_ORDER = "http://" + SharedData.ip+":"+SharedData.port + "/webserver/WebService/OrderService.asmx";

        @Override
        protected Info doInBackground(String... strings) {
            Info info = new Info();
            try {
                Object soapObject= RemoteTool.callRemote(context,"UpdateDishNumAndPrice",new String[]{we.getOrderztdishid(), we.getDishnum(),
                        we.getTzs(), Tools.formatMoneyString(we.getDishPrice() * Double.parseDouble(we.getDishnum()))},SharedData.operatorId);
                updateResult=soapObject.toString();
                info.setBody("");
            } catch (Exception e) {
                info.setBody("异常");
            }
            return info;
        }

        @Override
        protected void onPostExecute(Info info) {
            super.onPostExecute(info);
            pDialog.dismiss();
            Log.v("zzzzzz","修改条只数："+info.getBody());
            if (info.getBody().equals("异常")) {
                CommonTool.showtoast(context, "服务器访问异常");
            } else {
                // Every result other than "true" (in any case) is reported as "weight already
                // changed", whatever the server actually returned.
                if (updateResult != null && updateResult.equalsIgnoreCase("true")) {
                    ToastUtils.show("修改成功");
                    if (!txtSearchKey.getText().toString().trim().equals("")) {
                        txtSearchKey.setText("");
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(txtSearchKey.getWindowToken(), 0);// 隐藏软键盘
                    }
                    callback1.invoke();
                } else {
                    ToastUtils.show("当前菜品已修改过重量，不支持再次修改");
                }
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context,"正在修改········");
            pDialog.show();
        }
    }


    //赠送菜品
    class ZengSong  extends AsyncTask<String,String,Info>{
        public String WEB_SERVICE_ORDER = "http://" + SharedData.ip+":"+SharedData.port + "/webserver/WebService/OrderService.asmx";
        String item = "";
        String zsnum = "";
        boolean issuccess = false;
        public ZengSong(String item,String zsnum){
            this.item = item;
            this.zsnum = zsnum;
        }

        @Override
        protected Info doInBackground(String... strings) {
            Info info = new Info();
            try {
                Object resSoap = WebServiceTool.callWebservice(WEB_SERVICE_ORDER, "ZengSong",
                        new String[] { "orderZTDishID", "zengsongNum", "reason", "zengsong_opid" },
                        we.getOrderztdishid(), zsnum, item, SharedData.operatorId);
                // parseBoolean gives true only for "true" in any case. If the call throws,
                // issuccess stays false and the user sees the failure toast.
                issuccess = Boolean.parseBoolean(resSoap.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The returned Info is never filled in. Success is reported only through issuccess.
            return info;
        }

        @Override
        protected void onPostExecute(Info info) {
            super.onPostExecute(info);
            pDialog.dismiss();
            if(issuccess){
                CommonTool.showtoast(context, "赠送成功");
                callback1.invoke();

            }else{
                CommonTool.showtoast(context, "赠送失败");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context,"正在赠送······");
            pDialog.show();
        }
    }

    //赠送菜品1
    class ZengSong1  extends AsyncTask<String,String,Info>{
        public String WEB_SERVICE_ORDER = "http://" + SharedData.ip+":"+SharedData.port + "/webserver/WebService/OrderService.asmx";
        String item = "";
        int zsnum = 0;
        boolean issuccess = false;
        public ZengSong1(String item,int zsnum){
            this.item = item;
            this.zsnum = zsnum;
        }

        @Override
        protected Info doInBackground(String... strings) {
            Info info = new Info();
            try {
                Object resSoap = WebServiceTool.callWebservice(WEB_SERVICE_ORDER, "ZengSong",
                        new String[] { "orderZTDishID", "zengsongNum", "reason", "zengsong_opid" },
                        we.getOrderztdishid(), zsnum, item, SharedData.operatorId);
                issuccess = Boolean.parseBoolean(resSoap.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return info;
        }

        @Override
        protected void onPostExecute(Info info) {
            super.onPostExecute(info);
            pDialog.dismiss();
            if(issuccess){
                CommonTool.showtoast(context, "赠送成功");
                callback1.invoke();

            }else{
                CommonTool.showtoast(context, "赠送失败");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context,"正在赠送······");
            pDialog.show();
        }
    }


    class Watcher implements TextWatcher {

		JSONArray ArrayZf;

        public Watcher(JSONArray jsonArrayZuofa1) {
        	ArrayZf=jsonArrayZuofa1;
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,int after)
        {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        	FileArrayZuofa=new JSONArray();
            // 输入内容按普通文字匹配，不按正则解析
            Pattern pattern = Pattern.compile(String.valueOf(s), Pattern.CASE_INSENSITIVE | Pattern.LITERAL);
        	JSONObject jsonObj=new JSONObject();
        	JSONArray jsonArrayZuofa=new JSONArray();
        	// Filters the array handed to the constructor, not the current ZF, so later changes to
        	// ZF are not seen by an existing watcher.
        	JSONArray jsonArrayZuofa3=ArrayZf;

        	for (int i=0;i<jsonArrayZuofa3.length();i++) {
				try {
					jsonObj=(JSONObject)jsonArrayZuofa3.get(i);
					// The quick code and the name are joined with no separator, so a query can
					// match across the seam: quick code "HS" followed by a name starting with "X"
					// matches "sx".
					String m = jsonObj.getString("quickcode");
					m += jsonObj.getString("ZF_Name");
					Matcher matcher = pattern.matcher(m);
		            boolean find = matcher.find();
		            if (find) {
		            	FileArrayZuofa.put(jsonObj);
		            }

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
        		ZuofaAdapter sa = new ZuofaAdapter(context, FileArrayZuofa);
        	    list_zuofa.setAdapter(sa);

        }
    }

    class WatcherKouwei implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        	FileArrayKouwei=new JSONArray();
            // 输入内容按普通文字匹配，不按正则解析
            Pattern pattern = Pattern.compile(String.valueOf(s), Pattern.CASE_INSENSITIVE | Pattern.LITERAL);
        	JSONObject jsonObj=new JSONObject();
        	// Unlike Watcher, this reads the Kouwei field on every keystroke, so it always filters
        	// the latest taste list.
        	JSONArray jsonArrayZuofa3=Kouwei;

			// A JSONException on any entry skips the rest, and the list adapter is not replaced
			// for that keystroke.
			try {
        	for (int i=0;i<jsonArrayZuofa3.length();i++) {
					jsonObj=(JSONObject)jsonArrayZuofa3.get(i);
					String my="";
					if(jsonObj.has("kw_code"))
					     my = jsonObj.getString("kw_code");
					else
						my = "";
					String myname="";
					if(jsonObj.has("kw_name"))
						myname = jsonObj.getString("kw_name");
					else
						myname = "";
					String m = my+myname;
					Matcher matcher = pattern.matcher(m);
		            boolean find = matcher.find();
		            if (find) {
		            	FileArrayKouwei.put(jsonObj);
		            }

			}
        		KouweiAdapter sa = new KouweiAdapter(context, FileArrayKouwei);
        	    list_kouwei.setAdapter(sa);
			} catch (JSONException e) {
				e.printStackTrace();
			}

        }
    }

    class GetUnit extends AsyncTask<String, String, String> {
		private Dish dish;
		private EditText unit;
    	private EditText price;
		private Runnable afterSelect;
		public String WEB_SERVICE_BASE = "http://" + SharedData.ip+":"+SharedData.port + "/webserver/WebService/BaseService.asmx";
        private Object op ;
        private List<Base_DishUnit> DishUnits=new ArrayList<Base_DishUnit>();
        private Dialog pdlg;

    	public GetUnit(EditText etext, EditText ptext, Dish adish) {
    		// afterSelect is null on this path, so CreateUnitDialog must accept a null follow-up
    		// action.
    		this(etext, ptext, adish, null);
		}

    	public GetUnit(EditText etext, EditText ptext, Dish adish, Runnable afterSelect) {
    		this.dish = adish;
    		this.unit = etext;
    		this.price = ptext;
    		this.afterSelect = afterSelect;
		}

        @Override
        protected String doInBackground(String... params) {
    		try {
				op = WebServiceTool.callWebservice(WEB_SERVICE_BASE, "ListTMLCDishUnit",
						new String[]{ "cp_id", "dish_id","tmlc_id" },
						Constants.BIZ_CAIPU_ID, dish.Dish_ID, tmlc);
				if (op != null) {
					DishUnits = WebServiceTool.toObjectList(op, Base_DishUnit.class);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pdlg.dismiss();
			unit.clearFocus();
			// A null op means the call failed or returned nothing. An empty DishUnits means the
			// call succeeded but the dish has no other units.
			if (op == null)
				CommonTool.showtoast(context, "服务器访问异常");
			else if (DishUnits.size() == 0)
				CommonTool.showtoast(context, "没有其他单位");
			else {
    			CreateUnitDialog(dish, unit, price, DishUnits, afterSelect);
			}
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdlg = CreatDialog.createLoadingDialog(context, "获取单位信息中······");
            pdlg.show();
        }
    }


    class UpdateZuoFa extends AsyncTask<String, String, String> {

        private Dish dish;
		private double price;
		private double num;
		private EditText edit_jiajia;
		private boolean isallzuofa;
		private boolean ishaszuofa=false;
		private EditText edit_zuofa;
		private String [] zuofalist;
	    private Dialog pdlg;

        public UpdateZuoFa( Dish adish, boolean isallzuofa1, EditText et_zuofa, EditText edit_jiajia,
				double number, double price, String[] zuofalist1) {
    		this.dish = adish;
			this.isallzuofa = isallzuofa1;
			this.edit_jiajia = edit_jiajia;
			this.edit_zuofa = et_zuofa;
			this.num = number;
			this.price = price;
			this.zuofalist=zuofalist1;
		}

        @Override
        protected String doInBackground(String... params) {
			try {

				// The method list is built and preselected only when nothing is selected yet.
				// Otherwise the earlier ZF and selections are reused as they are.
				if (MultiChoiceId.size() == 0) {
					ZF = new JSONArray();
					JSONArray ArrayZuofa = new JSONArray();
					//一个菜的所有做法
					ArrayZuofa =  dishzuofa(dish);
					//所有做法，如果是ALL，就是所有的都在ZF里，如果不是ALL，有做法就只显示有的，没有做法的就显示所有做法

					if(isallzuofa){
						ZF=getAllZuofa(ArrayZuofa);
						ifallzuofa="yes";
					}else{
						ifallzuofa="";
					// A dish with no methods of its own falls back to the full list. ishaszuofa
					// tells the dialog which of the two lists it is showing.
					if (ArrayZuofa.length() == 0){
						ZF=getAllZuofa(ArrayZuofa);
						ishaszuofa=false;
					}else{
						ZF = ArrayZuofa;
						ishaszuofa=true;
					}
					}

					for (int i = 0; i < ZF.length(); i++) {
						JSONObject obj = (JSONObject) ZF.get(i);
						// Each ZF entry whose ZF_ID is in zuofalist is added to both selection
						// lists and marked with state "0". Duplicate IDs in zuofalist add
						// duplicate selections. An exception here stops the loop and keeps only
						// the selections made so far.
						for(String zuofa:zuofalist){
							if (obj.getString("ZF_ID").equals(zuofa)) {
								MultiChoiceId.add(obj.getString("ZF_ID"));
															MultiChoiceName.add(obj.getString("ZF_Name"));
							obj.put("state", "0");
							}
						}

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pdlg.dismiss();
            // iseditzuofa is set before the dialog opens, marking that the method dialog is
            // editing an existing selection.
            iseditzuofa=true;
    		FileArrayZuofa=new JSONArray();
    		// FileArrayZuofa now refers to the same array as ZF, so the dialog opens on the
    		// unfiltered list.
    		FileArrayZuofa=ZF;
    		LongCreatZuofaDialog(ishaszuofa,dish,  edit_zuofa,  edit_jiajia,
    				num,  price);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdlg = CreatDialog.createLoadingDialog(context, "加载做法中······");
            pdlg.show();
        }
    }

	class Zsdialog1 implements DialogInterface.OnClickListener {

		String zsreson = "";
		public Zsdialog1(String zsreson)
		{
			this.zsreson = zsreson;
		}

		@Override
		public void onClick(DialogInterface arg0, int which) {
			// which is the 0-based index of the tapped dialog row, so the first row gifts 1 and
			// the third row (which = 2) gifts 3.
			new ZengSong1(zsreson,which+1).execute();
		}
		}
}
