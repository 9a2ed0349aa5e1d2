/*
 * Sorts Dish objects by Dish_QuickCode length, shortest first; a null code throws
 * NullPointerException.
 */
package com.pellatra.order;

import com.pellatra.entity.Dish;

import java.util.Comparator;

public class YMComparator implements Comparator<Dish>
{
    @Override
    public int compare(Dish d1,Dish d2)
    {
        //如果d1的length大于d2的length，则返回正数，即排在右边
        return  (d1.Dish_QuickCode.length()-d2.Dish_QuickCode.length());
    }
}
