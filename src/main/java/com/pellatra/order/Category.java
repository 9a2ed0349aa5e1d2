/*
 * Holds a header name and the rows added under it, addressed as one run of positions with the
 * header first, so CategoryAdapter can flatten several sections into one list. For items "a" and
 * "b", positions 0, 1 and 2 give the name, "a" and "b", and the count is 3.
 */
package com.pellatra.order;

import java.util.ArrayList;
import java.util.List;

/**
 * One section of a sectioned list: position 0 is the header (the category name), the following
 * positions are the items added with addItem.
 */
public class Category {
    private final String mCategoryName;
    private final List<String> mCategoryItem = new ArrayList<String>();

    public Category(String categoryName) {
        mCategoryName = categoryName;
    }

    public String getmCategoryName() {
        return mCategoryName;
    }

    public void addItem(String item) {
        mCategoryItem.add(item);
    }

    /**
     * Position 0 gives the name, position n gives the item added n-th.
     */
    public Object getItem(int position) {
        if (position == 0) {
            return mCategoryName;
        }
        return mCategoryItem.get(position - 1);
    }

    /**
     * The header counts as one row, so an empty category still has a count of 1.
     */
    public int getItemCount() {
        return mCategoryItem.size() + 1;
    }
}
