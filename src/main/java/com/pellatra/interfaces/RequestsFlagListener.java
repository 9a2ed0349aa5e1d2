/*
 * Callback pair, each taking a string and an int requestFlag: backResult and error.
 */
package com.pellatra.interfaces;

public interface RequestsFlagListener {

    void backResult(String s, int requestFlag);

    void error(String s, int requestFlag);


}
