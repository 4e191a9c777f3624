/*
 * Turns a Retrofit response body into the requested type, first checking the envelope's status
 * ("code" overrides "status") and message ("message" overrides "msg"). A status other than 200 or
 * 0 yields a bare BaseResponse carrying that status and message, cast to T whatever mType is.
 */
package hzy.app.networklibrary.base;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Converter;

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private Type mType;

    GsonResponseBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.mType = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            String response = value.string();
            JSONObject object = new JSONObject(response);
            // With neither key present the status stays -1, which takes the error path;
            // {"code":500,"msg":"x"} gives a BaseResponse with status 500 and message x.
            int status = -1;
            if (object.has("status")) {
                status = object.getInt("status");
            }
            if (object.has("code")) {
                status = object.getInt("code");
            }
            String message = "服务器结果异常";
            if (object.has("msg")) {
                message = object.getString("msg");
            }
            if (object.has("message")) {
                message = object.getString("message");
            }
            if (status != 200 && status != 0) {
                BaseResponse baseResponse = new BaseResponse();
                baseResponse.setStatus(status);
                baseResponse.setMsg(message);
                return (T) baseResponse;
            }
            return gson.fromJson(response, mType);
        } catch (Exception e) {
            e.printStackTrace();
            // Parsing failures surface as IOException; the body is always closed in finally.
            throw new IOException(e);
        } finally {
            value.close();
        }
    }
}
