/*
 * Pair of a device call's result code and its description; both fields are set once in the
 * constructor and read directly.
 */
package com.pellatra.andex.model;

import com.pellatra.lib.Enum.E_RESPONSED_RESULT;

/**
 * Outcome of a device call: the result code and a description ("" on success).
 */
public class ResponsedResult {
    /**
     * Neither field is checked for null here.
     */
    public final E_RESPONSED_RESULT result;
    public final String desc;

    public ResponsedResult(E_RESPONSED_RESULT result, String desc) {
        this.result = result;
        this.desc = desc;
    }
}
