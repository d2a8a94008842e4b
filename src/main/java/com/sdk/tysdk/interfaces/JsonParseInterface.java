/*
 * Fills an object from JSON, builds JSON back, and returns getShotName.
 */
package com.sdk.tysdk.interfaces;

import org.json.JSONObject;

public interface JsonParseInterface {
	void parseJson(JSONObject json);
	JSONObject buildJson();
	String getShotName();
}
