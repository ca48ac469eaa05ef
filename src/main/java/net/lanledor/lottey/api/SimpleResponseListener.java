/*
 * Base listener whose callbacks are empty for subclasses to override, as LogoActivity does; its
 * one behaviour is keeping the Future passed to requestCancle in the public ft field.
 */
package net.lanledor.lottey.api;

import java.util.concurrent.Future;

import net.lanledor.lottey.api.result.ExcuterResult;

public class SimpleResponseListener implements ApiResponseListener {
	public Future<ExcuterResult> ft;

	@Override
	public void onGetResult(String responsCode, ExcuterResult er) {

	}

	@Override
	public void onWrongResponse(String responsCode, ExcuterResult er) {
	}

	@Override
	public void requestCancle(Future<ExcuterResult> ft) {
		this.ft = ft;
	}

	@Override
	public void cancle() {
	}

}
