package com.honeywell.mobile.android.totalComfort.model.request;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the request beans. toMap() gives the form parameters of a request: one entry per
 * non-static field declared by the concrete bean, named exactly after the field, in declaration
 * order. Fields left null are not sent. A field holding one of the app's model objects (such as
 * CreateLocationRequest.locationdetails) is flattened into "field.subfield" entries.
 */
public class BaseRequestBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Values whose class name starts with this are flattened. The trailing dot keeps subpackages
     * such as model.request in and keeps a package whose name merely begins with "model" out.
     */
    private static final String MODEL_PACKAGE = "com.honeywell.mobile.android.totalComfort.model.";

    public Map<String, Object> toMap() {
        // LinkedHashMap keeps the entries in the order the fields were read.
        Map<String, Object> params = new LinkedHashMap<>();
        putFields(this, "", params);
        return params;
    }

    private static void putFields(Object bean, String prefix, Map<String, Object> params) {
        // Only fields declared on the runtime class itself are read, so fields of an intermediate
        // bean superclass are not sent.
        for (Field field : bean.getClass().getDeclaredFields()) {
            // Skips serialVersionUID and the other statics, as well as synthetic fields.
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            // Needed because the bean fields are private.
            field.setAccessible(true);
            Object value;
            try {
                value = field.get(bean);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            // int and boolean fields box to non-null values, so they are always sent; for example,
            // alertID goes out as 0 when never set.
            if (value == null) {
                continue;
            }
            if (value.getClass().getName().startsWith(MODEL_PACKAGE)) {
                // For example, CreateLocationRequest gives keys such as locationdetails.zipCode.
                putFields(value, prefix + field.getName() + ".", params);
            } else {
                params.put(prefix + field.getName(), value);
            }
        }
    }
}
