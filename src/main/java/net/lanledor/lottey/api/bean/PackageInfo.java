package net.lanledor.lottey.api.bean;

/**
 * The package of a newer version: its version name and where to download it.
 */
public class PackageInfo {
	public String versionName;
	public String url;
}
