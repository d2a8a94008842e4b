/*
 * Holds an untyped data value and a sign string, and data can be read back either as JSON or as
 * plain text.
 */
package com.sdk.tysdk.bean;

import com.google.gson.Gson;

import java.io.Serializable;

public class OnetResult implements Serializable {
    private Object data;
    private String sign;

    /**
     * Re-serializes data with a new Gson instance and returns null when data is unset; for the
     * string abc this gives "abc" with quotes.
     */
    public String getData() {
        if(data == null){
            return null;
        }else{
            return new Gson().toJson(data);
        }
    }

    /**
     * Uses the object's own toString instead, so the string abc comes back without quotes and a
     * map or list is not JSON.
     */
    public String getStringData(){
        if(data == null){
            return null;
        }else{
            return data.toString();
        }
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
