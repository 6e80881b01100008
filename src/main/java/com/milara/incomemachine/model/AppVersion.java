package com.milara.incomemachine.model;

/**
 * Newest app version on the server; version is an integer string compared with versionCode.
 */
public class AppVersion extends NetBaseBean {
	/**
	 * Parse the version before comparing. As strings, "10" sorts before "9".
	 */
	private String version;
	private String url;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
