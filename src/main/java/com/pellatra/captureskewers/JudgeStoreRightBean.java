package com.pellatra.captureskewers;

/**
 * Holds a result code, a message and a Data block with an int Auth and a ValidDate string, exposed
 * through plain getters and setters with no checks.
 */
public class JudgeStoreRightBean {

    private int ResultCode;
    private String Message;
    private DataBean Data;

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

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    /**
     * DataBean is an inner, non-static class, so constructing one directly needs an enclosing
     * JudgeStoreRightBean instance.
     */
    public class DataBean {

        private int Auth;
        private String ValidDate;

        public int getAuth() {
            return Auth;
        }

        public void setAuth(int Auth) {
            this.Auth = Auth;
        }

        public String getValidDate() {
            return ValidDate;
        }

        public void setValidDate(String ValidDate) {
            this.ValidDate = ValidDate;
        }
    }
}
