/*
 * Holds the parameters a client sends in the Language Server Protocol initialize request, as a
 * Gson-mapped object whose serialized names match the protocol's JSON keys. It inherits the
 * optional workDoneToken from WorkDoneProgressParams, so Gson writes that key alongside the fields
 * declared here. Callers fill the fields through the setters and the capabilities map before
 * serializing. @Keep stops code shrinking from removing or renaming the class.
 */
package com.pelvimex.lspclient.bean;

import androidx.annotation.Keep;

import java.util.HashMap;

import com.google.gson.annotations.SerializedName;

@Keep
public final class InitializeParams extends WorkDoneProgressParams
{
	/**
	 * Holds no state; the private constructor leaves the static initializer as the only place an
	 * instance is created.
	 */
	public static final class Companion
	{
		private Companion()
		{
			super();
		}
	}

	/**
	 * Final and created in the constructor, so callers add capability entries to this same map
	 * through getCapabilities; there is no setter to replace it.
	 */
	@SerializedName("capabilities")
	private final HashMap<String, Object> capabilities;
	@SerializedName("clientInfo")
	private ClientInfo clientInfo;
	@SerializedName("locale")
	private String locale;
	/**
	 * Defaults to 0 when setProcessId is never called, since an int field cannot be left null.
	 */
	@SerializedName("processId")
	private int processId;
	@SerializedName("rootPath")
	private String rootPath;
	@SerializedName("rootUri")
	private String rootUri;
	@SerializedName("trace")
	private String trace;
	@SerializedName("workspaceFolders")
	private WorkspaceFolder[] workspaceFolders;
	public static final Companion Companion;
	/**
	 * The accepted trace values; the constructor's literal "off" equals TRACE_OFF, so a new
	 * instance starts with tracing off.
	 */
	public static final String TRACE_OFF = "off";
	public static final String TRACE_MESSAGES = "messages";
	public static final String TRACE_VERBOSE = "verbose";

	static
	{
		Companion = new Companion();
	}

	public InitializeParams()
	{
		super();
		this.capabilities = new HashMap<String, Object>();
		this.trace = "off";
	}

	public final HashMap<String, Object> getCapabilities()
	{
		return this.capabilities;
	}

	public final ClientInfo getClientInfo()
	{
		return this.clientInfo;
	}

	public final String getLocale()
	{
		return this.locale;
	}

	public final int getProcessId()
	{
		return this.processId;
	}

	public final String getRootPath()
	{
		return this.rootPath;
	}

	public final String getRootUri()
	{
		return this.rootUri;
	}

	public final String getTrace()
	{
		return this.trace;
	}

	public final WorkspaceFolder[] getWorkspaceFolders()
	{
		return this.workspaceFolders;
	}

	public final void setClientInfo(final ClientInfo clientInfo)
	{
		this.clientInfo = clientInfo;
	}

	public final void setLocale(final String locale)
	{
		this.locale = locale;
	}

	public final void setProcessId(final int processId)
	{
		this.processId = processId;
	}

	public final void setRootPath(final String rootPath)
	{
		this.rootPath = rootPath;
	}

	public final void setRootUri(final String rootUri)
	{
		this.rootUri = rootUri;
	}

	public final void setTrace(final String trace)
	{
		this.trace = trace;
	}

	public final void setWorkspaceFolders(final WorkspaceFolder[] workspaceFolders)
	{
		this.workspaceFolders = workspaceFolders;
	}
}
