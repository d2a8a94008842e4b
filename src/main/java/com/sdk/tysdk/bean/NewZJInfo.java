/*
 * Serializable set of account and game display strings, plus two int flags for a new-message
 * marker.
 */
package com.sdk.tysdk.bean;

import java.io.Serializable;

public class NewZJInfo implements Serializable {
    public String balance;
    public String game_icon;
    public String game_name;
    public String mem_id;
    public String tyb_num;
    public String avatar;
    public String nickname;

    public int hasnewnotice;//有无新消息  0：无  1：有
    public int redindex;//规则 hasnewnotice为1的时候有值  0:文字红点  1:数字红点
}
