package com.sdk.tysdk.event;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Image viewer request; imgs is a comma-separated list and position is the starting index.
 */
public class OpenImagsEvent implements Serializable {
    public String imgs;
    public int position;

    public OpenImagsEvent(String imgs, int position) {
        this.imgs = imgs;
        this.position = position;
    }

    /**
     * Null or empty imgs gives an empty list; "a,,b" gives a, "", b because empty parts in the
     * middle are kept.
     */
    public ArrayList<String> getImags() {
        ArrayList<String> temp = new ArrayList<>();
        if (!TextUtils.isEmpty(imgs)) {
            if (imgs.contains(",")) {
                // Trailing empty parts are dropped by split, so "a,b," gives two entries.
                String[] split = imgs.split(",");
                if (split != null) {
                    for (String s : split) {
                        temp.add(s);
                    }
                }
            } else {
                temp.add(imgs);
            }
        }
        return temp;
    }
}
