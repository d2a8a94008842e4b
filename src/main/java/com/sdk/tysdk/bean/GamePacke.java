/*
 * Serializable list wrapper whose entries each describe one gift offer, along with its game, stock
 * counts and download details.
 */
package com.sdk.tysdk.bean;

import java.io.Serializable;
import java.util.List;

public class GamePacke implements Serializable {

    public List<Datalist> datalist;

    public static class Datalist implements Serializable {
        public int app_id;
        public int gift_id;
        public String name;
        public String create_time;
        public int category;
        public String start_time;
        public String end_time;
        public String title;
        public int remain;
        public int total;
        public String code;
        public String packagename;
        public String icon;
        public String size;
        public String androidurl;
        public int game_id;
        public String game_name;
        public String hasgetgift;
        public String content;
        /**
         * Defaults to false and is set only by the one-argument constructor, so a list can hold a
         * flag-only entry with every other field left at its default.
         */
        public boolean isNoMore;

        /**
         * Leaves every field at its default, to be filled in afterwards.
         */
        public Datalist() {
        }

        public Datalist(boolean isNoMore) {
            this.isNoMore = isNoMore;
        }
    }
}
