/*
 * Exposes two server provider options as public fields; each stays null when its key is absent
 * from the reply.
 */
package com.pelvimex.lspclient.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ServerCapabilities {

    @SerializedName("codeLensProvider")
    public CodeLensOptions codeLensProvider;

    @SerializedName("documentLinkProvider")
    public DocumentLinkOptions documentLinkProvider;

}
