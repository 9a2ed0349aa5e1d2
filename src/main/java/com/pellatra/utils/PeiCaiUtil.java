/*
 * Builds and searches lists of side dishes. getAllPcList turns each dish in SharedData.dishes with
 * IsPeiCai == 1 into a Pcenity with state "1". getPcenityList filters by quick code. It uses the
 * earlier result pcenityList when that list is non-empty, otherwise pelist. If pelist is also
 * empty, it builds a full list and first marks the dishes already picked in pcDishList.
 */
package com.pellatra.utils;

import com.pellatra.entity.Dish;
import com.pellatra.lib.SharedData;
import com.pellatra.order.PcDish;
import com.pellatra.order.Pcenity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PeiCaiUtil {
    /**
     * 搜索符合查询条件的配菜
     */
    public static List<Pcenity> getPcenityList(String searchString, List<Pcenity> pelist, List<PcDish> pcDishList, List<Pcenity> pcenityList) {
        List<Pcenity> pe = new ArrayList<>();
        // When an earlier search has results, those are narrowed further. pelist is rebuilt only
        // when both lists are empty.
        if (pcenityList.size() == 0) {//搜索无结果  用当前配菜列表
            if (pelist.size() == 0) {
                // Reassigns only the local parameter, so the caller's list is left as it was.
                pelist = getAllPcList();
                for (int i = 0; i < pelist.size(); i++) {
                    Pcenity p = pelist.get(i);
                    for (int k = 0; k < pcDishList.size(); k++) {
                        PcDish pd = pcDishList.get(k);
                        // Matching is by name, not id. The first selection with that name sets
                        // state "0" and copies its chosen count, and break skips any later one.
                        if (p.ZF_Name.equals(pd.getSelectDishName())) {
                            p.state = "0";
                            p.Dish_num = pd.getSelectDishNum();
                            break;
                        }
                    }
                }
            }
            for (int i = 0; i < pelist.size(); i++) {
                Pcenity p = pelist.get(i);
                // searchString is a regular expression, so characters such as ( or * act as regex
                // syntax and an invalid pattern throws PatternSyntaxException. find() matches
                // anywhere in the code, ignoring case; for example "tg" matches "XTGD".
                Pattern pattern = Pattern.compile(searchString, Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(p.QuickCode);
                if (matcher.find()) {
                    pe.add(p);
                }
            }
        } else {
            // Applies the same quick-code filter to the earlier results.
            for (int i = 0; i < pcenityList.size(); i++) {
                Pcenity p = pcenityList.get(i);
                Pattern pattern = Pattern.compile(searchString, Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(p.QuickCode);
                if (matcher.find()) {
                    pe.add(p);
                }
            }
        }
        return pe;
    }

    /**
     * 获取所有的配菜列表
     */
    public static List<Pcenity> getAllPcList() {
        List<Pcenity> peiCaiList = new ArrayList<>();
        //转换配菜数据格式
        for (int j = 0; j < SharedData.dishes.size(); j++) {
            Dish dish = SharedData.dishes.get(j);
            // Only dishes flagged with 1 become side dishes. Dish_num keeps its default here and
            // is set only when a selection is matched in getPcenityList.
            if (dish.IsPeiCai == 1) {
                Pcenity model = new Pcenity();
                model.ZF_ID = dish.Dish_ID;
                model.AddMoneyPer = dish.Dish_SalePrice;
                model.ZF_Name = dish.Dish_Name;
                model.state = "1";
                model.QuickCode = dish.Dish_QuickCode;
                peiCaiList.add(model);
            }
        }
        return peiCaiList;
    }
}
