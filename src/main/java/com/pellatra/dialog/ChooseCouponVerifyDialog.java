/*
 * Shows a grid of third-party platforms for coupon verification; tapping one opens the
 * verification dialog for that platform and closes this one. The constructor inflates the layout,
 * binds the cancel button and the grid, builds the grid rows from two parallel arrays and then
 * attaches the listeners. A tap maps the grid position to a BaseApplication coupon type and keeps
 * it in the static COUPONTYPE. It then passes that type, with the order and desk ids, to a new
 * PreThirdCouponVerifyDialog held in a static field. getAllDishPlatformBySkuId separately works
 * out which dish ids a group-buy deal covers, using the local DBFlow tables.
 */
package com.pellatra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.pellatra.R;
import com.pellatra.base.BaseApplication;
import com.pellatra.couponverify.PreThirdCouponVerifyDialog;
import com.pellatra.couponverify.bean.Verifyresult;
import com.pellatra.entity.BaseDishPlatform;
import com.pellatra.entity.BaseDishPlatform_Table;
import com.pellatra.entity.Dish;
import com.pellatra.entity.Dish_Table;
import com.google.gson.Gson;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseCouponVerifyDialog extends Dialog {

    private Context mContext;

    private View v;

    private Button cancelBtn;

    private GridView couponVerifyGridView;

    private List<Map<String, Object>> data_list;
    private SimpleAdapter couponVerifyAdapter;
    /**
     * icon and iconName are parallel: index i gives a tile's image and label. Their order must
     * match the MEITUAN, DOUYIN and KUAISHOU position constants.
     */
    private int[] icon = {R.drawable.meituan_logo, R.drawable.douyin, R.drawable.kuaishou};
    private String[] iconName = {"美团验券", "抖音验券", "快手验券"};
    private String orderId = "";

    private Gson gson = new Gson();

    /***************
     * 各个平台类型选择
     *******************/
    public static final int MEITUAN = 0;
    public static final int DOUYIN = 1;
    public static final int KUAISHOU = 2;

    /**
     * Static, so the last chosen platform type outlives this dialog and is shared by every
     * instance. It starts as the MEITUAN type.
     */
    private static int COUPONTYPE = BaseApplication.MEITUANCOUPONTYPE;

    private  String deskId="";

    /**
     * Static reference to the most recently opened verification dialog, replaced on each tap.
     */
    public static PreThirdCouponVerifyDialog thirdCouponVerifyDialog;
    List<Verifyresult> verify_results = new ArrayList<>();

    public ChooseCouponVerifyDialog(Context context, String orderId,String deskId) {
        super(context, R.style.DialogStyle);
        this.mContext = context;
        this.orderId = orderId;
        this.deskId=deskId;
        v = LayoutInflater.from(context).inflate(R.layout.dialog_couponverifyserver, null);
        // 设置xml为弹出框内容
        setContentView(v);
        initView();
        initData();
        initListener();

    }

    private void initView() {
        cancelBtn = (Button) findViewById(R.id.btnCancelCouponVerify);
        couponVerifyGridView = (GridView) findViewById(R.id.gvCouponVerify);
    }

    private void initData() {
        initCouponVerifyList();//优惠券汇总

        // These keys must match the ones initCouponVerifyList puts into each map. They bind to the
        // image and text views of grid_item.
        String[] from = {"image", "text"}; //数据源的字段
        int[] to = {R.id.imgGrid, R.id.txtGrid};//显示数据的容器

        //构建一个SimpleAdapter对象封装图片ID和图片说明,使其能在Gridview中显示
        couponVerifyAdapter = new SimpleAdapter(mContext, data_list, R.layout.grid_item, from, to);
        couponVerifyGridView.setAdapter(couponVerifyAdapter);
    }

    private void initListener() {
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //优惠券列表响应事件,验券类型:1美团,3抖音,4快手
        couponVerifyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the array order, so tile 0 is the first icon. A position
                // outside 0 to 2 does nothing.
                switch (position) {
                    case MEITUAN://美团
                        COUPONTYPE=BaseApplication.MEITUANCOUPONTYPE;

                        useThirdCouponVerify(BaseApplication.MEITUANCOUPONTYPE);
                        break;
                    case DOUYIN://抖音
                        COUPONTYPE=BaseApplication.DOUYINCOUPONTYPE;

                        useThirdCouponVerify(BaseApplication.DOUYINCOUPONTYPE);
                        break;
                    case KUAISHOU://快手
                        COUPONTYPE=BaseApplication.KUAISHOUCOUPONTYPE;

                        useThirdCouponVerify(BaseApplication.KUAISHOUCOUPONTYPE);
                        break;

                }
            }
        });
    }

    /**
     * The amount passed is 0.0. The new dialog is shown before this one is dismissed.
     */
    private void useThirdCouponVerify(int couponVerifyType) {
        thirdCouponVerifyDialog = new PreThirdCouponVerifyDialog(this.mContext, orderId, 0.0, couponVerifyType,deskId);
        thirdCouponVerifyDialog.showDialog();
        dismiss();
    }

    private List<String> getAllDishPlatformBySkuId(String skuId) {
        List<String> integerList = new ArrayList<>();
        //获取详情明细
        BaseDishPlatform dishPlatform = new Select().from(BaseDishPlatform.class)
                .where(BaseDishPlatform_Table.DealID.eq(skuId))
                .querySingle();
        // When the deal names no dish types, the result is a single entry holding the stored dish
        // id string unchanged.
        if (TextUtils.isEmpty(dishPlatform.getDishTypeUIDs())) {//指定菜品方式
            integerList.add(dishPlatform.getDishUIDs());//只有一个集合情况,比如团购1,关联了麻婆豆腐,则这里需要查询协助的所有麻婆豆腐,只使用麻婆豆腐
        } else {
            String[] typeArray = dishPlatform.getDishTypeUIDs().split(",");
            for (int i = 0; i < typeArray.length; i++) {
                String str = "";
                List<Dish> dishList = new Select().from(Dish.class)
                        .where(Dish_Table.DishType_ID.eq(typeArray[i]))
                        .queryList();
                // For each type, a dish is kept when the deal sets no dish ids, or when its id is
                // not found in the dish id string. For example, type dishes 1, 2 and 3 with dish
                // ids "2" give "1,3". Each type adds one comma-joined entry with the trailing
                // comma cut off, and a type with nothing kept adds none.
                for (int j = 0; j < dishList.size(); j++) {//获取该分类下的所有菜品
                    if (TextUtils.isEmpty(dishPlatform.getDishUIDs())) {
                        str += dishList.get(j).getDish_ID() + ",";//比如团购1,关联了鸭血粉丝汤的分类,则这里整个属于幻ID链接起来
                    } else if (!dishPlatform.getDishUIDs().contains(dishList.get(j).Dish_ID)) {//比如说团购1关联了鸭血粉丝汤的分类,且特定了鸭血粉丝汤菜品,则这里使用该菜品和没有关联到团购的菜品
                        str += dishList.get(j).getDish_ID() + ",";//把不属于该菜品的鸭血粉丝汤都处理了
                    }
                }
                if (!TextUtils.isEmpty(str))
                    integerList.add(str.substring(0, str.length() - 1));

            }
        }
        // Each entry is logged at verbose level under the tag yanjuan.
        for (int k = 0; k < integerList.size(); k++) {
            Log.v("yanjuan", "验券的菜品为:" + integerList.get(k));
        }
        return integerList;
    }

    /**
     * 优惠券列表
     */
    public List<Map<String, Object>> initCouponVerifyList() {
        data_list = new ArrayList<Map<String, Object>>();
        // Loops over icon's length, so iconName needs at least as many entries.
        for (int i = 0; i < icon.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("image", icon[i]);
            map.put("text", iconName[i]);
            data_list.add(map);
        }
        return data_list;
    }

    /**
     * Shows first so the window attributes exist, then dims what is behind to 0.6. It sets the
     * width to 80% of the screen width, e.g. 720 px gives 576 px, centres the dialog and returns
     * this for chaining.
     */
    public ChooseCouponVerifyDialog showDialog() {
        this.show();
        Window window = getWindow();
        window.setContentView(v);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.6f;          // 屏幕亮度，数值越大越不透明
        Resources resources = mContext.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // 获取屏幕宽、高用, 动态适配
        int widthPixels = dm.widthPixels;
        lp.width = (int) (widthPixels * 0.8); // 宽度

        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);

        return this;
    }
}
