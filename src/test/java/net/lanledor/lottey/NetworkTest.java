/*
 * Runs the HTTP layer against an ApiServer rooted in a temporary folder. Covered: query building,
 * each request method, status codes, UTF-8 pages without a charset, download and upload, the
 * asynchronous client's delivery of results, ads fetching and the ads popup, the sign-on lookup
 * parsers, and the file downloader's listeners. Each test gets a fresh server, created before and
 * stopped after it, whose public fields decide what it answers. Asynchronous work is awaited with
 * waitFor, which idles the main looper between polls so callbacks posted there can run.
 */
package net.lanledor.lottey;

import static net.lanledor.lottey.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lanledor.lottey.activity.MainActivity;
import net.lanledor.lottey.api.ApiClinet;
import net.lanledor.lottey.api.SimpleResponseListener;
import net.lanledor.lottey.api.http.HttpConnect;
import net.lanledor.lottey.api.request.GetAds;
import net.lanledor.lottey.api.request.GetIp;
import net.lanledor.lottey.api.request.GetVersion;
import net.lanledor.lottey.api.request.PostFile;
import net.lanledor.lottey.api.result.ExcuterResult;
import net.lanledor.lottey.api.task.HttpTask;
import net.lanledor.lottey.util.AdsPopwindowUtil;
import net.lanledor.lottey.util.FileDownLoader;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import stub.api.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
	/**
	 * Base URL of the server; expected file and package URLs are built from it.
	 */
	private static final String BASE = ApiServer.BASE;
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private ApiServer server;
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void startServer() throws Exception {
		// The tests expect files in the api folder to be reachable under /files/. Copying the logo
		// image there as ad1.png gives the ads and download tests a real image.
		server = new ApiServer(tmp.newFolder("api"));
		Files.write(new File(tmp.getRoot(), "api/ad1.png").toPath(), Files.readAllBytes(new File("src/main/res/drawable/logo.png").toPath()));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Builds a request task bound to a given listener, so call can create the listener before the
	 * task exists.
	 */
	interface Request {
		HttpTask make(SimpleResponseListener listener);
	}

	/** What the listener got: [0] "ok" or "wrong", [1] the body, [2] whether on the main thread. */
	private Object[] call(Request request) throws Exception {
		// An array lets the anonymous listener write results that this method reads; got[0] stays
		// null until either callback fires.
		final Object[] got = new Object[3];
		SimpleResponseListener listener = new SimpleResponseListener() {
			@Override
			public void onGetResult(String code, ExcuterResult er) {
				got[0] = "ok";
				got[1] = er.getResult();
				// Records whether the success callback ran on the main thread; the wrong-response
				// path leaves got[2] null.
				got[2] = Looper.myLooper() == Looper.getMainLooper();
			}

			@Override
			public void onWrongResponse(String code, ExcuterResult er) {
				got[0] = "wrong";
				got[1] = er.getResult();
			}
		};
		HttpTask task = request.make(listener);
		// doHttpTask must leave this same task in the listener's ft field.
		ApiClinet.getInstance().doHttpTask(task, listener);
		assertTrue(listener.ft == task);
		// Polls for up to ten seconds, idling the main looper, until one of the callbacks has
		// fired.
		waitFor(() -> got[0] != null);
		return got;
	}

	@Test
	public void adsAreFetchedCachedAndShownOnTheNextStart() throws Exception {
		// One ad: the image file name and the link that must open when the image is tapped.
		server.ads.add(new String[] { "ad1.png", "http://lotto.example/promo" });
		ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
		// The first start only fetches the ad info. The image must then land in the image loader's
		// disk cache before a later start can show it.
		waitFor(() -> AdsPopwindowUtil.getAdsInfo(app) != null);
		String pic = AdsPopwindowUtil.getAdsInfo(app).imagearray.get(0).getPic_url();
		assertEquals(BASE + "/files/ad1.png", pic);
		waitFor(() -> ImageLoader.getInstance().getDiskCache().get(pic).exists());
		// a popup that this start showed, had the image come in time, counts down and closes
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		PopupWindow earlier = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(earlier == null || !earlier.isShowing());
		first.pause().stop().destroy();

		// On the second start the cached ad must be showing after 150 ms, with the skip counter at
		// 4, dropping to 3 one second later.
		TestSupport.startMain();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		TextView skip = (TextView) popup.getContentView().findViewById(R.id.pop_ads_tv_skip);
		assertEquals("跳过  4", skip.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("跳过  3", skip.getText().toString());
		// Tapping the image opens the ad link; tapping skip then closes the popup.
		popup.getContentView().findViewById(R.id.pop_ads_iv).performClick();
		assertEquals("http://lotto.example/promo", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
		skip.performClick();
		assertFalse(popup.isShowing());
	}

	@Test
	public void emptyAdsListShowsNoPopup() throws Exception {
		// With no ads configured, the fetched info has an empty image list, and showAdsPopWindow
		// returns null instead of a popup.
		TestSupport.startMain();
		waitFor(() -> AdsPopwindowUtil.getAdsInfo(app) != null);
		assertTrue(AdsPopwindowUtil.getAdsInfo(app).imagearray.isEmpty());
		assertNull(AdsPopwindowUtil.showAdsPopWindow(TestSupport.startMain()));
	}

	@Test
	public void queryUrlsAndEachRequestMethod() throws Exception {
		List<NameValuePair> params = Arrays.<NameValuePair>asList(new BasicNameValuePair("k", "x y"), new BasicNameValuePair("n", "1"));
		// Values are form-encoded, so a space becomes +. Parameters are joined with & when the URL
		// already has a query, and null parameters leave the URL unchanged.
		assertEquals("a/b?k=x+y&n=1", HttpConnect.makeQurryUrl("a/b", params));
		assertEquals("a?p=1&k=x+y&n=1", HttpConnect.makeQurryUrl("a?p=1", params));
		assertEquals("a", HttpConnect.makeQurryUrl("a", null));

		server.latestVersion = "2.0";
		server.packageUrl = BASE + "/files/ad1.png";
		String url = BASE + "/api/api/system/AppInfo/getapp";
		List<NameValuePair> version = Arrays.<NameValuePair>asList(new BasicNameValuePair("versionName", "1.0"));
		assertTrue(HttpConnect.requestForGet(app, url, version).getResult().contains("\"enable\":true"));
		assertEquals(200, HttpConnect.requestForPost(app, url + "?versionName=1.0", version).getSc());
		// Types 1 to 4 must each get 200 from the version endpoint. An unknown path must give 404,
		// and the Http_post and Http_put constants must reach the server as POST and PUT.
		for (int type = 1; type <= 4; type++) {
			assertEquals(200, HttpConnect.request(app, url, type, version, version, null, null).getSc());
		}
		assertEquals(404, HttpConnect.request(app, BASE + "/nothing", 1, null, null, null, null).getSc());
		HttpConnect.request(app, url, HttpConnect.Http_post, null, version, null, null);
		assertEquals("POST", server.lastMethod);
		HttpConnect.request(app, url, HttpConnect.Http_put, null, version, null, null);
		assertEquals("PUT", server.lastMethod);
		// a page in UTF-8 that names no charset
		server.gatewayId = "体彩云网关";
		server.gatewayPage = true;
		String auth = BASE + "/grant/getAuthInfoByMac?app_mac=m1";
		// Both the dedicated post helper and the generic request must return the non-ASCII name
		// intact.
		assertTrue(HttpConnect.requestForPost(app, auth, version).getResult().contains("体彩云网关"));
		assertTrue(HttpConnect.request(app, auth, HttpConnect.Http_post, null, version, null, null).getResult().contains("体彩云网关"));
		// Downloads the package URL into dl/ as got.png; its bytes must equal the served file.
		assertTrue(HttpConnect.donwLoadFile(app, "got.png", server.packageUrl, tmp.getRoot() + "/dl/"));
		assertTrue(Arrays.equals(Files.readAllBytes(new File(tmp.getRoot(), "api/ad1.png").toPath()),
				Files.readAllBytes(new File(tmp.getRoot(), "dl/got.png").toPath())));
	}

	@Test
	public void answersReachListenerOnMainThreadAndErrorsReachOnWrongResponse() throws Exception {
		server.latestVersion = "1.2.1";
		server.packageUrl = BASE + "/files/lottey.apk";
		// Client version 1.2 against latest 1.2.1 yields enable true and the package URL,
		// delivered on the main thread. Asking with 1.2.1 itself yields enable false.
		Object[] got = call(l -> GetVersion.getVersionInfo(app, "1.2", l));
		assertEquals("ok", got[0]);
		assertEquals(true, got[2]);
		GetVersion.Result result = new Gson().fromJson((String) got[1], GetVersion.Result.class);
		assertTrue(result.isEnable());
		assertEquals(BASE + "/files/lottey.apk", result.getPackageInfo().url);
		assertFalse(new Gson().fromJson((String) call(l -> GetVersion.getVersionInfo(app, "1.2.1", l))[1], GetVersion.Result.class).isEnable());

		// A 500 status and then a stopped server must both reach onWrongResponse. When nothing
		// answers at all, the result body is null.
		server.failWith = 500;
		assertEquals("wrong", call(l -> GetAds.getads(app, l))[0]);
		server.stop();
		Object[] unreachable = call(l -> GetAds.getads(app, l));
		assertEquals("wrong", unreachable[0]);
		assertNull(unreachable[1]);
	}

	@Test
	public void signOnLookupInEachForm() throws Exception {
		// Three answer forms are checked. A MAC already signed on is authorised. With a gateway id
		// set, the JSON's ap_info builds the wifiGrant query in a fixed order. With gatewayPage,
		// parseFromAuthIfo pulls the same parameters from HTML, in an order the test leaves open.
		server.signedOn.add("m1");
		assertTrue(GetIp.isAuth((String) call(l -> GetIp.getAuth(app, "m1", l))[1]));
		server.gatewayId = "GW1";
		String json = (String) call(l -> GetIp.getAuth(app, "m2", l))[1];
		assertFalse(GetIp.isAuth(json));
		GetIp.Result result = new Gson().fromJson(json, GetIp.Result.class);
		assertTrue(result.isOk());
		assertEquals("?pageName=wifiGrant&gw_id=GW1&ip=127.0.0.1&mac=m2", GetIp.IpParm.toWifiQurrayParm(result.ap_info));
		server.gatewayPage = true;
		String page = (String) call(l -> GetIp.getAuth(app, "m3", l))[1];
		String query = GetIp.IpParm.toWifiQurrayParm(GetIp.parseFromAuthIfo(page));
		assertTrue(query, query.startsWith("?pageName=wifiGrant&"));
		assertTrue(query, query.contains("&gw_id=GW1") && query.contains("&ip=127.0.0.1") && query.contains("&mac=m3"));
		// A page without the parameters parses to null, and text that is not JSON counts as not
		// authorised instead of throwing.
		assertNull(GetIp.parseFromAuthIfo("<html>no parameters here</html>"));
		assertFalse(GetIp.isAuth("not json"));
	}

	@Test
	public void uploadedFilesAreKept() throws Exception {
		File photo = tmp.newFile("photo.jpg");
		Files.write(photo.toPath(), new byte[] { 1, 2, 3, 13, 10, 45, 45, 4 });
		// The uploaded bytes must come back unchanged, named in the answer under /files/photo.jpg
		// and stored in the server's folder.
		String answer = (String) call(l -> PostFile.postFile(app, l, new ArrayList<File>(Arrays.asList(photo))))[1];
		assertTrue(answer, answer.contains(BASE + "/files/photo.jpg"));
		assertTrue(Arrays.equals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(new File(tmp.getRoot(), "api/photo.jpg").toPath())));
	}

	@Test
	public void fileDownloaderReportsEachStateToItsListeners() throws Exception {
		final List<String> results = new ArrayList<String>();
		FileDownLoader.DownLoadListener listener = (path, ok) -> results.add(path + " " + ok);
		FileDownLoader loader = FileDownLoader.getInstance();
		loader.addDownLoadListener(listener);
		String dir = tmp.getRoot() + "/dl/";
		loader.downLoad(app, BASE + "/files/ad1.png", "ad.png", dir);
		// Right after downLoad returns, the file reports Downloading. Once the listener gets the
		// path and true, it reports Exsist, and no ad.png_tmp file remains.
		assertEquals(FileDownLoader.Downloading, loader.getFileStatus("ad.png", dir));
		waitFor(() -> results.size() == 1);
		assertEquals(dir + "ad.png true", results.get(0));
		assertEquals(FileDownLoader.Exsist, loader.getFileStatus("ad.png", dir));
		assertFalse(new File(dir + "ad.png_tmp").exists());

		// A missing URL reports false to the listener and leaves the file Not_exist. The listener
		// is then removed so the singleton loader does not carry it into later tests.
		loader.downLoad(app, BASE + "/files/missing.png", "missing.png", dir);
		waitFor(() -> results.size() == 2);
		assertEquals(dir + "missing.png false", results.get(1));
		assertEquals(FileDownLoader.Not_exist, loader.getFileStatus("missing.png", dir));
		loader.removeDownLoadListener(listener);
	}
}
