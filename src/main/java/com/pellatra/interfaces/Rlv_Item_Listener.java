/*
 * Callback interface whose rlvItemClick method receives one int position.
 */
package com.pellatra.interfaces;

public interface Rlv_Item_Listener {
    void rlvItemClick(int position);
}
