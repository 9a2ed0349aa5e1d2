/*
 * Click listener taking an item position, or a position plus cpos.
 */
package com.pellatra.events;

public interface RecyclerViewItemClick {
    void onItemClick(int pos);
    void onItemClick(int pos,int cpos);
}
