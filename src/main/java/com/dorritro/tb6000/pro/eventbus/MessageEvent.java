package com.dorritro.tb6000.pro.eventbus;

/**
 * EventBus message between screens: a type code (for example 9 Bluetooth off) and up to three
 * strings whose meaning depends on the type.
 */
public class MessageEvent {

    private int type;
    private String str1;
    private String str2;
    private String str3;

    public MessageEvent(int type, String str1, String str2, String str3) {
        this.type = type;
        this.str1 = str1;
        this.str2 = str2;
        this.str3 = str3;
    }

    public int getType() {
        return type;
    }

    public String getStr1() {
        return str1;
    }

    public String getStr2() {
        return str2;
    }

    public String getStr3() {
        return str3;
    }
}
