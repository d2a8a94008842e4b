/*
 * Serializable marker message with no fields, whose type alone carries its meaning.
 */
package com.sdk.tysdk.event;

import java.io.Serializable;

public class ClosAllEvent implements Serializable {
}
