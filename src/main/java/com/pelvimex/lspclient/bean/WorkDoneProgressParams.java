/*
 * Holds an optional workDoneToken that subclasses such as InitializeParams inherit; it stays null
 * until setWorkDoneToken is called.
 */
package com.pelvimex.lspclient.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class WorkDoneProgressParams
{

	@SerializedName("workDoneToken")
	private String workDoneToken;

	public final String getWorkDoneToken()
	{
		return this.workDoneToken;
	}

	public final void setWorkDoneToken(final String workDoneToken)
	{
		this.workDoneToken = workDoneToken;
	}
}
