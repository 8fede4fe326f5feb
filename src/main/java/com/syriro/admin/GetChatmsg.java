package com.syriro.admin;

/**
 * Firebase model for one chat message; the no-argument constructor and setters let the database
 * map the "msg", "time" and "mobile" fields that ChatArea writes.
 */
public class GetChatmsg {
    private String Msg,Time,Mobile;

    /**
     * getValue builds the model through this constructor before calling the setters; without it
     * reading a message fails.
     */
    public GetChatmsg() {

    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }
}
