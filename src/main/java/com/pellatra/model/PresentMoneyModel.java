/*
 * Holds an amount and a score with getters only; the class itself never assigns them.
 */
package com.pellatra.model;

/**
 * 充值/发卡赠送规则（GetPresentMoney 的 Data）：按卡号和卡等级赠送的金额与积分。
 */
public class PresentMoneyModel {
    private double Money;
    private int Score;

    public double getMoney() {
        return Money;
    }

    public int getScore() {
        return Score;
    }
}
