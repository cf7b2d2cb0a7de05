/*
 * Names one workspace folder by uri and name, the element type of the workspaceFolders array in
 * InitializeParams.
 */
package com.pelvimex.lspclient.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public final class WorkspaceFolder
{

	@SerializedName("name")
	private String name;
	@SerializedName("uri")
	private String uri;

	public WorkspaceFolder()
	{
		super();
		// Both strings start empty rather than null, so a folder built without the setters still
		// serializes both keys.
		this.uri = "";
		this.name = "";
	}

	public final String getName()
	{
		return this.name;
	}

	public final String getUri()
	{
		return this.uri;
	}

	public final void setName(final String name)
	{
		this.name = name;
	}

	public final void setUri(final String uri)
	{
		this.uri = uri;
	}
}
