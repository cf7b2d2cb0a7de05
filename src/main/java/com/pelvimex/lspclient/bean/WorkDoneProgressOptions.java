package com.pelvimex.lspclient.bean;

import androidx.annotation.Keep;

import json.JsonFieldName;

@Keep
public class WorkDoneProgressOptions
{

	@JsonFieldName("workDoneProgress")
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
