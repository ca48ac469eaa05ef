package net.lanledor.lottey.api.result;

/**
 * What a request hands its listener: the body of the answer, or null when none came.
 */
public class ExcuterResult {
	private String result;

	public String getResult() {
		return result;
	}

	public static ExcuterResult parseErrorFromHttpResultCode(HttpResult hr) {
		ExcuterResult er = new ExcuterResult();
		er.result = hr.getResult();
		return er;
	}
}
