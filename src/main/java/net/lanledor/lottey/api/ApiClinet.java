/*
 * Lazily created singleton that runs HttpTask objects on a shared pool of four threads. doHttpTask
 * submits the task and then hands the same task, as a Future, to the listener so its result can
 * later be reached or cancelled.
 */
package net.lanledor.lottey.api;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import net.lanledor.lottey.api.result.ExcuterResult;
import net.lanledor.lottey.api.task.HttpTask;

/**
 * 网络请求类
 * 
 */
public class ApiClinet {
	private ExecutorService exu;
	private static ApiClinet apiClinet;
	private static final String TAG = "ApiClinet";

	/**
	 * 获取apiclinet对象
	 */
	public static ApiClinet getInstance() {
		if (apiClinet == null) {
			apiClinet = new ApiClinet();
			apiClinet.exu = Executors.newFixedThreadPool(4);
		}
		return apiClinet;
	}

	/**
	 * 提交请求任务，并把返回的Future交给listener
	 */
	public void doHttpTask(HttpTask ht, SimpleResponseListener listener) {
		exu.execute(ht);
		Future<ExcuterResult> ft = ht;
		listener.requestCancle(ft);
	}

}
