/*
 * Mutable holder pairing an int status with a JieSuanModel; the constructor sets both, setters can
 * replace either, and neither value is checked.
 */
package com.pellatra.events;

import com.pellatra.model.JieSuanModel;

public class JieSuanEvent {
    private  int status;
    private JieSuanModel jieSuanModel;

    public JieSuanEvent(int status, JieSuanModel jieSuanModel) {
        this.status = status;
        this.jieSuanModel = jieSuanModel;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public JieSuanModel getJieSuanModel() {
        return jieSuanModel;
    }

    public void setJieSuanModel(JieSuanModel jieSuanModel) {
        this.jieSuanModel = jieSuanModel;
    }
}
