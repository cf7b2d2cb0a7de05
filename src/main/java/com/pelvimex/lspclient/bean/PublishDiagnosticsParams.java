package com.pelvimex.lspclient.bean;

import java.util.List;

import json.JsonFieldName;

public final class PublishDiagnosticsParams {

	@JsonFieldName("uri")
	private String uri;

	@JsonFieldName("version")
	private int version;

	@JsonFieldName("diagnostics")
	private List<Diagnostic> diagnostics;

	public PublishDiagnosticsParams() {
		super();
		this.uri = "";
		this.version = -1;
	}

	/**
	 * Returns null until a list is filled in, because the constructor sets none.
	 */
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
