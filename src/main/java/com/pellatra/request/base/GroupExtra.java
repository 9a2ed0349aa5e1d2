/*
 * Response envelope for the entry-config request, filled by Gson from keys named exactly like the
 * fields. MyBaseHttpUtils reads Data only when ResultCode is 0. The fields are public and also
 * have accessors, so either route reads the same values.
 */
package com.pellatra.request.base;

public class GroupExtra {

    /**
     * ResultCode : int    返回状态 0成功
     * Message : string    错误信息
     * Data : BaseUrlBean   数据
     */

    public int ResultCode;
    public String Message;
    public BaseUrlBean Data;

    /**
     * Lets Gson create an empty instance before it fills the fields.
     */
    public GroupExtra() {
    }

    public GroupExtra(int resultCode, String message, BaseUrlBean data) {
        ResultCode = resultCode;
        Message = message;
        Data = data;
    }

    public int getResultCode() {
        return ResultCode;
    }

    public void setResultCode(int ResultCode) {
        this.ResultCode = ResultCode;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public BaseUrlBean getData() {
        return Data;
    }

    public void setData(BaseUrlBean Data) {
        this.Data = Data;
    }
}
