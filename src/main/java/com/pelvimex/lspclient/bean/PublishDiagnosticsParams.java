/*
 * Maps the uri, version and diagnostics keys of a diagnostics message; only the uri has a setter.
 */
package com.pelvimex.lspclient.bean;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class PublishDiagnosticsParams {

	@SerializedName("uri")
	private String uri;

	@SerializedName("version")
	private int version;

	@SerializedName("diagnostics")
	private List<Diagnostic> diagnostics;

	public PublishDiagnosticsParams() {
		super();
		// Without these keys in the JSON, uri stays empty and version stays -1; diagnostics has no
		// default, so getDiagnostics returns null when the list is absent.
		this.uri = "";
		this.version = -1;
	}

	public final List<Diagnostic> getDiagnostics() {
		return this.diagnostics;
	}

	public final String getUri() {
		return this.uri;
	}

	public final void setUri(final String uri) {
		this.uri = uri;
	}

}
