/*
 * Holds the name and version a server reports about itself.
 */
package com.pelvimex.lspclient.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public final class ServerInfo {

	@SerializedName("name")
	private String name;
	@SerializedName("version")
	private String version;

	public ServerInfo() {
		super();
		// Only name gets a default, the empty string; version remains null unless the JSON or
		// setVersion supplies one.
		this.name = "";
	}

	public final String getName() {
		return this.name;
	}

	public final String getVersion() {
		return this.version;
	}

	public final void setName(final String name) {
		this.name = name;
	}

	public final void setVersion(final String version) {
		this.version = version;
	}
}
