package com.pelvimex.lspclient.bean;

import androidx.annotation.Keep;

import java.util.LinkedHashMap;

/**
 * A free-form LSP object value, such as configuration settings or an item's data: keys in
 * insertion order, written by Gson as a JSON object.
 */
@Keep
public final class LSPAny extends LinkedHashMap<String, Object> {
}
