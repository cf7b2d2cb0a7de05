package app.data;

import java.util.HashMap;

import base.MapBase;

/**
 * A MapBase over a HashMap keyed by String with Object values.
 */
public final class ParamsMap extends MapBase<HashMap<String,Object>>{
}
