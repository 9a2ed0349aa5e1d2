/*
 * Generic server reply envelope holding a ResultCode, a typed Data payload and a Message, with
 * getters and setters exposed under the names code, data and msg.
 */
package com.pellatra.kdsserver;

public class BaseResponse<T> {

    /**
     * ResultCode : 0
     * Data : null
     * Message :
     */
    public int ResultCode;
    public T  Data;
    public String Message;

    /**
     * Zero is the only success value; any other code, negative included, counts as failure.
     */
    boolean isSuccess() {
        return ResultCode==0;
    }

    public int getCode() {
        return ResultCode;
    }

    public void setCode(int ResultCode) {
        this.ResultCode = ResultCode;
    }


    public T getData() {
        return Data;
    }

    public void setData(T Data) {
        this.Data = Data;
    }

    public String getMsg() {
        return Message;
    }

    public void setMsg(String Message) {
        this.Message = Message;
    }

}
