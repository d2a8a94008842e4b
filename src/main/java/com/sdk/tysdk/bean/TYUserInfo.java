/*
 * Holds the logged-in player's id, nickname, name and identity, plus the game's extra login data.
 * The private fields have getters only. toString prints just the id, nickname and name.
 */
package com.sdk.tysdk.bean;

import java.io.Serializable;

/**
 * The logged-in player as user.getuserinfo returns it.
 */
public class TYUserInfo implements Serializable {
    private String mem_id;
    private String nickname;
    private String name;
    private String identity;
    public LoginOtherParam pokergame;

    public String getMem_id() {
        return mem_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getName() {
        return name;
    }

    public String getIdentity() {
        return identity;
    }

    @Override
    public String toString() {
        // identity and pokergame are left out, so logging this object does not print the identity
        // value.
        return "TYUserInfo{mem_id=" + mem_id + ", nickname=" + nickname + ", name=" + name + "}";
    }
}
