/*
 * Receives the server's reply to initialize when Gson deserializes it, mapping the capabilities
 * and serverInfo keys onto the two fields.
 */
package com.pelvimex.lspclient.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public final class InitializeResult
{

	@SerializedName("capabilities")
	private ServerCapabilities capabilities;
	@SerializedName("serverInfo")
	private ServerInfo serverInfo;

	public InitializeResult()
	{
		super();
		// Gson runs this no-argument constructor, so a reply without a capabilities key leaves an
		// empty ServerCapabilities rather than null; serverInfo has no default and stays null.
		this.capabilities = new ServerCapabilities();
	}

	public final ServerCapabilities getCapabilities()
	{
		return this.capabilities;
	}

	public final ServerInfo getServerInfo()
	{
		return this.serverInfo;
	}

	public final void setCapabilities(final ServerCapabilities capabilities)
	{
		this.capabilities = capabilities;
	}

	public final void setServerInfo(final ServerInfo serverInfo)
	{
		this.serverInfo = serverInfo;
	}
}
