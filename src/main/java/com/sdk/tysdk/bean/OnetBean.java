/*
 * Serializable top-level wrapper that pairs an OnetResult with an OnetError through plain getters
 * and setters, in the JSON shape shown below.
 */
package com.sdk.tysdk.bean;

import java.io.Serializable;

/**
 * {"result":{"data":[]},"error":{"code":200}}
 */
public class OnetBean implements Serializable {
    private OnetResult result;
    private OnetError error;

    public OnetResult getResult() {
        return result;
    }

    public void setResult(OnetResult result) {
        this.result = result;
    }

    public void setError(OnetError error) {
        this.error = error;
    }

    public OnetError getError() {
        return error;
    }
}
