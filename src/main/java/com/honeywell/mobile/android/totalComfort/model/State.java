package com.honeywell.mobile.android.totalComfort.model;

/**
 * One state or province choice of the contractor form; position is its index in the list.
 */
public class State {

    private String code;
    private String name;
    /**
     * Has only a setter and stays 0 until set. Unlike the other models, State is not Serializable.
     */
    private int position;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
