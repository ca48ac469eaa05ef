/*
 * Holds the parts of one HTTP response; parseDateFrom copies the first Date header into an
 * existing result.
 */
package net.lanledor.lottey.api.result;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * One HTTP answer: its status code, its body and its Date header.
 */
public class HttpResult {
	private int sc;
	private String result;
	private String date;

	public int getSc() {
		return sc;
	}

	public void setSc(int sc) {
		this.sc = sc;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getDate() {
		return date;
	}

	/**
	 * 读取应答的Date头
	 */
	public static void parseDateFrom(HttpResponse response, HttpResult hr) {
		Header header = response.getFirstHeader("Date");
		// With no Date header the field keeps its earlier value, which is null for a new result.
		if (header != null) {
			hr.date = header.getValue();
		}
	}
}
