/*
 * Builds one shared Gson instance at class load and offers two parse helpers that return null on
 * any failure instead of throwing. The instance keeps field names unchanged. Its number strategies
 * decide which Java type a JSON number becomes. Values read into Object slots, such as Map<String,
 * Object>, become Integer, Long or Double, while values read into Number fields stay lazily
 * parsed.
 */
package util;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import com.google.gson.internal.Excluder;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.LongSerializationPolicy;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.ToNumberPolicy;
import com.google.gson.ToNumberStrategy;
import app.config.Logger;
import com.google.gson.internal.Primitives;
import com.google.gson.internal.sql.SqlTypesSupport;
import com.google.gson.stream.JsonReader;

import java.io.IOException;

@SuppressWarnings({"unchecked", "UnusedReturnValue"})
public final class JsonUtils {

    public static final Gson GSON;

    static {
        Excluder policy = Excluder.DEFAULT;
        LongSerializationPolicy uexcluder = LongSerializationPolicy.DEFAULT;
        FieldNamingPolicy bfNamingPolicy = FieldNamingPolicy.IDENTITY;
        HashMap instanceCreators = new HashMap();
        ArrayList typeAdapterFactories = new ArrayList();
        ArrayList hierarchyFactories = new ArrayList();
        ToNumberPolicy toNumberPolicy = ToNumberPolicy.LAZILY_PARSED_NUMBER;
        // reads numbers as Long or Double and narrows longs that fit into an int
        ToNumberStrategy longNumberPolicy = new ToNumberStrategy() {
            @Override
            public final Number readNumber(JsonReader reader) throws IOException {
                Number number = ToNumberPolicy.LONG_OR_DOUBLE.readNumber(reader);
                if (number instanceof Long) {
                    long longValue = number.longValue();
                    int intValue = number.intValue();
                    // A long is kept as an int only if the round trip matches. 42 becomes Integer
                    // 42, while 3000000000 narrows to -1294967296, differs, and stays a Long.
                    // Decimals such as 1.5 arrive as Double and pass through unchanged.
                    if (intValue == longValue) {
                        number = intValue;
                    }
                }
                return number;
            }
        };

        int size;
        ArrayList factories;
        size = typeAdapterFactories.size();
        int capacity = hierarchyFactories.size() + size + 3;
        factories = new ArrayList(capacity);
        factories.addAll(typeAdapterFactories);
        Collections.reverse(factories);
        ArrayList hierarchyFactories2 = new ArrayList(hierarchyFactories);
        Collections.reverse(hierarchyFactories2);
        factories.addAll(hierarchyFactories2);
        boolean disallowLooseTypeAdapterFactories = SqlTypesSupport.SUPPORTS_SQL_TYPES;
        GSON = new GsonBuilder().setFieldNamingPolicy(bfNamingPolicy).setLongSerializationPolicy(uexcluder).setObjectToNumberStrategy(longNumberPolicy).setNumberToNumberStrategy(toNumberPolicy).create();
    }

    // Primitives.wrap turns a primitive class such as int.class into Integer.class so the cast
    // works on the boxed result. Parse or cast errors print a stack trace and return null.
    public static Object fromJson(Class clazz, String msg) {
        try {
            Object parserObj = GSON.fromJson(msg, clazz);
            Class c = Primitives.wrap(clazz);
            return c.cast(parserObj);
        } catch (Exception obj) {
            obj.printStackTrace();
            return null;
        }
    }

    // Takes a full generic Type, such as one from a TypeToken, so parameterized results like
    // List<Foo> keep their element type. Any Throwable is logged and null is returned.
    public static <T> T fromJsonType(String serialized, Type type) {
        try {
            T parserObj = GSON.fromJson(serialized, type);
            return parserObj;
        } catch (Throwable u) {
            Logger.logThrowable(u);
            return null;
        }
    }
}
