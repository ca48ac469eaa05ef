/*
 * Callback contract for one request: delivery of results and errors with a response code,
 * receiving the request's Future, and cancelling.
 */
package net.lanledor.lottey.api;

import java.util.concurrent.Future;

import net.lanledor.lottey.api.result.ExcuterResult;

public interface ApiResponseListener {
	// 这个接口是一套Listener的规范。 必须要具有的响应效果。

	// 获取返回数据
	public void onGetResult(String responsCode, ExcuterResult er);

	// 获取错误返回数据
	public void onWrongResponse(String responsCode, ExcuterResult er);

	// 取消请求
	public void requestCancle(Future<ExcuterResult> ft);

	// 取消并且销毁本次请求
	public void cancle();
}
