/*
 * Supplies wheel items as strings by index, their count, and a maximum length.
 */
package com.pellatra.wheel;

public interface WheelAdapter {
    String getItem(int index);
    
    int getItemsCount();
    
    int getMaximumLength();
}
