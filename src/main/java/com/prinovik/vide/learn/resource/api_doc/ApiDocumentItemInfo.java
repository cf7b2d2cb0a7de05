/*
 * Gson-mapped description of one API document item. It adds a root file name, a symbol
 * documentation directory and a data directory path to DataItemInfo.
 */
package com.prinovik.vide.learn.resource.api_doc;

import data.resource.DataItemInfo;

import com.google.gson.annotations.SerializedName;

public final class ApiDocumentItemInfo extends DataItemInfo {

	@SerializedName("root_file_name")
	public final String rootFileName;

	@SerializedName("symbol_doc_file_dir")
	public final String symbolDocFileDir;

	@SerializedName("apiDocDataDirPath")
	public String apiDocDataDirPath = "";

	/**
	 * Gives the final fields empty defaults; Gson can still set them reflectively when it parses.
	 */
	public ApiDocumentItemInfo() {
		rootFileName = "";
		symbolDocFileDir = "";
	}

}
