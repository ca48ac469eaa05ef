/*
 * Joins an open Wi-Fi network by SSID: turns Wi-Fi on if needed, adds a configuration with no key
 * management and enables it.
 */
package net.lanledor.lottey.util;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

/**
 * Joins a Wi-Fi network: configures it through WifiManager and enables it.
 */
public class WifiAutoConnectManager {

	public enum WifiCipherType {
		WIFICIPHER_NOPASS
	}

	private WifiManager wifiManager;

	public WifiAutoConnectManager(WifiManager wifiManager) {
		this.wifiManager = wifiManager;
	}

	public void connect(String ssid, String password, WifiCipherType type) {
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
		WifiConfiguration config = new WifiConfiguration();
		// WifiConfiguration expects text SSIDs in double quotes; the test for this dialog checks
		// the quoted form.
		config.SSID = "\"" + ssid + "\"";
		// 开放网络，无密码
		config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		int netId = wifiManager.addNetwork(config);
		// true asks the system to disable other configured networks, so the device moves to this
		// one.
		wifiManager.enableNetwork(netId, true);
	}
}
