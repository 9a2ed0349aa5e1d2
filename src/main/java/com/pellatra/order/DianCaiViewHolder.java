/*
 * Plain holder of public view references for one dish row in the ordering list. It has no
 * behaviour, and its fields stay null until the code that inflates the row assigns them.
 */
package com.pellatra.order;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 存放菜品详情
 */

public class DianCaiViewHolder {
    //菜品详情区域
    public RelativeLayout Redishdetial;
    //菜品点菜后数量显示
    public TextView txtDishNum;
    //菜品卖价
    public TextView txtPrice;
    //菜品名称
    public TextView txtName;
    //加减数量区域
    public LinearLayout llJiaJian;
    //减号
    public TextView btnMinus;
    //加号
    public TextView btnAdd;

    public Button changePriceBtn;
    //沽清数量
    public TextView txtguqingnum;
    public TextView txQiDianNum;
    //已点显示
    public TextView txtYiDianNum;
    //菜品编号
    public TextView txtDish_Code;
    public TextView txtShuqian;
    public TextView txtDish_Details;
    public TextView dishdetial;
    //下单新菜按钮
    public Button btnOrderNewDish;
    public Button image;

    public View vDivider;
}
