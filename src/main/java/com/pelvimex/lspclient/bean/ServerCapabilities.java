package com.pelvimex.lspclient.bean;

import androidx.annotation.Keep;

import json.JsonFieldName;

@Keep
public class ServerCapabilities {

    @JsonFieldName("codeLensProvider")
    public CodeLensOptions codeLensProvider;

    @JsonFieldName("documentLinkProvider")
    public DocumentLinkOptions documentLinkProvider;

}
