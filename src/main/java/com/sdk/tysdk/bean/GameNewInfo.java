/*
 * Serializable pair of strings giving a game's name and its icon, filled field by field.
 */
package com.sdk.tysdk.bean;

import java.io.Serializable;

public class GameNewInfo implements Serializable {
    public String icon;//游戏图标
    public String name;//游戏名
}
