/*
 * Delivers one list of string results through get.
 */
package com.sdk.tysdk.interfaces;

import java.util.List;

public interface OnYSCB {

    void get(List<String> result);

}
