package com.pelvimex.lspclient.bean;

import androidx.annotation.Keep;

import json.JsonFieldName;

@Keep
public final class ServerInfo {

	@JsonFieldName("name")
	private String name;
	@JsonFieldName("version")
	private String version;

	public ServerInfo() {
		super();
		// Only name gets a default, so version stays null when not set.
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
