package app.net.convert;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Reads a reply's JSON body into the response class; a String response gets the body as it is.
 */
public class JsonResponseConverter<M> {
    private final Class<M> clazz;

    public JsonResponseConverter(Class<M> clazz) {
        this.clazz = clazz;
    }

    /**
     * @return the converted body, or null when the reply has no body
     */
    public M convertResponse(Response response) throws IOException {
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        String text = body.string();
        if (clazz == String.class) {
            return clazz.cast(text);
        }
        return new Gson().fromJson(text, clazz);
    }
}
