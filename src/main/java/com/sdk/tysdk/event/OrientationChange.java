/*
 * Serializable message carrying one boolean, tag, set by the constructor.
 */
package com.sdk.tysdk.event;

import java.io.Serializable;

public class OrientationChange implements Serializable {
    public boolean tag;
    public OrientationChange(boolean tag){
        this.tag = tag;
    }
}
