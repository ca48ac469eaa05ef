/*
 * Performs blocking HTTP calls through the Apache HttpClient and downloads files through
 * HttpURLConnection. Each request method builds a fresh client from makeHttpParams and appends
 * query parameters with makeQurryUrl. It then executes the request and fills an HttpResult with
 * the status code, whatever HttpResult.parseDateFrom takes from the response, and the body decoded
 * in the charset getContentCharSet picks. Caught failures are printed, so callers get back an
 * HttpResult that holds only what was set before the failure.
 */
package net.lanledor.lottey.api.http;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.text.MessageFormat;
import java.util.List;

import net.lanledor.lottey.api.result.HttpResult;
import net.lanledor.lottey.api.task.HttpTask;

import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * Groups static request helpers; no method keeps per-call state in fields.
 */
public class HttpConnect {

	/**
	 * Log tag used by every Log call in this class.
	 */
	private static String TAG = "HttpConnect";

	private static final int REQUEST_TIMEOUT = 5 * 1000;// 设置请求超时5秒钟
	private static final int SO_TIMEOUT = 5 * 1000; // 设置等待数据超时时间5秒钟
	/**
	 * Charset used both for URL-encoding query values in makeQurryUrl and for multipart text parts
	 * in request.
	 */
	private static final String CHARSET = "utf-8";

	/**
	 * Builds new parameters for each client: 20-second connect and read timeouts, an 8 KB socket
	 * buffer, followed redirects, and a user agent whose {0} becomes the OS release and {1} the
	 * versionName of a fixed package. If that package is not installed, the exception is printed
	 * and {1} becomes an empty string.
	 */
	private static HttpParams makeHttpParams(Context context) {
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
		HttpConnectionParams.setSoTimeout(httpParams, 20000);
		HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
		HttpClientParams.setRedirecting(httpParams, true);
		String parttern = "Mozilla/5.0 (Linux; U; Android {0}; zh-cn; Build/JDQ39) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30 Love/{1}";
		String versionName = "";
		try {
			versionName = context.getPackageManager().getPackageInfo("a.lanledor.com", 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String userAgent = MessageFormat.format(parttern, Build.VERSION.RELEASE, versionName);
		HttpProtocolParams.setUserAgent(httpParams, userAgent);
		return httpParams;
	}

	/**
	 * 请求类型
	 */
	public static final int Http_get = 1;// get
	/**
	 * Type codes accepted by request's httpType parameter: get is 1, post 2 and put 3, while
	 * delete comes from HttpTask.
	 */
	public static final int Http_put = 3;// 修改
	public static final int Http_post = 2;// 新增

	/**
	 * 拼接拼接url
	 * 
	 * @param url
	 * @param params
	 * @return
	 * @throws UnsupportedEncodingException
	 */

	public static String makeQurryUrl(String url, List<NameValuePair> params) throws UnsupportedEncodingException {
		// A null or empty url, or null params, returns url unchanged. Names are appended raw and
		// only values are URL-encoded, with spaces becoming '+'.
		if (!TextUtils.isEmpty(url) && params != null) {
			if (url.contains("?")) {// 如果已经有?,就接着链接
				for (NameValuePair np : params) {
					url += "&" + np.getName() + "=" + URLEncoder.encode(np.getValue(), CHARSET);
				}
			} else {
				for (int i = 0; i < params.size(); i++) {
					NameValuePair np = params.get(i);
					if (i == 0) {
						url += "?" + np.getName() + "=" + URLEncoder.encode(np.getValue(), CHARSET);
					} else {
						url += "&" + np.getName() + "=" + URLEncoder.encode(np.getValue(), CHARSET);
					}
				}
			}
		}
		return url;
	}

	/**
	 * get请求
	 * 
	 * @param url
	 * @param params
	 * @return
	 */

	public static HttpResult requestForGet(Context context, String url, List<NameValuePair> params) {
		// hr is returned even on failure, holding only the fields set before the exception. The
		// status code is stored before the body is read, so a failure while reading the body still
		// leaves it set.
		HttpResult hr = new HttpResult();
		try {
			Log.d(TAG, "107" + url);
			url = makeQurryUrl(url, params);
			HttpGet httpRequest = new HttpGet(url);
			Log.d(TAG, "113");
			HttpParams httpParams = makeHttpParams(context);
			DefaultHttpClient client = new DefaultHttpClient(httpParams);
			HttpResponse response = client.execute(httpRequest);
			Log.d(TAG, "118" + url);
			hr.setSc(response.getStatusLine().getStatusCode());
			HttpResult.parseDateFrom(response, hr);
			HttpEntity entity = response.getEntity();
			// Decodes with the charset from the response's Content-Type, or UTF-8 otherwise. A
			// null entity makes getContentCharSet throw, and the final catch absorbs that.
			String result = EntityUtils.toString(entity, getContentCharSet(entity));
			hr.setResult(result);
			Log.d(TAG, "157" + result);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(TAG, "144");
		}
		return hr;

	}

	/**
	 * 获得String类型字符集
	 */
	private static String getContentCharSet(final HttpEntity entity) throws ParseException {
		// Rejects a null entity before any header access.
		if (entity == null) {
			throw new IllegalArgumentException("HTTP entity may not be null");
		}
		String charset = null;
		if (entity.getContentType() != null) {
			HeaderElement values[] = entity.getContentType().getElements();
			if (values.length > 0) {
				// Only the first element of Content-Type is consulted: "text/html; charset=gbk"
				// yields "gbk". A header without a charset, or no header at all, falls back to
				// UTF-8 below.
				NameValuePair param = values[0].getParameterByName("charset");
				if (param != null) {
					charset = param.getValue();
				}
			}
		}

		if (TextUtils.isEmpty(charset)) {
			// Default when no charset attribute is given.
			charset = "UTF-8";
		}

		return charset;
	}

	/**
	 * post请求
	 * 
	 * @param url
	 * @param params
	 * @return
	 */

	public static HttpResult requestForPost(Context context, String url, List<NameValuePair> params) {
		// Here params are sent as a UTF-8 form-encoded body rather than appended to the URL.
		HttpResult hr = new HttpResult();
		try {
			HttpPost httpRequest = new HttpPost(url);
			HttpEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
			httpRequest.setEntity(entity);
			HttpParams httpParams = makeHttpParams(context);
			HttpClient client = new DefaultHttpClient(httpParams);
			HttpResponse response = client.execute(httpRequest);
			// The status is recorded before the body is read, as in requestForGet.
			hr.setSc(response.getStatusLine().getStatusCode());
			HttpResult.parseDateFrom(response, hr);
			String result = EntityUtils.toString(response.getEntity(), getContentCharSet(response.getEntity()));// 获取结果（json字符串）
			hr.setResult(result);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return hr;
	}

	/**
	 * 提交上传图片
	 * 
	 * @param reqUrl
	 *            图片上传服务器地址
	 * @param httpType
	 *            http请求类型
	 * @param qurryParams
	 *            get参数
	 * @param bodyParams
	 *            请求体参数
	 * @param files
	 *            文件
	 * @param fileType
	 *            文件字段名
	 * @return
	 */

	public static HttpResult request(Context context, String reqUrl, int httpType,
			List<NameValuePair> qurryParams, List<NameValuePair> bodyParams, List<File> files, String fileType) {

		// If encoding the query fails, reqUrl keeps its original value because the assignment
		// never happens.
		HttpResult hr = new HttpResult();
		try {
			reqUrl = makeQurryUrl(reqUrl, qurryParams);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		HttpRequestBase httpRequest = null;
		// Unknown httpType values fall back to POST. Delete is matched through HttpTask's
		// constant, which must differ from 1, 2 and 3 for this switch to compile.
		switch (httpType) {
		case Http_get:
			httpRequest = new HttpGet(reqUrl);
			break;
		case Http_post:
			httpRequest = new HttpPost(reqUrl);
			break;
		case Http_put:
			httpRequest = new HttpPut(reqUrl);
			break;
		case HttpTask.HTTP_REQEST_TYPE_DELETE:
			Log.d(TAG, "332HttpDelete");
			httpRequest = new HttpDelete(reqUrl);
			break;
		default:
			httpRequest = new HttpPost(reqUrl);
			break;
		}
		HttpParams httpParams = makeHttpParams(context);
		// The multipart entity is built for every type but attached only for post and put below,
		// so a DELETE or a fallback POST is sent without this body.
		MultipartEntity reqEntity = new MultipartEntity();

		if (files != null && files.size() > 0) {
			for (int i = 0; i < files.size(); i++) {
				// Every file is added under the same field name, fileType, with the MIME type
				// "image". The log shows the size in whole KB, so 5000 bytes logs as 4.
				FileBody fileBody = new FileBody(files.get(i), "image");
				reqEntity.addPart(fileType, fileBody);
				Log.d(TAG, "fileBody" + fileBody.getFilename() + fileBody.getContentLength() / 1024 + "");
			}
		}
		if (bodyParams != null) {
			try {
				for (NameValuePair param : bodyParams) {
					String value = param.getValue();
					// Null or empty values are skipped, so such fields are absent from the body
					// rather than sent empty.
					if (!TextUtils.isEmpty(value)) {
						reqEntity.addPart(param.getName(), new StringBody(value, Charset.forName(CHARSET)));
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// Only post and put carry the multipart body; each cast matches the class the first
		// switch built for that type.
		switch (httpType) {
		case Http_get:
			break;
		case Http_post:
			((HttpPost) (httpRequest)).setEntity(reqEntity);
			break;
		case Http_put:
			((HttpPut) (httpRequest)).setEntity(reqEntity);
			break;
		default:
			break;
		}
		Log.d(TAG, "332");
		// android请求超时处理
		HttpConnectionParams.setConnectionTimeout(httpParams, REQUEST_TIMEOUT);
		// The connect and read limits are cut to 5 seconds here, replacing the 20 seconds that
		// makeHttpParams set, for this client only.
		HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);
		HttpClient client = new DefaultHttpClient(httpParams);

		try {
			Log.d(TAG, "338" + httpRequest.getURI());
			HttpResponse response = client.execute(httpRequest);
			Log.d(TAG, "342" + response);
			hr.setSc(response.getStatusLine().getStatusCode());
			HttpResult.parseDateFrom(response, hr);
			String result = EntityUtils.toString(response.getEntity(), getContentCharSet(response.getEntity()));// 获取结果（json字符串）
			Log.d(TAG, hr.getSc() + "hr.getSc()result=" + result);
			hr.setResult(result);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			// Shutting down the connection manager releases this client's connections whether or
			// not execution succeeded. By then the body has already been read into a string.
			client.getConnectionManager().shutdown();
		}
		return hr;
	}

	/**
	 * 下载文件
	 * 
	 * @param fileName
	 *            下载的文件名称
	 * @param file_url
	 *            下载的路径
	 * @param parentPath
	 *            文件存储的目录
	 * @return
	 */

	public static boolean donwLoadFile(Context context, String fileName, String file_url, String parentPath) {
		// Returns true only after the whole body has been copied. A null url and each caught
		// failure return false.
		BufferedOutputStream fileOutput = null;
		HttpURLConnection urlConnection = null;
		if (file_url == null) {
			return false;
		}
		Log.d(TAG, file_url + "");
		File destFileDir = new File(parentPath);
		if (!destFileDir.exists()) {
			destFileDir.mkdirs();
		}// 如果存放路径不存在，则重建
		// The path is built by plain concatenation, so parentPath must end with a separator, as in
		// "/sdcard/dl/" + "a.apk".
		File destFile = new File(parentPath + fileName);// 创建目的文件(路径+文件名)
		Log.d(TAG, destFile.getAbsolutePath() + "");
		try {
			// 下载文件
			URL url = new URL(file_url);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setReadTimeout(SO_TIMEOUT);
			// getResponseCode sends the request and the code is only logged. For error statuses,
			// getInputStream below throws an IOException.
			int statusCode = urlConnection.getResponseCode();
			Log.d(TAG, statusCode + "");
			// 从输入流读取数据写入文件
			InputStream downloadFile = new BufferedInputStream(urlConnection.getInputStream(), 1024);
			fileOutput = new BufferedOutputStream(new FileOutputStream(destFile), 1024);
			int downByte;
			// Copies one byte per read call; the 1 KB buffers on both streams keep these calls
			// from reaching the socket and the disk byte by byte.
			while ((downByte = downloadFile.read()) != -1) {
				fileOutput.write(downByte);
			}
			// The finally block still runs after this return, and its close flushes the last
			// buffered bytes to the file.
			return true;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			try {
				// If fileOutput is still null or closing it fails, the partial file is deleted and
				// the result of delete is logged.
				fileOutput.close();
			} catch (Exception e2) {
				boolean delStatus = destFile.delete();
				Log.e(TAG, "下载文件过程出错，试图删除文件，返回值为" + delStatus);
			}
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
			if (fileOutput != null) {
				try {
					fileOutput.close();
				} catch (IOException e) {
					Log.e(TAG, "下载文件过程出错， " + e);
				}
			}
		}
		return false;
	}
}
