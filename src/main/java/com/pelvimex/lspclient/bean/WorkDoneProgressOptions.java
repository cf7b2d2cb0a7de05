/*
 * Holds one optional workDoneProgress flag, mapped by Gson.
 */
package com.pelvimex.lspclient.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class WorkDoneProgressOptions
{

	/**
	 * A boxed Boolean, so an unset value is null, which Gson omits by default, unlike an explicit
	 * false.
	 */
	@SerializedName("workDoneProgress")
	private Boolean workDoneProgress;

	public final Boolean getWorkDoneProgress()
	{
		return this.workDoneProgress;
	}

	public final void setWorkDoneProgress(final Boolean workDoneProgress)
	{
		this.workDoneProgress = workDoneProgress;
	}
}
