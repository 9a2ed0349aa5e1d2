/*
 * Callback whose backResult receives an AgentDish list, an int status and an error string.
 */
package com.pellatra.interfaces;

import com.pellatra.base.AgentDish;

import java.util.List;

public interface GetOrderDishIdListListener {
    void backResult(List<AgentDish> agentDishList, int status, String error);
}
