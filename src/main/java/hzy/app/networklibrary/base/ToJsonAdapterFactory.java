/*
 * Supplies custom Gson adapters for boxed String, Integer, Long, Double and Boolean types.
 * Returning null for other types lets Gson use its remaining factories; primitive fields such as
 * int have their own raw type and are not matched here.
 */
package hzy.app.networklibrary.base;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public class ToJsonAdapterFactory implements TypeAdapterFactory {
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<? super T> rawType = type.getRawType();
        if (rawType == String.class) {
            return (TypeAdapter<T>) new StringAdapterNoEmpty();
        } else if (rawType == Integer.class) {
            return (TypeAdapter<T>) new IntAdapter();
        } else if (rawType == Long.class) {
            return (TypeAdapter<T>) new LongAdapter();
        } else if (rawType == Double.class) {
            return (TypeAdapter<T>) new DoubleAdapter();
        } else if (rawType == Boolean.class) {
            return (TypeAdapter<T>) new BooleanAdapter();
        } else {
            return null;
        }
    }
}
