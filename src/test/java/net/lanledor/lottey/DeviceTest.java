/*
 * Drives MainActivity's page interface under Robolectric against ApiServer and checks what the
 * page or user gets back: screenshot toasts, the APK installer, QR scans, the free Wi-Fi join and
 * sign-on flow, and photo picking. Each test gets a new server folder, mounted external storage
 * and a reset Wi-Fi search flag before TestSupport starts MainActivity. Long flows advance the
 * main looper by set amounts and use waitFor for results that come from background threads.
 */
package net.lanledor.lottey;

import static net.lanledor.lottey.TestSupport.bridge;
import static net.lanledor.lottey.TestSupport.lastUrl;
import static net.lanledor.lottey.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.karics.library.zxing.android.CaptureActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import net.lanledor.lottey.activity.MainActivity;
import net.lanledor.lottey.receiver.DownloadReceiver;
import net.lanledor.lottey.util.AppConfig;
import net.lanledor.lottey.util.GetCropPhotoUtil;
import net.lanledor.lottey.util.WifiUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.api.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
	/**
	 * The only network name the Wi-Fi tests treat as free; a scan with any other name gets the
	 * no-hotspot toast.
	 */
	private static final String FREE_WIFI = "体彩云-01";
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final Context app = RuntimeEnvironment.getApplication();
	private ApiServer server;
	private MainActivity main;

	@Before
	public void start() throws Exception {
		server = new ApiServer(tmp.newFolder("api"));
		// Static state that would otherwise carry one test's scan into the next.
		WifiUtil.isSearching = false;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		main = TestSupport.startMain();
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * Copies a real PNG from the resources so decoding and base64 work on actual image bytes; the
	 * relative path needs the module folder as working directory.
	 */
	private File image() throws Exception {
		File image = tmp.newFile();
		Files.copy(new File("src/main/res/drawable/guide_page1.png").toPath(), image.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		return image;
	}

	@Test
	public void screenShotIsSavedOrSaysItFailed() throws Exception {
		// The first save must produce a non-empty file and the toast naming the folder.
		bridge(main).saveScreenShot("shot.jpg");
		assertTrue(new File(PackegeConfig.CASH_DIR + "shot.jpg").length() > 0);
		assertEquals("图片保存至" + PackegeConfig.CASH_DIR, ShadowToast.getTextOfLatestToast());
		File dir = new File(PackegeConfig.CASH_DIR);
		for (File f : dir.listFiles()) {
			f.delete();
		}
		dir.delete();
		// Putting a plain file where the folder was makes the next save fail and show the failure
		// toast.
		dir.createNewFile();
		bridge(main).saveScreenShot("shot.jpg");
		assertEquals("图片保存失败", ShadowToast.getTextOfLatestToast());
		dir.delete();
	}

	@Test
	public void apkDownloadOpensInstallerForItsOwnReference() {
		assertFalse(bridge(main).downLoadApk("1.1", ApiServer.BASE + "/files/lottey.apk"));
		long reference = AppConfig.getDownLoadReference(main);
		DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(Uri.parse(ApiServer.BASE + "/files/lottey.apk"), shadowOf(shadowOf(dm).getRequest(reference)).getUri());
		// Any other download id must not open the installer.
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, reference + 1));
		TestSupport.idle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, reference));
		TestSupport.idle();
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(AppConfig.getlatestVersionPath(main), install.getData().getPath());
		// The APK path carries the version that was passed to downLoadApk.
		assertTrue(install.getData().getPath().endsWith("caipiao_lanledor1.1.apk"));
		assertTrue(DownloadReceiver.isSuccess);
	}

	@Test
	public void qrCodeScanAsksForCameraThenHandsTextToPage() {
		bridge(main).scanQRCode("ticket");
		assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CAMERA));
		// Without the permission, the next activity started for a result has request code 1, not
		// the scanner's 101.
		assertEquals(1, shadowOf(main).getNextStartedActivityForResult().requestCode);

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		bridge(main).scanQRCode("ticket");
		IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(101, scan.requestCode);
		assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
		// Runs the real scanner activity and hands its result back to main, exactly as
		// onActivityResult would get it.
		CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
		scanner.decoded("LT-2024'07");
		shadowOf(main).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
		// The apostrophe in the decoded text comes out escaped, so the javascript: string literal
		// stays valid.
		assertEquals("javascript:getScanQRCodeCallback('ticket','LT-2024\\'07')", lastUrl(main));
	}

	private void scanFinds(String ssid) {
		ScanResult result = new ScanResult();
		result.SSID = ssid;
		// Replaces the scan results with this single network.
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(result));
	}

	@Test
	public void wifiScanWithoutFreeNetworkSaysSo() {
		scanFinds("Home");
		TestSupport.wifiConnected("Home");
		bridge(main).scanWifi();
		TestSupport.idle();
		assertEquals("未发现免费的wifi热点", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wifiAlreadySignedOnSaysConnected() throws Exception {
		scanFinds(FREE_WIFI);
		TestSupport.wifiConnected(FREE_WIFI);
		// Listing the device's MAC on the server makes it count as signed on.
		server.signedOn.add(WifiUtil.getLocalMacAddressFromIp(app));
		bridge(main).scanWifi();
		TestSupport.idle();
		assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// After a progress dialog, the toast says the network connected and the dialog is
		// dismissed.
		waitFor(() -> ("“" + FREE_WIFI + "”已连接成功！").equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
	}

	/** The connect dialog for the free network, accepted; the device joins the network. */
	private void acceptConnectDialog() {
		scanFinds(FREE_WIFI);
		// null means no network is connected, so the app offers to join the free one.
		TestSupport.wifiConnected(null);
		bridge(main).scanWifi();
		TestSupport.idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否链接“" + FREE_WIFI + "”上网？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		// Accepting makes WifiAutoConnectManager add the free network with its SSID in quotes.
		assertEquals("\"" + FREE_WIFI + "\"", ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).getConfiguredNetworks().get(0).SSID);
		TestSupport.wifiConnected(FREE_WIFI);
		// Simulates the join, then gives five seconds of looper time for the sign-on steps.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
	}

	@Test
	public void unknownDeviceJoinsAndPageGetsSignOnParameters() throws Exception {
		server.gatewayId = "GW1";
		String mac = WifiUtil.getLocalMacAddressFromIp(app);
		acceptConnectDialog();
		// The page is sent to the wifiGrant page with the server's gateway id, the device IP and
		// the MAC.
		String expected = "javascript:handleOpenURL('?pageName=wifiGrant&gw_id=GW1&ip=127.0.0.1&mac=" + mac + "');";
		waitFor(() -> expected.equals(lastUrl(main)));
	}

	@Test
	public void failedSignOnLookupRetriesOnceThenGivesUp() throws Exception {
		server.failWith = 500;
		acceptConnectDialog();
		waitFor(() -> "正在获取认证信息".equals(ShadowToast.getTextOfLatestToast()) && ShadowToast.shownToastCount() == 1);
		// Real time passes so any background answer could arrive; exactly one toast is still
		// expected.
		Thread.sleep(300);
		TestSupport.idle();
		assertEquals(1, ShadowToast.shownToastCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		waitFor(() -> "认证超时，请稍候再试".equals(ShadowToast.getTextOfLatestToast()));
		// Three seconds on, the timeout toast has been shown, making three toasts in all.
		assertEquals(3, ShadowToast.shownToastCount());
	}

	@Test
	public void pickedPhotoReachesPageAsBase64() throws Exception {
		bridge(main).getCamraImage("上传照片", "2");
		TestSupport.idle();
		ShadowAlertDialog chooser = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("上传照片", chooser.getTitle().toString());
		assertEquals("拍照", chooser.getItems()[1].toString());
		// Item 0 is the album; it opens a system chooser for a result.
		chooser.clickOnItem(0);
		IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
		// Answering with a file Uri makes onActivityResult read the image and call the page.
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image())));
		String url = lastUrl(main);
		// Base64 of at least eight chars with no line breaks, then slot '2' and mode 'photo'.
		assertTrue(url, url.matches("javascript:getCamraImageCallback\\('[A-Za-z0-9+/=]{8,}','2','photo'\\)"));
	}

	@Test
	public void cameraShotIsCroppedForStationAndCompressedForPhoto() throws Exception {
		CharSequence[] items = { "相册", "拍照" };
		GetCropPhotoUtil station = new GetCropPhotoUtil(main);
		station.imageChooseItem("station", "t", items);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// Without CAMERA, choosing the camera only asks for the permission.
		assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		station.imageChooseItem("station", "t", items);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		IntentForResult shot = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera does not run here, so the image is placed at the capture target by hand.
		Files.copy(image().toPath(), new File(output.getPath()).toPath());
		station.doRequest(98, Activity.RESULT_OK, null);
		IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// In station mode, a camera result starts a crop instead of giving a photo.
		assertEquals(280, crop.intent.getIntExtra("outputY", 0));
		assertFalse(station.is_get_photo(98));
		station.doRequest(97, Activity.RESULT_CANCELED, null);
		assertFalse(station.is_get_photo(97));
		station.doRequest(97, Activity.RESULT_OK, null);
		// Only a successful result for code 97, the crop, counts as the finished photo.
		assertTrue(station.is_get_photo(97));

		GetCropPhotoUtil photo = new GetCropPhotoUtil(main);
		photo.imageChooseItem("photo", "t", items);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		output = shadowOf(main).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		photo.doRequest(98, Activity.RESULT_CANCELED, null);
		assertFalse(photo.is_get_photo(98));
		Files.copy(image().toPath(), new File(output.getPath()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		photo.doRequest(98, Activity.RESULT_OK, null);
		// In photo mode the camera result itself, code 98, completes the request and leaves a
		// non-empty file at getPhotoPath.
		assertTrue(photo.is_get_photo(98));
		assertTrue(new File(photo.getPhotoPath()).length() > 0);
	}
}
