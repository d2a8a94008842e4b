/*
 * Serializable list wrapper whose entries each describe one payment order: its number, two float
 * amounts, time, game, two int status codes and pay way.
 */
package com.sdk.tysdk.bean;

import java.io.Serializable;
import java.util.List;

public class GameRecord implements Serializable {

    public List<Datalist> datalist;

    public static class Datalist implements Serializable {
        public String order_no;
        public float amount;
        public float real_amount;
        public String create_time;
        public String game_name;
        public int status;
        public int cpstatus;
        public int game_id;
        /**
         * Starts as false for every new entry, and a caller sets it to mark a special entry.
         */
        public boolean noMore = false;
        public String payway;
    }
}
