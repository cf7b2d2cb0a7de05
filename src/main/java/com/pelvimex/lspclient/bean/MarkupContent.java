/*
 * Carries a piece of text together with the kind string that says how to read it, mapped by Gson
 * to the kind and value keys.
 */
package com.pelvimex.lspclient.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public final class MarkupContent
{

	@SerializedName("kind")
	private String kind;
	@SerializedName("value")
	private String value;

	public MarkupContent()
	{
		super();
		// A missing key keeps these defaults, plain text and an empty string, because Gson uses
		// this constructor.
		this.kind = "plaintext";
		this.value = "";
	}

	public final String getKind()
	{
		return this.kind;
	}

	public final String getValue()
	{
		return this.value;
	}

	public final void setKind(final String kind)
	{
		this.kind = kind;
	}

	public final void setValue(final String value)
	{
		this.value = value;
	}
}
