/*
 * Carries a comma-separated string of image entries with a start position, and splits the string
 * into a list when asked.
 */
package com.sdk.tysdk.event;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class OpenImagsEvent implements Serializable {
    public String imgs;
    public int position;

    public OpenImagsEvent(String imgs, int position) {
        this.imgs = imgs;
        this.position = position;
    }

    /**
     * Returns a new list on each call: empty for null or empty imgs, a single item when there is
     * no comma, otherwise the split parts. For example, "a,b," gives [a, b] because split drops
     * trailing empty strings, while "a,,b" keeps an empty middle item.
     */
    public ArrayList<String> getImags() {
        ArrayList<String> images = new ArrayList<>();
        if (!TextUtils.isEmpty(imgs)) {
            if (imgs.contains(",")) {
                String[] split = imgs.split(",");
                if (split != null) {
                    for (String s : split) {
                        images.add(s);
                    }
                }
            } else {
                images.add(imgs);
            }
        }
        return images;
    }
}
