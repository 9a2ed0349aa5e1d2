/*
 * Shows each "choose N of M" group of a set meal as a row holding a two-column grid of candidate
 * dishes: the group's own dish plus replacement dishes found in SharedData.selectDish and
 * SharedData.dishes. showTcSelectDish builds each group's candidate list once and caches it by
 * ScombXDish_ID. The per-dish selectNum counts live on those cached objects, so they survive
 * rebinding until setData clears the cache. Clicks in the inner HorizontalAdapter come back
 * through notifySelectNum, which enforces the group maximum and the single-select setting, reports
 * markup through OnMarkupPriceListener, may ask for a zuofa, and then updates counts and labels.
 * getRealSelectedMultiDish expands the cached selections into one dish object per selected unit.
 */
package com.pellatra.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellatra.R;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.dialog.NewTaoCanChooseZuofaDialog;
import com.pellatra.entity.Dish;
import com.pellatra.entity.TaoCanDish;
import com.pellatra.entity.TaoCanItemZuofa;
import com.pellatra.entity.TaoCanSelectDish;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.SharedData;
import com.pellatra.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TaoNChooseNDishAdapter extends RecyclerView.Adapter<TaoNChooseNDishHolder> {
    // 缓存已生成的分组菜品列表，key为分组标识（ScombXDish_ID），value为对应的菜品列表
    private Map<String, List<TaoCanDish>> groupDishCache = new HashMap<>();
    /**
     * These are the group header dishes; Memo_1 of each holds the group's maximum selection count
     * as an integer string.
     */
    List<TaoCanDish> data = new ArrayList<>();
    Context context;

    //加价
    private OnMarkupPriceListener priceListener;

    /**
     * 构造函数，初始化上下文和加价监听
     */
    public TaoNChooseNDishAdapter(Context context, OnMarkupPriceListener priceListener) {
        this.context = context;
        this.priceListener = priceListener;
    }

    @Override
    public TaoNChooseNDishHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_nchoosendish, viewGroup, false);
        TaoNChooseNDishHolder taoNChooseNDishHolder = new TaoNChooseNDishHolder(view);
        // Each holder owns one inner adapter for its lifetime; binding only swaps that adapter's
        // data and click listener.
        taoNChooseNDishHolder.horizontalAdapter = new HorizontalAdapter(context);
        taoNChooseNDishHolder.rv_horizontal.setLayoutManager(new GridLayoutManager(context, 2));
        taoNChooseNDishHolder.rv_horizontal.setAdapter(taoNChooseNDishHolder.horizontalAdapter);

        return taoNChooseNDishHolder;
    }

    @Override
    public void onBindViewHolder(final TaoNChooseNDishHolder holder, final int i2) {
        // Integer.parseInt below throws NumberFormatException if Memo_1 is null or not an integer,
        // which aborts the bind.
        final TaoCanDish taoCanDish = data.get(i2);
        // 获取该分组可选菜品最大数量
        final int groupMaxNum = Integer.parseInt(taoCanDish.getMemo_1());
        // 展开分组菜品（包含可替代菜品）
        final List<TaoCanDish> final_groupDishList = showTcSelectDish(taoCanDish);

        holder.horizontalAdapter.setData(final_groupDishList);
        // For example, a group with 4 candidates and Memo_1 "2" shows "4选2".
        holder.tv.setText(final_groupDishList.size() + "选" + groupMaxNum);

        // 首次绑定时刷新一次已选数量与“还差N个”提示
        // 统计当前分组内已选中的菜品总数
        int currentSelectCount = getGroupSelectCount(final_groupDishList);
        // Counts are read from the cached list, so a row that is rebound still shows the
        // selections made earlier.
        refreshChooseText(holder, currentSelectCount, groupMaxNum);

        // 设置分组内某个菜品选择数量变化的监听回调
        // addNum：选择数量变化量（正数表示增加，负数表示减少），horizontalPos：该菜品在横向列表中的位置，clickDish：被选择的菜品对象
        holder.horizontalAdapter.setClickBtnListener(new HorizontalAdapter.ClickBtnListener() {
            // Both guards run before any state changes, so a rejected click only shows a toast and
            // leaves counts and price alone. With a maximum of 2 and 2 already chosen, another +1
            // gives 3 > 2 and is refused, while -1 gives 1 and passes.
            @Override
            public void notifySelectNum(final int addNum, final int horizontalPos, final TaoCanDish clickDish) {
                // 统计点击前该分组已选中的总数
                int selectCountBeforeClick = getGroupSelectCount(final_groupDishList);

                // 判断当前设置是否为单选
                boolean isSingleSelect = Boolean.parseBoolean(
                        AndroidUtils.getGlobalSetting(context, "isOpenTcItemOnlyOneSelect", false));

                // 如果该菜品已选数量为1且本次要再加选（addNum==1），则不允许重复选择
                if (isSingleSelect && clickDish.getSelectNum() == 1 && addNum == 1) {
                    // This blocks only the step from 1 to 2 units of the same dish. The setting is
                    // reread on every click, so a change to it applies immediately.
                    CommonTool.showtoast(context, "当前套餐不支持单品项多选");
                    return;
                }

                // 如果点击后分组选中的数量将超过最大可选数量，则不允许继续选择
                if (selectCountBeforeClick + addNum > groupMaxNum) {
                    CommonTool.showtoast(context, "只能选择" + groupMaxNum + "个菜品");
                    return;
                }

                // 计算本次加价变化
                double markupPrice = 0;
                // Memo_3 holds the per-unit markup; empty or unparsable text leaves markupPrice at
                // 0, so the price does not change.
                String memoPrice = clickDish.getMemo_3();
                if (!TextUtils.isEmpty(memoPrice)) {
                    try {
                        markupPrice = Double.parseDouble(memoPrice);
                    } catch (Exception ignored) {
                    }
                }
                // The sign follows addNum: a Memo_3 of "2.5" gives +2.5 on add and -2.5 on remove,
                // so the listener receives deltas to sum rather than a total.
                double price = markupPrice * addNum;
                // 通过监听器通知价格变化
                if (priceListener != null) {
                    priceListener.onPriceChange(price);
                }

                // 判断该菜品是否需要选择做法：IfZuoFa==1表示需要做法选择，且本次操作为增加1个
                if (clickDish.getScombXDish_IfZuoFa() == 1 && addNum == 1) {
                    Log.e("luofei---", "这个套餐子菜是个必选做法的菜！！！" + clickDish.toString());
                    // 弹出做法选择对话框
                    new NewTaoCanChooseZuofaDialog(context, clickDish, new NewTaoCanChooseZuofaDialog.SureZuoFaListener() {
                        @Override
                        public void sure(String zuofaIds, String zuofaName) {
                            // 将用户确认的做法添加到该菜品的做法列表中
                            TaoCanItemZuofa taoCanItemZuofa = new TaoCanItemZuofa(zuofaName, zuofaIds);
                            // Entries are appended, so each added unit contributes one zuofa entry
                            // in order; getRealSelectedMultiDish later pairs entry i with unit i.
                            List<TaoCanItemZuofa> zuofaList = clickDish.getTaoCanItemZuofaList();
                            zuofaList.add(taoCanItemZuofa);
                            clickDish.setTaoCanItemZuofaList(zuofaList);
                            // 更新该菜品的已选数量（累加addNum）
                            clickDish.setSelectNum(clickDish.getSelectNum() + addNum);
                            // 重新统计分组已选总数，刷新UI文本和横向列表
                            int selectCount = getGroupSelectCount(final_groupDishList);
                            refreshChooseText(holder, selectCount, groupMaxNum);
                            // Only the clicked cell is redrawn; the group's header label was
                            // refreshed just above.
                            holder.horizontalAdapter.notifyItemChanged(horizontalPos);
                            // 解锁点击事件，允许下一次点击
                            holder.horizontalAdapter.setClickLocked(false);
                        }
                    }).showDialog();
                    // 注意：此处不立即解锁，等待用户操作对话框后再解锁
                } else {
                    // 不需要选择做法时，直接更新选择数量
                    clickDish.setSelectNum(clickDish.getSelectNum() + addNum);
                    // 重新统计分组已选总数，刷新UI文本和横向列表
                    int selectCountAfterClick = getGroupSelectCount(final_groupDishList);
                    refreshChooseText(holder, selectCountAfterClick, groupMaxNum);
                    holder.horizontalAdapter.notifyItemChanged(horizontalPos);
                    // 解锁点击锁定，确保当前操作完成后不阻塞后续点击事件
                    holder.horizontalAdapter.setClickLocked(false);
                }
            }
        });
    }

    private void refreshChooseText(TaoNChooseNDishHolder holder, int currentSelectCount, int groupMaxNum) {
        // With a maximum of 3 and 1 selected, the label shows "还差2个" in black; at 3 or more it
        // shows "已选择" in orange.
        if (currentSelectCount >= groupMaxNum) {
            holder.tv_choosednum.setText("已选择");
            holder.tv_choosednum.setTextColor(Color.parseColor("#ff6600"));
        } else {
            holder.tv_choosednum.setText("还差" + (groupMaxNum - currentSelectCount) + "个");
            holder.tv_choosednum.setTextColor(Color.parseColor("#000000"));
        }
    }

    /**
     * Sums selectNum across the group's candidates, so several units of one dish each count;
     * counts of 2, 0 and 1 give 3.
     */
    private int getGroupSelectCount(List<TaoCanDish> groupDishes) {
        int total = 0;
        for (TaoCanDish temp : groupDishes) {
            total += temp.getSelectNum();
        }
        return total;
    }

    /**
     * 深度复制TaoCanDish对象，创建一个新的实例
     * 复制所有字段包括基本信息和做法列表
     *
     * @param taoCanDish 需要复制的源菜品对象
     * @return 复制后的新菜品对象
     */
    private TaoCanDish copyTaoCanDish(TaoCanDish taoCanDish) {
        // DishCode, QuickCode and DispalyOrder are not copied here, so showTcSelectDish sets
        // DishCode and QuickCode on the original's copy itself before sorting compares them.
        TaoCanDish temp = new TaoCanDish();
        temp.setScombXDish_ID(taoCanDish.getScombXDish_ID());
        temp.setScomb_ID(taoCanDish.getScomb_ID());
        temp.setMemo_1(taoCanDish.getMemo_1());
        temp.setMemo_2(taoCanDish.getMemo_2());
        temp.setMemo_3(taoCanDish.getMemo_3());
        temp.setScombXDish_Dish_ID(taoCanDish.getScombXDish_Dish_ID());
        temp.setScombXDish_Dish_Name(taoCanDish.getScombXDish_Dish_Name());
        temp.setScombXDish_Dish_Price(taoCanDish.getScombXDish_Dish_Price());
        temp.setScombXDish_Dish_Num(taoCanDish.getScombXDish_Dish_Num());
        temp.setScombXDish_Dish_TZS(taoCanDish.getScombXDish_Dish_TZS());
        temp.setScombXDish_Unit_Name(taoCanDish.getScombXDish_Unit_Name());
        temp.setScombXDish_IfSelect(taoCanDish.getScombXDish_IfSelect());
        temp.setScombXDish_IfZuoFa(taoCanDish.getScombXDish_IfZuoFa());
        temp.setScombXDish_ZuoFaName(taoCanDish.getScombXDish_ZuoFaName());
        temp.setScombXDish_ZuoFaID(taoCanDish.getScombXDish_ZuoFaID());
        temp.setSelectNum(taoCanDish.getSelectNum());

        // 创建新的做法列表，深度复制每个做法对象
        List<TaoCanItemZuofa> zuofas = new ArrayList<>();
        if (taoCanDish.getTaoCanItemZuofaList() != null) {
            for (TaoCanItemZuofa zuofa : taoCanDish.getTaoCanItemZuofaList()) {
                TaoCanItemZuofa temp2 = new TaoCanItemZuofa(zuofa.getZuoFaName(), zuofa.getZuoFaIds());
                zuofas.add(temp2);
            }
        }
        temp.setTaoCanItemZuofaList(zuofas);
        return temp;
    }

    private TaoCanDish buildReplaceDish(TaoCanDish taoCanDish, TaoCanSelectDish taoCanSelectDish, Dish dish) {
        // Builds a replacement candidate from three sources. Name, ID, codes, display order, price
        // and IfZuoFa come from the Dish. Group ID, Memo_1, Memo_2, unit and TZS come from the
        // group dish, so the candidate counts within the same group. Quantity, markup (Memo_3) and
        // the preset zuofa come from the TaoCanSelectDish link. The candidate starts at selectNum
        // 0, and no zuofa list is set.
        TaoCanDish temp = new TaoCanDish();
        temp.setCheck(false);
        temp.setSelectNum(0);
        temp.setScombXDish_Dish_Name(dish.Dish_Name);
        temp.setScombXDish_Dish_ID(dish.Dish_ID);
        temp.setScombXDish_Dish_TZS(taoCanDish.ScombXDish_Dish_TZS);
        temp.setScombXDish_Dish_Num((float) taoCanSelectDish.DishNumber);
        temp.setScombXDish_IfSelect(taoCanDish.ScombXDish_IfSelect);
        temp.setDishCode(dish.Dish_Code);
        temp.setDispalyOrder(dish.DisplayOrder);
        temp.setQuickCode(dish.Dish_QuickCode);

        temp.setScombXDish_ID(taoCanDish.ScombXDish_ID);
        temp.setScombXDish_IfZuoFa(dish.Dish_MakeType);
        temp.setScombXDish_Unit_Name(taoCanDish.ScombXDish_Unit_Name);
        temp.setScombXDish_Dish_Price("" + dish.getDish_SalePrice());
        temp.setScomb_ID(taoCanDish.Scomb_ID);
        temp.setMemo_1(taoCanDish.getMemo_1());
        temp.setMemo_2(taoCanDish.getMemo_2());
        temp.setMemo_3(taoCanSelectDish.Markup_price);
        temp.setScombXDish_ZuoFaName(taoCanSelectDish.Scomb_zuofaname);
        temp.setScombXDish_ZuoFaID(taoCanSelectDish.Scomb_zuofa_ID);

        return temp;
    }

    /**
     * 展开套餐子菜真实调用
     * <p>
     * 获取套餐或包子明细包含可替代的菜品列表。
     * 该方法会根据原始套餐/包子子菜信息查找对应的替代菜品项。
     *
     * @param orignnalTaoCanDish 原始套餐/包子子项菜品数据
     * @return 包含所有相关菜品的列表（原始子菜的副本及其所有替代菜品）
     * <p>
     * 通过SharedData获取选中的菜品对象，找到与orignnalTaoCanDish同一个 ScombXDish_ID的菜品项，并获取并添加所有替代菜品到结果列表中
     */
    public List<TaoCanDish> showTcSelectDish(TaoCanDish orignnalTaoCanDish) {
        // 获取用于分组的唯一标识
        String groupKey = orignnalTaoCanDish.ScombXDish_ID;
        // 如果缓存中已存在该分组的菜品列表，直接返回（避免重复遍历）
        if (groupDishCache.containsKey(groupKey)) {
            // Returning the cached list rather than building a fresh one is what keeps selectNum
            // and zuofa entries across binds, and it lets getRealSelectedMultiDish see the user's
            // choices.
            return groupDishCache.get(groupKey);
        }
        // 初始化本地结果变量
        List<TaoCanDish> results = new ArrayList<>();
        TaoCanDish tempTaoDish = copyTaoCanDish(orignnalTaoCanDish);
        // With empty codes, the group's own dish sorts before its replacements under quick-code
        // ordering, because "" compares lower than any non-empty string.
        tempTaoDish.setDishCode("");
        tempTaoDish.setQuickCode("");
        // 将原始菜品复制并添加到结果列表中
        results.add(tempTaoDish);
        try {
            // 遍历所有已选菜品数据
            for (TaoCanSelectDish taoCanSelectDish : SharedData.selectDish) {
                // 只处理与当前原始菜品ID匹配的替代菜品
                if (!orignnalTaoCanDish.ScombXDish_ID.equals(taoCanSelectDish.ScombXDish_ID)) {
                    continue;
                }
                // 遍历所有菜品数据，找到匹配的菜品详情
                for (Dish dish : SharedData.dishes) {
                    // 判断当前菜品是否为选定的替代菜品
                    if (!taoCanSelectDish.StandByDish_ID.equals(dish.Dish_ID)) {
                        continue;
                    }
                    // 构造并添加替代菜品
                    results.add(buildReplaceDish(orignnalTaoCanDish, taoCanSelectDish, dish));
                }
            }

            // In this stored setting, "0" (also the default) sorts by QuickCode; any other value
            // sorts by DispalyOrder, then by DishCode on ties.
            String packageReplaceDishOrderManner = (String) SharedPreferencesUtil.getData("PackageReplaceDishOrderManner", "0");

            if ("0".equals(packageReplaceDishOrderManner)) {
                // 排序
                Collections.sort(results, (o1, o2) -> o1.getQuickCode().compareTo(o2.getQuickCode()));
            } else {
                // 排序
                Collections.sort(results, (o1, o2) -> {

                    int i = Integer.compare(o1.getDispalyOrder(), o2.getDispalyOrder());

                    if (i == 0) {
                        i = o1.getDishCode().compareTo(o2.getDishCode());
                    }
                    return i;
                });
            }
        } catch (Exception e) {
            // After an exception, results keeps whatever was gathered so far, possibly unsorted,
            // and that list is still cached below.
            e.printStackTrace();
        }

        // 将结果存入缓存，供后续调用复用
        groupDishCache.put(groupKey, results);
        return results;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setData(List<TaoCanDish> data) {
        if (this.data != null) {
            this.data.clear();
            // addAll keeps the caller's element objects rather than copies, so the group header
            // dishes are shared with the caller.
            this.data.addAll(data);
        }
        // 菜单数据变化，清空缓存，因为分组菜品列表可能会变化
        groupDishCache.clear();
        // Clearing the cache also discards every selectNum and zuofa choice, so new data starts
        // with nothing selected.
        notifyDataSetChanged();
    }

    public List<TaoCanDish> getData() {
        // Returns a new list holding the same header objects.
        return new ArrayList<>(data);
    }

    /**
     * 获取真实的选中了菜品详情，也就是可替代菜品的详情数据
     * <p>
     * 遍历所有分组菜品，根据每个分组中菜品的选择数量（selectNum）和做法列表，
     * 复制出对应数量的TaoCanDish对象，并设置选择数量为1（代表每个独立选择），
     * 同时关联相应的做法信息（如果有）。
     *
     * @return 返回包含所有选中菜品详情的列表，每个TaoCanDish对象的selectNum都为1
     * <p>
     * 通过showTcSelectDish（groupDishCache缓存）获取分组菜品，筛选出所有已选择的菜品（选择数量>0），
     * 根据每个菜品的选择数量生成对应数量的独立菜品对象。
     */
    public List<TaoCanDish> getRealSelectedMultiDish() {
        // For example, a dish with selectNum 2 and one zuofa entry yields two copies with
        // selectNum 1. The first copy takes that entry's ID and name; the second keeps the
        // ScombXDish_ZuoFaID and ScombXDish_ZuoFaName the dish already had.
        List<TaoCanDish> list2 = new ArrayList<>();
        // 遍历 data 列表（原始套餐/包子子菜数据集）进行循环
        for (TaoCanDish taoCanDish : data) {
            // 通过原始子菜查找，如果选中的可替代菜品数量大于0才生效；并且此前缓存可替代的详情数据。
            List<TaoCanDish> list = showTcSelectDish(taoCanDish);

            // A group that was never bound has no cache entry, so it is built here with every
            // count at 0 and contributes nothing.
            for (TaoCanDish dish : list) {
                // 如果该替代菜品选择数量大于0，继续处理
                int selectNum = dish.getSelectNum();

                if (selectNum <= 0) {
                    continue;
                }

                List<TaoCanItemZuofa> zuofaList = dish.getTaoCanItemZuofaList();

                // 根据菜品的selectNum值，循环查看数量复制多份
                for (int i = 0; i < selectNum; i++) {
                    TaoCanDish temp = copyTaoCanDish(dish);
                    // 重置selectNum为1，确保每个独立菜品对象只选择一份
                    temp.setSelectNum(1);
                    // 如果有可用的做法选项，设置对应的做法信息，否则保持原始值
                    if (zuofaList != null && i < zuofaList.size()) {
                        temp.setScombXDish_ZuoFaID(zuofaList.get(i).getZuoFaIds());
                        temp.setScombXDish_ZuoFaName(zuofaList.get(i).getZuoFaName());
                    }
                    list2.add(temp);
                }
            }


        }
        return list2;
    }

    /**
     * 用于传递每个套餐品加价单项动态计算的瞬时回调函数
     */
    public interface OnMarkupPriceListener {
        /**
         * markupPriceNum is the signed change from a single click, not a running total.
         */
        void onPriceChange(double markupPriceNum);
    }
}
