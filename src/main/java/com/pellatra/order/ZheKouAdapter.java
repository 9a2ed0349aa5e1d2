/*
 * Shows each discount plan from a list as a centred white name. It reuses the multi-desk selection
 * row layout with that layout's checkbox hidden.
 */
package com.pellatra.order;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.entity.ZheKou;
import com.orhanobut.logger.Logger;

import java.util.List;

/*折扣方案对应 adapter*/
public class ZheKouAdapter extends BaseAdapter {
	 /**
	  * Held by reference, not copied; getCount and getView read the list live.
	  */
	 private List<ZheKou> ZheKouList;  
     private Context context;             
     protected LayoutInflater mLayoutInflater;   
	
	public ZheKouAdapter(Context context, List<ZheKou> ZKList) {
		super();
		this.ZheKouList = ZKList;
		this.context = context;
		this.mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);    
	}

	@Override
	public int getCount() {
		return ZheKouList.size();
	}

	@Override
	public Object getItem(int position) {
		return ZheKouList.get(position);
	}

	/**
	 * Every row reports id 0, so ids cannot tell plans apart.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		// A reused row is fully restyled below, so none of the previous plan's text stays.
		if (convertView == null) {       
                convertView = mLayoutInflater.inflate(R.layout.mul_desk_select, null);  // 导入布局         
       }
                CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.mul_desk_check); //获取复选框
                TextView textView = (TextView) convertView.findViewById(R.id.mul_deskname);// 获取文本内容              
                ZheKou tempzk = ZheKouList.get(position);  //获取位置position的折扣方案   
                // Logs each plan at warn level whenever a row is shown.
                Logger.w("ZheKouAdapter"+tempzk.toString());
                textView.setText(tempzk.getTempName());  // 设置折扣方案的名字         
                textView.setTextColor(Color.WHITE);
                textView.setGravity(Gravity.CENTER);//字体居中显示
                // The shared layout carries a checkbox that this list leaves out, so it is hidden
                // on every bind.
                checkBox.setVisibility(View.GONE);//隐藏复选框
		return convertView;
	}

}
