/*
 * Extends TextEdit with two separate ranges, insert and replace, which Gson writes and reads next
 * to the inherited newText and range keys.
 */
package com.pelvimex.lspclient.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public final class InsertReplaceEdit extends TextEdit
{

	@SerializedName("insert")
	private Range insert;
	@SerializedName("replace")
	private Range replace;

	public InsertReplaceEdit()
	{
		super();
		// Each of the three ranges, including the inherited one, starts as an empty (0,0)-(0,0)
		// Range rather than null.
		this.insert = new Range();
		this.replace = new Range();
	}

	public final Range getInsert()
	{
		return this.insert;
	}

	public final Range getReplace()
	{
		return this.replace;
	}

	public final void setInsert(final Range insert)
	{
		this.insert = insert;
	}

	public final void setReplace(final Range replace)
	{
		this.replace = replace;
	}
}
