/*
 * Gson adapters that smooth over loose JSON values. The factory handles only String: for that type
 * it returns a StringAdapter, and for every other type it returns null, which tells Gson to try
 * its next factory. The other adapters read null, empty or malformed values as "", 0 or false and
 * write values back unchanged. The one exception is StringAdapterNoEmpty, which writes an empty
 * string as null.
 */
package hzy.app.networklibrary.base;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 解析时把 null 字符串转成 ""，避免界面显示 null
 */
public class NullStringToEmptyAdapterFactory implements TypeAdapterFactory {
    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        if (type.getRawType() != String.class) {
            return null;
        }
        return (TypeAdapter<T>) new StringAdapter();
    }
}

/**
 * null 读成 ""
 */
class StringAdapter extends TypeAdapter<String> {
    @Override
    public String read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return "";
        }
        return reader.nextString();
    }

    @Override
    public void write(JsonWriter writer, String value) throws IOException {
        if (value == null) {
            writer.nullValue();
            return;
        }
        writer.value(value);
    }
}

/**
 * 转 json 时空字符串不输出
 */
class StringAdapterNoEmpty extends StringAdapter {
    @Override
    public void write(JsonWriter writer, String value) throws IOException {
        // Empty and null both become JSON null, so a field holding "" serializes as null; whether
        // Gson then leaves the field out depends on its serializeNulls setting.
        if (value == null || value.isEmpty()) {
            writer.nullValue();
            return;
        }
        writer.value(value);
    }
}

/**
 * null、"" 或非数字读成 0
 */
abstract class NumberAdapter<T extends Number> extends TypeAdapter<T> {
    abstract T parse(String value);

    abstract T zero();

    @Override
    public T read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return zero();
        }
        // nextString also accepts numeric tokens and returns their text, so 12 and "12" both
        // arrive here as "12".
        String value = reader.nextString();
        try {
            // Surrounding spaces are trimmed before parsing; any NumberFormatException, whether
            // from "", from "abc" or from a value out of range, falls back to zero().
            return parse(value.trim());
        } catch (NumberFormatException e) {
            return zero();
        }
    }

    @Override
    public void write(JsonWriter writer, T value) throws IOException {
        if (value == null) {
            writer.nullValue();
            return;
        }
        writer.value(value);
    }
}

class IntAdapter extends NumberAdapter<Integer> {
    @Override
    Integer parse(String value) {
        // A decimal string is parsed as a double and truncated toward zero, so "3.9" gives 3 and
        // "-3.9" gives -3; other strings go through Integer.parseInt, so "3000000000" throws and
        // the reader returns 0.
        return value.contains(".") ? (int) Double.parseDouble(value) : Integer.parseInt(value);
    }

    @Override
    Integer zero() {
        return 0;
    }
}

class LongAdapter extends NumberAdapter<Long> {
    @Override
    Long parse(String value) {
        // Uses the same rule as IntAdapter but with long range, so "7.5" gives 7.
        return value.contains(".") ? (long) Double.parseDouble(value) : Long.parseLong(value);
    }

    @Override
    Long zero() {
        return 0L;
    }
}

class DoubleAdapter extends NumberAdapter<Double> {
    @Override
    Double parse(String value) {
        return Double.parseDouble(value);
    }

    @Override
    Double zero() {
        return 0.0;
    }
}

/**
 * true/false、1/0 都可读
 */
class BooleanAdapter extends TypeAdapter<Boolean> {
    @Override
    public Boolean read(JsonReader reader) throws IOException {
        JsonToken token = reader.peek();
        if (token == JsonToken.NULL) {
            reader.nextNull();
            return false;
        }
        if (token == JsonToken.BOOLEAN) {
            return reader.nextBoolean();
        }
        String value = reader.nextString();
        // Any other text reads as false, for example "0", "yes", or a number token of 1.0, whose
        // text is "1.0".
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    @Override
    public void write(JsonWriter writer, Boolean value) throws IOException {
        if (value == null) {
            writer.nullValue();
            return;
        }
        writer.value(value);
    }
}
