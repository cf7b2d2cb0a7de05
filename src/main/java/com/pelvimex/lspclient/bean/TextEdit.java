/*
 * Describes replacing a Range of text with newText; InsertReplaceEdit extends it with its own
 * insert and replace ranges.
 */
package com.pelvimex.lspclient.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class TextEdit
{

	@SerializedName("newText")
	private String newText;
	@SerializedName("range")
	private Range range;

	public TextEdit()
	{
		super();
		// The range starts as an empty (0,0)-(0,0) Range and the text as an empty string, so
		// neither getter returns null unless a setter stores null.
		this.range = new Range();
		this.newText = "";
	}

	public final String getNewText()
	{
		return this.newText;
	}

	public final Range getRange()
	{
		return this.range;
	}

	public final void setNewText(final String newText)
	{
		this.newText = newText;
	}

	public final void setRange(final Range range)
	{
		this.range = range;
	}
}
