package util;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import exclusion.FieldExcluder;
import json.JsonMapper;
import json.LongPolicy;
import json.NamingPolicy;
import json.NumberPolicy;
import json.NumberStrategy;
import app.config.Logger;
import sql.SqlSupport;
import stream.JsonInput;
import support.Util;

@SuppressWarnings({"unchecked", "UnusedReturnValue"})
public final class JsonUtils {

    // Single shared mapper, built once when the class loads.
    public static final JsonMapper GSON;

    static {
        FieldExcluder policy = FieldExcluder.DEFAULT;
        LongPolicy uexcluder = LongPolicy.DEFAULT;
        NamingPolicy bfNamingPolicy = NamingPolicy.IDENTITY;
        HashMap instanceCreators = new HashMap();
        ArrayList typeAdapterFactories = new ArrayList();
        ArrayList hierarchyFactories = new ArrayList();
        NumberPolicy toNumberPolicy = NumberPolicy.LAZILY_PARSED_NUMBER;
        // reads numbers as Long or Double and narrows longs that fit into an int
        NumberStrategy longNumberPolicy = new NumberStrategy() {
            @Override
            public final Number readNumber(JsonInput reader) {
                // For example 5 becomes Integer 5, 3000000000 stays Long and 1.5 stays Double.
                Number number = NumberPolicy.LONG_OR_DOUBLE.readNumber(reader);
                if (number instanceof Long) {
                    long longValue = number.longValue();
                    int intValue = number.intValue();
                    // The values match only when the long fits in an int, so nothing is ever
                    // truncated.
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
        // Both source lists are empty here, so factories stays empty.
        factories.addAll(typeAdapterFactories);
        Collections.reverse(factories);
        ArrayList hierarchyFactories2 = new ArrayList(hierarchyFactories);
        Collections.reverse(hierarchyFactories2);
        factories.addAll(hierarchyFactories2);
        boolean disallowLooseTypeAdapterFactories = SqlSupport.SUPPORTED;
        GSON = new JsonMapper(policy, bfNamingPolicy, instanceCreators, true, uexcluder, factories, longNumberPolicy, toNumberPolicy);
    }

    // Any exception, including a failed cast to the requested class, prints its stack trace and
    // gives null.
    public static Object fromJson(Class clazz, String msg) {
        try {
            Object parserObj = GSON.fromJson(msg, clazz);
            Class c = Util.wrapperType(clazz);
            return c.cast(parserObj);
        } catch (Exception obj) {
            obj.printStackTrace();
            return null;
        }
    }

    // Any Throwable, even an Error, is logged and gives null. The unchecked generic return means a
    // type mismatch only surfaces where the caller uses the result.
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
