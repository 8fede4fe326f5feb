/*
 * Stand-in for the Firebase Realtime Database client: see FirebaseDatabase. A node's value at one
 * moment.
 */
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    /** Makes a model with its no-argument constructor and hands each child's value to its setter. */
    public <T> T getValue(Class<T> valueType) {
        try {
            T model = valueType.getConstructor().newInstance();
            // A null value throws here, where Firebase returns null; a non-map value throws
            // ClassCastException.
            for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
                String key = (String) child.getKey();
                String setter = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
                for (Method method : valueType.getMethods()) {
                    if (method.getName().equals(setter) && method.getParameterCount() == 1) {
                        method.invoke(model, child.getValue());
                    }
                }
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Can't convert " + getKey() + " to " + valueType.getName() + ": " + e);
        }
    }
}
