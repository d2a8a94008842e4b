package com.sdk.tysdk.bean;

import java.io.Serializable;

/**
 * The game's extra login data ("pokergame" in the user info), handed on to the game as it came.
 */
public class LoginOtherParam implements Serializable {
}
