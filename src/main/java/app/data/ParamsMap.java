/*
 * Gson TypeToken subclass capturing the generic type HashMap<String, Object>.
 */
package app.data;

import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public final class ParamsMap extends TypeToken<HashMap<String,Object>>{
}
