/*
 * Callback contract for a page's load start, finish and error, each passed the page URL.
 */
package org.apache.cordova.inteface;

public interface WebViewInterface {

	void onPageFinishedLoading(String url);

	void onReceivedError(String url);

	void onPageStarted(String url);

}
