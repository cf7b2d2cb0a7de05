package com.pelvimex.lspclient.bean;

import androidx.annotation.Keep;

import json.JsonFieldName;

@Keep
public class WorkDoneProgressParams
{

	@JsonFieldName("workDoneToken")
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
