/*
 * Callback interface whose orderDish method receives one AgentDish per call.
 */
package com.pellatra.interfaces;

import com.pellatra.base.AgentDish;

public interface AgentVoiceOrderListener {
    void orderDish(AgentDish dish);
}
