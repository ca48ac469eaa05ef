package net.lanledor.lottey.api.bean;

import com.google.gson.JsonElement;

/**
 * The API's envelope; info holds the answer itself.
 */
public class Data {
	private JsonElement info;

	public JsonElement getInfo() {
		return info;
	}
}
