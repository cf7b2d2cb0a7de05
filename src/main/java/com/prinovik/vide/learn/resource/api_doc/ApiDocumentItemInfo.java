package com.prinovik.vide.learn.resource.api_doc;

import data.resource.DataItemInfo;

import json.JsonFieldName;

/**
 * Resource item info for an API document; the no-arg constructor starts every string field empty.
 */
public final class ApiDocumentItemInfo extends DataItemInfo {

	@JsonFieldName("root_file_name")
	public final String rootFileName;

	@JsonFieldName("symbol_doc_file_dir")
	public final String symbolDocFileDir;

	@JsonFieldName("apiDocDataDirPath")
	public String apiDocDataDirPath = "";

	public ApiDocumentItemInfo() {
		rootFileName = "";
		symbolDocFileDir = "";
	}

}
