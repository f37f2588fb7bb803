package com.google.tagmanager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Converts plain Java objects into r.b_2 values. Failure returns the shared defaultValue, which is
 * checked by identity, not equality.
 */
final class y_2 {
    private static final Object defaultObject = null;
    private static Long defaultInt64 = new Long(0);
    private static Double defaultDouble = new Double(0);
    private static x_2 defaultNumber = x_2.a();
    private static String defaultString = new String("");
    private static Boolean defaultBoolean = new Boolean(false);
    private static List defaultList = new ArrayList(0);
    private static Map defaultMap = new HashMap();
    /**
     * Static fields are initialised in order, so this must stay below defaultString; otherwise
     * a(defaultString) would see null and return defaultValue while it is still null.
     */
    private static r.b_2 defaultValue = a(defaultString);

    public static r.b_2 a() {
        return defaultValue;
    }

    /**
     * A value that is already r.b_2 is returned unchanged. Lists and maps convert recursively, and
     * if any nested item comes back as defaultValue, the whole call returns it.
     */
    private static r.b_2 a(Object paramValue) {
        r.b_2 localValue;
        if (paramValue instanceof r.b_2) {
            localValue = (r.b_2) paramValue;
        } else {
            r.d_2 localValueBuilder = r.b_2.r();
            // Set on the built value when any nested value reports q()
            boolean isNonConstant = false;
            if ((paramValue instanceof String)) {
                localValueBuilder.a(r.g_2.STRING).a((String) paramValue);
            } else if ((paramValue instanceof List)) {
                localValueBuilder.a(r.g_2.LIST);
                Iterator localIterator2 = ((List) paramValue).iterator();
                for(; localIterator2.hasNext(); ) {
                    r.b_2 value = a(localIterator2.next());
                    if (value == defaultValue) {
                        return defaultValue;
                    }

                    if (!isNonConstant) {
                        isNonConstant = value.q();
                    }

                    localValueBuilder.b(value);
                }
            } else if ((paramValue instanceof Map)) {
                localValueBuilder.a(r.g_2.MAP);
                Iterator localIterator1 = ((Map) paramValue).entrySet().iterator();
                for(; localIterator1.hasNext(); ) {
                    Map.Entry localEntry = (Map.Entry) localIterator1.next();
                    r.b_2 localValue2 = a(localEntry.getKey());
                    r.b_2 localValue3 = a(localEntry.getValue());
                    if ((localValue2 == defaultValue) || (localValue3 == defaultValue)) {
                        return defaultValue;
                    }

                    // For maps, a key that reports q() marks the result too. Once set, the flag
                    // stays true.
                    if ((!isNonConstant) && (!localValue2.q())) {
                        isNonConstant = localValue3.q();
                    } else {
                        isNonConstant = true;
                    }

                    localValueBuilder.c(localValue2).d(localValue3);
                }
            } else if (((paramValue instanceof Double)) || ((paramValue instanceof Float)) || (((paramValue instanceof x_2)) && ((x_2) paramValue).b())) {
                localValueBuilder.a(r.g_2.STRING).a(paramValue.toString());
            } else if (((paramValue instanceof Byte)) || ((paramValue instanceof Short)) || ((paramValue instanceof Integer)) || ((paramValue instanceof Long)) || (((paramValue instanceof x_2)) && ((x_2) paramValue).c())) {
                r.d_2 integerBuilder = localValueBuilder.a(r.g_2.INTEGER);
                long longValue;
                if (paramValue instanceof Number) {
                    longValue = ((Number) paramValue).longValue();
                } else {
                    i_2.a("getInt64 received non-Number");
                    longValue = 0L;
                }
                integerBuilder.a(longValue);
            } else if ((paramValue instanceof Boolean)) {
                localValueBuilder.a(r.g_2.BOOLEAN).a(((Boolean) paramValue).booleanValue());
            } else {
                Object localObject;
                // Null and unsupported types log the class and return defaultValue, not a partly
                // built value.
                if (paramValue == null) {
                    localObject = "null";
                } else {
                    localObject = paramValue.getClass().toString();
                }
                i_2.a("Converting to Value from unknown object type: " + localObject);
                localValue = defaultValue;
                return localValue;
            }
            if (isNonConstant) {
                localValueBuilder.b(true);
            }
            localValue = localValueBuilder.a();
        }

        return localValue;
    }


}
