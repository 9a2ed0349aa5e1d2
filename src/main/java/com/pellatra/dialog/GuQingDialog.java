/*
 * Lists dishes and set meals in a bottom-anchored dialog, filters them by a type spinner or a
 * typed search key, and lets a user with Share.isCanGuQing set a GuQing count for the tapped item.
 * The constructor binds the views, builds the adapter, fills the spinner (which also loads the
 * first list), wires the search key and then requests the current GuQing list. Every filter path
 * rebuilds dishList with set meals first and dishes after, then hands it to the adapter. A
 * confirmed count is sent through MyHttpUtil.setGuQing with this dialog as callback. When
 * sureListener is set, backResult then notifies it and reloads the GuQing list.
 */
package com.pellatra.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pellatra.R;
import com.pellatra.adapters.GuQingAdapter;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.base.BaseApplication;
import com.pellatra.entity.Dish;
import com.pellatra.entity.DishType;
import com.pellatra.entity.Dish_Table;
import com.pellatra.entity.GuQingDish;
import com.pellatra.entity.TaoCan;
import com.pellatra.interfaces.RequestFlagListener;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Share;
import com.pellatra.lib.SharedData;
import com.pellatra.request.MyHttpUtil;
import com.pellatra.utils.RecycleViewDivider;
import com.pellatra.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

/**
 * Implements RequestFlagListener so MyHttpUtil can report the set request back through backResult,
 * told apart by its flag.
 */
public class GuQingDialog extends Dialog implements RequestFlagListener {

    private static final String TAG = GuQingDialog.class.getSimpleName();

    /**
     * These view fields are package-visible so the binding class can assign them from the inflated
     * layout, and they stay null until ButterKnife.bind runs in the constructor.
     */
    RecyclerView rv;
    EditText txtSearchKey;
    NiceSpinner niceSpinner;
    Button delete;
    /**
     * Kept as an Activity rather than a plain Context because backResult needs runOnUiThread.
     */
    private Activity context;
    /**
     * Holds the list currently shown; each filter replaces the reference instead of changing it in
     * place.
     */
    private List<Dish> dishList = new ArrayList<>();
    private GuQingAdapter adapter;

    private View v;

    /**
     * The row tapped last; addGuQingNumDialog and requestGuqing read it, so it must be set before
     * either runs.
     */
    private Dish dish;
    private InputGuQingNumDialog tipsEditDialog;
    /**
     * Replaced wholesale by each server response in getGuQingList and shared with the adapter to
     * mark rows.
     */
    private List<GuQingDish> guQingDishList;

    public GuQingDialog(Activity context) {
        super(context, R.style.DialogStyle);
        this.context = context;
        // Inflated without a parent; the view is attached to the window only in showDialog.
        v = LayoutInflater.from(context).inflate(R.layout.dialog_gu_qing, null);
        ButterKnife.bind(this, v);
        guQingDishList = new ArrayList<>();
        // initAdapter must come before initDishTypeSprinner, which already calls
        // adapter.setNewData.
        initAdapter();
        initDishTypeSprinner();
        search();
        getGuQingList();
    }

    /**
     * 初始化菜品类型
     */
    private void initDishTypeSprinner() {
        {
            // The "全部" entry sits at index 0, so spinner position p maps to SharedData.dishTypes
            // index p - 1.
            List<String> dataset = new ArrayList<>();
            dataset.add("全部");
            for(int i=0;i<SharedData.dishTypes.size();i++){
                dataset.add(SharedData.dishTypes.get(i).getDishType_Name());
            }
            niceSpinner.attachDataSource(dataset);

            // With an empty search each LIKE pattern becomes "%%", which matches any non-null
            // value, so this first load is the broadest form of the same query the search key
            // runs.
            String search = "";
            List<Dish> searchlist= SQLite
                    .select()
                    .from(Dish.class)
                    .where(Dish_Table.Dish_Name.like("%" + search + "%"))
                    .or(Dish_Table.Dish_QuickCode.like("%" + search.toUpperCase() + "%"))
                    .or(Dish_Table.Dish_Code.like("%" + search + "%"))
                    .or(Dish_Table.Dish_BarCode.like("%" + search + "%"))
                    .and(Dish_Table.SpecsDishUID.eq(""))
                    .queryList();
            // With an empty key every set meal passes, since startsWith("") is true in exact mode
            // and an empty quoted pattern always finds a match in fuzzy mode.
            List<Dish> tcsearch = taoCanList(search);
            Logger.w("onEditorAction" + dishList.toString());
            // When both lists are empty the adapter keeps whatever data it already had.
            if (CommonTool.isNull(searchlist)&&CommonTool.isNull(tcsearch)) {
                //无结果
            } else {
                // Set meals go first, so they appear above ordinary dishes.
                List<Dish> allSearchList = new ArrayList<>();
                allSearchList.addAll(tcsearch);
                allSearchList.addAll(searchlist);
                dishList = allSearchList;
                adapter.setNewData(allSearchList);
            }


        }
        /**
         * 点菜选择菜品类型
         */
        niceSpinner.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                String itemText = (String) parent.getItemAtPosition(position);
                // Clears the search key so the type filter below starts without any leftover
                // search text.
                txtSearchKey.setText("");
                Log.v("xuselect", "选中的菜品类型是"+itemText+"---position = "+position);
                // Picking the "全部" entry reruns the unfiltered query used at start-up.
                if (itemText.equals("全部")) {
                    String search = "";
                    List<Dish> searchlist= new ArrayList<>();
                    searchlist= SQLite
                            .select()
                            .from(Dish.class)
                            .where(Dish_Table.Dish_Name.like("%" + search + "%"))
                            .or(Dish_Table.Dish_QuickCode.like("%" + search.toUpperCase() + "%"))
                            .or(Dish_Table.Dish_Code.like("%" + search + "%"))
                            .or(Dish_Table.Dish_BarCode.like("%" + search + "%"))
                            .and(Dish_Table.SpecsDishUID.eq(""))
                            .queryList();
                    List<Dish> tcsearch = taoCanList(search);
                    Logger.w("onEditorAction" + dishList.toString());
                    if (CommonTool.isNull(searchlist)&&CommonTool.isNull(tcsearch)) {
                        //无结果
                    } else {
                        List<Dish> allSearchList = new ArrayList<>();
                        allSearchList.addAll(tcsearch);
                        allSearchList.addAll(searchlist);
                        dishList = allSearchList;
                        adapter.setNewData(allSearchList);
                    }
                } else {
                    // Example: position 3 selects dishTypes.get(2), because position 0 is the "全部"
                    // entry.
                    DishType dishType = SharedData.dishTypes.get(position - 1);
                    String search = txtSearchKey.getText().toString();
                    if (CommonTool.isNull(search)) {
                        search = "";
                    }
                    // Dishes are matched by type name, while set meals are matched by the type's
                    // ID on the next line.
                    List<Dish> searchlist = SQLite
                            .select()
                            .from(Dish.class)
                            .where(Dish_Table.DishType_Name.eq(itemText))
                            .queryList();
                    List<Dish> tcsearch = taoCanListByTypename(dishType.getDishType_ID());
                    Logger.w("onEditorAction" + dishList.toString());
                    // Unlike the "全部" branch, an empty result here clears the list shown.
                    if (CommonTool.isNull(searchlist)&&CommonTool.isNull(tcsearch)) {
                        //无结果
                        dishList = new ArrayList<>();
                        adapter.setNewData(dishList);
                    } else {
                        List<Dish> allSearchList = new ArrayList<>();
                        allSearchList.addAll(tcsearch);
                        allSearchList.addAll(searchlist);
                        dishList = allSearchList;
                        adapter.setNewData(allSearchList);
                    }
                }

            }
        });

    }

    private void initAdapter() {
        rv.setLayoutManager(new LinearLayoutManager(context));
        adapter = new GuQingAdapter(dishList, guQingDishList);

        rv.setAdapter(adapter);
        rv.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.VERTICAL, 3, Color.parseColor("#FFF3F4F6")));

        // dish is stored on any child click, but only the btn_guqing button goes on to open the
        // count dialog.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                dish = (Dish) adapter.getItem(position);
                if (view.getId() == R.id.btn_guqing) {
                    // Without this permission flag the user only gets a toast, and no dialog or
                    // request is made.
                    if(Share.isCanGuQing){
                        addGuQingNumDialog();
                    }
                    else {
                        ToastUtils.show("当前用户无沽清权限！");
                    }
                }
            }
        });
    }

    /**
     * 弹窗录入 沽清菜品数量
     */
    private void addGuQingNumDialog() {
        // A new input dialog is made on each tap; the reference is kept so dismiss() can close it
        // along with this one.
        tipsEditDialog = new InputGuQingNumDialog(context);
        tipsEditDialog.setTvTitle("设置" + dish.Dish_Name + "沽清数量");
        tipsEditDialog.setEtNum("0");
        tipsEditDialog.showDialog();
        tipsEditDialog.setSureListener(new InputGuQingNumDialog.SureListener() {
            @Override
            public void onsure(int num) {
                Logger.w("addGuQingNumDialog:"+num);
                // The entered count goes straight to the request, together with the dish stored at
                // tap time.
                requestGuqing(num);
            }
        });
    }

    /**
     * 请求设置沽清
     *
     * @param num 沽清数量
     */
    private void requestGuqing(int num) {
        MyHttpUtil myHttpUtil = new MyHttpUtil(context);
        // Passes this dialog as listener, so the reply arrives in backResult with flag
        // MyHttpUtil.SET_GUQING.
        myHttpUtil.setGuQing(this,dish.Dish_ID,num,1);

    }


    private void search() {
        txtSearchKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action filters; returning false leaves the event
                // unconsumed so the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH)   //判断是否是“搜索”键
                {
                    String search = txtSearchKey.getText().toString();
                    if (CommonTool.isNull(search)) {
                        search = "";
                    }
                    List<Dish> searchlist = new ArrayList<>();
                    searchlist= SQLite
                                .select()
                                .from(Dish.class)
                                .where(Dish_Table.Dish_Name.like("%" + search + "%"))
                                .or(Dish_Table.Dish_QuickCode.like("%" + search.toUpperCase() + "%"))
                                .or(Dish_Table.Dish_Code.like("%" + search + "%"))
                                .or(Dish_Table.Dish_BarCode.like("%" + search + "%"))
                                .and(Dish_Table.SpecsDishUID.eq(""))
                                .queryList();
                    List<Dish> tcsearch = taoCanList(search);
                    Logger.w("onEditorAction" + dishList.toString());
                    if (CommonTool.isNull(searchlist)&&CommonTool.isNull(tcsearch)) {
                        //无结果
                        dishList = new ArrayList<>();
                        adapter.setNewData(dishList);
                    } else {
                        List<Dish> allSearchList = new ArrayList<>();
                        allSearchList.addAll(tcsearch);
                        allSearchList.addAll(searchlist);
                        dishList = allSearchList;
                        adapter.setNewData(allSearchList);
                    }
                }
                return false;
            }
        });
        // Waits 200 ms before focusing the search key and opening the soft keyboard.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                txtSearchKey.requestFocus();
                InputMethodManager inputManager = (InputMethodManager)
                        context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(txtSearchKey, 1);
            }
        }, 200);

    }

    /**
     * Builds placeholder Dish objects that carry only the set meal's name and ID, so they can sit
     * in the same list as real dishes.
     */
    private List<Dish> taoCanList(String key) {

        List<Dish> tcList = new ArrayList<>();

        for (int i = 0; i < SharedData.taocan.size(); i++) {

            Dish dish = new Dish();
            TaoCan taoCan = SharedData.taocan.get(i);
            //菜品搜索方式：精确/模糊;菜品拼音搜索方式:自定义/系统默认
            String spertialString = AndroidUtils.getGlobalSetting(context, "Quick_Style");
            if (spertialString.equals("jingque")) {//精确

                // Example: key "gb" matches a set meal whose quick code is "GBJD", because the key
                // is upper-cased before the prefix test.
                if (taoCan.Scomb_Code.startsWith(key) || taoCan.Scomb_QuickCode.startsWith(key.toUpperCase())) {
                    dish.Dish_Name = taoCan.Scomb_Name;
                    dish.Dish_ID = taoCan.Scomb_ID;
                    tcList.add(dish);
                }
            } else {//模糊
                // Pattern.quote makes regex characters in the key literal, and CASE_INSENSITIVE
                // drops any need to upper-case it.
                Pattern p = Pattern.compile(Pattern.quote(key), Pattern.CASE_INSENSITIVE);//不区分大小写匹配
                Matcher m;
                spertialString = AndroidUtils.getGlobalSetting(context, "Input_Style");
                // The fields are joined with no separator, so a match can span two of them: a name
                // "AB" followed by a code "CD" matches the key "BC".
                if (spertialString.equals("zidingyi")) {//自定义拼音
                    //套餐名、套餐拼音、套餐助记码
                    m = p.matcher(CommonTool.filte(taoCan.Scomb_QuickCode) + taoCan.Scomb_Name + taoCan.Scomb_QuickCode);
                } else {//系统拼音
                    Logger.w("tc_search:" + taoCan.toString());
                    //套餐名、系统拼音、套餐助记码
                    m = p.matcher(taoCan.Scomb_Name + taoCan.Scomb_QuickCode + taoCan.Scomb_Code);
                }
                if (m.find()) {
                    Logger.w("tc_search:找到了");
                    dish.Dish_Name = taoCan.Scomb_Name;
                    dish.Dish_ID = taoCan.Scomb_ID;
                    tcList.add(dish);
                }
                else {
                    Logger.w("tc_search:未找到");
                }

            }
        }

        return tcList;
    }

    /**
     * The argument is compared with TaoCan.DishType_ID; the caller passes the type's ID.
     */
    private List<Dish> taoCanListByTypename(String typeName) {

        List<Dish> tcList = new ArrayList<>();

        for (int i = 0; i < SharedData.taocan.size(); i++) {

            Dish dish = new Dish();
            TaoCan taoCan = SharedData.taocan.get(i);

            if (taoCan.DishType_ID.equals(typeName)) {
                dish.Dish_Name = taoCan.Scomb_Name;
                dish.Dish_ID = taoCan.Scomb_ID;
                tcList.add(dish);
            }
        }

        return tcList;
    }

    /**
     * Uses the application context, so the request does not depend on the dialog's Activity.
     */
    public void getGuQingList() {
        MyHttpUtil myHttpUtil = new MyHttpUtil(BaseApplication.getContext());
        myHttpUtil.GetNowGuQingCaiPin(new MyHttpUtil.notifyNowGuQingCaiPinListener() {
            @Override
            public void getNowGuQingDishInfo(String dtString) {
                Gson gson = new Gson();
                //fromJson的第二个参数是Type而不是Class
                Type type = new TypeToken<List<GuQingDish>>() {
                }.getType();
                guQingDishList=gson.fromJson(dtString, type);
                // Replaces the adapter's GuQing list and redraws every row, because any row's
                // state may have changed.
                adapter.setGuQingDishList(guQingDishList);
                adapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * show() runs before the content view is set; the window is then sized to full width and
     * content height, anchored to the bottom, and given a transparent background. It returns this
     * so calls can be chained.
     */
    public GuQingDialog showDialog() {
        show();
        Window window = getWindow();
        window.setContentView(v);
        WindowManager.LayoutParams attributes;
        if (window != null) {
            attributes = window.getAttributes();
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            attributes.gravity = Gravity.BOTTOM;
            attributes.windowAnimations = R.style.BottomDialogStyle;

            window.setAttributes(attributes);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        return this;
    }

    /**
     * Only clears the text; the list is filtered again only on the next search action or spinner
     * pick.
     */
    @OnClick(R.id.delete)
    public void onViewClicked() {
        txtSearchKey.setText("");
    }

    /**
     * Also closes the count-input dialog when one has been opened.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (tipsEditDialog != null)
            tipsEditDialog.dismiss();
    }

    /**
     * Only the SET_GUQING flag is handled. runOnUiThread runs the work at once on the UI thread,
     * or posts it there from any other thread.
     */
    @Override
    public void backResult(String result, int flag) {
        // 设置沽清请求的返回
        if (flag == MyHttpUtil.SET_GUQING) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (sureListener != null) {
                        sureListener.onsure();
                        // The GuQing list is reloaded only when a listener has been registered.
                        getGuQingList();
                    }
                }
            });
        }
    }

    /**
     * Called after the set request reports back to backResult.
     */
    public interface SureListener {
        void onsure();
    }

    public SureListener sureListener;

    public void setSureListener(SureListener sureListener) {
        this.sureListener = sureListener;
    }
}
