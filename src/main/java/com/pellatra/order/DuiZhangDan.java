/*
 * Shows a read-only bill for one desk. onCreate reads DeskID and a preformatted total from the
 * intent extras, loads the desk's order items once from LocalOrder into WsdDishArray, and shows
 * the total text as passed in. The inner adapter renders each item of that shared array as a row
 * with name, options, unit and a computed line subtotal. WsdDishArray is assigned only in
 * onCreate, so the list does not change afterwards.
 */
package com.pellatra.order;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.andex.BaseActivity;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.SharedData;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DuiZhangDan extends BaseActivity {
	private Context context ;
	private JSONArray WsdDishArray = new JSONArray();
	private LocalOrder localorder;
	private ListView listview;
	private DuiZhangAdapter adapter;
	private Button btnsend;
	private TextView texttotleprice;
	private String DeskID;
	private String totleprice;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.duizang_layout);
		context=this;
		btnsend=(Button)findViewById(R.id.btn_send);
		texttotleprice=(TextView)findViewById(R.id.txtTotalPrice);
		listview=(ListView)findViewById(R.id.listViewOrdered);
		localorder=new LocalOrder(context);
		// getExtras must be non-null and both keys must be present as strings. The total is
		// displayed as given, not recomputed from the items.
		DeskID=this.getIntent().getExtras().getString("DeskID");
		totleprice=this.getIntent().getExtras().getString("totleprice");
		WsdDishArray=localorder.getJsonOrderItems(DeskID);
		adapter=new DuiZhangAdapter(context);
		listview.setAdapter(adapter);
		texttotleprice.setText(totleprice);
		
	}
	/**
	 * As an inner class, the adapter reads the activity's WsdDishArray directly, so its row count
	 * equals that array's length.
	 */
	class DuiZhangAdapter extends BaseAdapter {

	    private LayoutInflater inflater = null;
	    public Context context;

	    public DuiZhangAdapter(Context context) {
	        this.context = context;
	        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    }

	    @Override
	    public int getCount() {
	        return WsdDishArray.length();
	    }

	    @Override
	    public Object getItem(int position) {
	        try {
	            // An out-of-range position makes get throw a JSONException, which is logged, and
	            // null is returned.
	            return WsdDishArray.get(position);
	        } catch (JSONException e) {
	            e.printStackTrace();
	        }
	        return null;
	    }

	    @Override
	    public long getItemId(int position) {
	        return 0;
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        View view = null;
	        // New rows are inflated from order_item, and the ViewHolder constructor attaches
	        // itself as the view's tag; recycled rows reuse that tag.
	        if (convertView == null) {
	            view = inflatView(R.layout.order_item);
	            new ViewHolder(view);
	        } else {
	            view = convertView;
	        }
	        // Any missing key or wrong type in the item aborts the rest of this try. The row then
	        // keeps whatever text was set before the failure, including text left over from a
	        // recycled row.
	        try {
	            ViewHolder holder = (ViewHolder) view.getTag();

	            JSONObject itemProp = WsdDishArray.getJSONObject(position);
	            String dishname = itemProp.getString("name");
	            final String ableDishUnit=itemProp.getString("dishunit");
	            String ccfsId = itemProp.getString("ccfsID");
	            String ccfs = "";
	  
	            // An empty ccfsID skips the lookup. ccfs is filled in but is not written to any
	            // view in this row.
	            if (!ccfsId.equals("")) {
	                ccfs = SharedData.getChuCaiFangShi(ccfsId).ChuCaiFangShi_Name;
	            }
	            String kouwei="";
	                  
	            double   price = itemProp.getDouble("price");
	            double  dnum = itemProp.getDouble("num");
	            
	            String zuofaname="";
	            double zuofajiajia=0.00;
	            double pcmoney=0;
	            String pcname="";
	            kouwei=itemProp.getString("kouweiname");
	            // Set-meal items skip the surcharge, side-dish and method fields, so these stay at
	            // zero or empty and add nothing to the subtotal.
	            boolean zctanc=itemProp.getBoolean("isTaoCan");
	            if (!zctanc) {
	            	zuofajiajia=itemProp.getDouble("zuofajiajia");
	            	 pcmoney=itemProp.getDouble("pcmoney");
	                pcname=itemProp.getString("pcname");
	                if(!pcname.equals(""))
	                {
	                	// A non-empty side-dish name is wrapped as 配*name* before it is appended
	                	// to the row title.
	                	pcname="配*"+pcname+"*";
	                }
	                zuofaname=itemProp.getString("zuofaname");
				}
	            holder.txtName.setText(dishname+"  "+kouwei+" "+zuofaname+" "+pcname);
	              // tzs is optional: when present its integer is shown followed by 只, and when
	              // absent the field is cleared.
	              if (itemProp.has("tzs")) {
		                int tzs=itemProp.getInt("tzs");
		                
						holder.txttzs.setText(tzs+"只");
					} else {
						holder.txttzs.setText("");
					}
	            holder.txtdishunit.setText(itemProp.getString("dishunit"));
	            
	            
	            double xj=0.00;
	            // The subtotal is price times quantity plus both surcharges. For example, price
	            // 12.5, num 2, zuofajiajia 3 and pcmoney 0 give 28.00. With quantity zero, only
	            // price times quantity is used, which is 0.
	            if (dnum != 0) {
	            	xj=(price*dnum)+zuofajiajia+pcmoney;
	            	
	                holder.txtPrice.setText(CommonTool.getFormat(price) + " x " + CommonTool.getFormatint(dnum)+(zuofajiajia>0? " +￥"+zuofajiajia : ""+(pcmoney>0?"+￥"+pcmoney:"")));
	            } else {
	            	  xj=(price*dnum);
	                holder.txtPrice.setText(CommonTool.getFormat(price) + " x " + CommonTool.getFormat(dnum));
	            }

	            // The subtotal always has two decimals, so 28 shows as " = ￥28.00".
	            DecimalFormat dft=new DecimalFormat("0.00");
				
	            holder.txtTotal.setText(" = ￥" + dft.format(xj));
	        } catch (Exception e) {

	            e.printStackTrace();
	        }

	        return view;
	    }

	    class ViewHolder {
	        TextView txtName;
	        TextView txttzs;
	        TextView txtPrice;
	        TextView txtCount;
	        TextView txtTotal;
	        TextView txtZuofa;
	        TextView txtdishstatus;
	        TextView txtccfs;
	        TextView txtdishunit;
	        ImageView zcimage;
	        public ViewHolder(View view) {
	            this.txtName = (TextView) view.findViewById(R.id.txtName);
	            this.txtTotal = (TextView) view.findViewById(R.id.tv_total);
	            this.txtCount = (TextView) view.findViewById(R.id.txtCount);
	            this.txtZuofa = (TextView) view.findViewById(R.id.tv_zuofa);
	            this.txtPrice = (TextView) view.findViewById(R.id.tv_price);
	            this.txtdishstatus = (TextView) view.findViewById(R.id.dishstatus);
	            this.txtccfs = (TextView) view.findViewById(R.id.ccfs);
	            this.txtdishunit = (TextView) view.findViewById(R.id.unit);
	            this.zcimage=(ImageView)view.findViewById(R.id.zhucai);
	            this.txttzs = (TextView) view.findViewById(R.id.tzs);
	            view.setTag(this);
	        }
	    }
	}

}
