/*
 * Converts an OkGo HTTP response into an object of the class given at construction by delegating
 * to JsonResponseConverter, and yields null instead of throwing when conversion fails.
 */
package app.net.callback;

import app.util.LogUtil;
import app.net.convert.JsonResponseConverter;

import android.util.Log;

import com.lzy.okgo.callback.AbsCallback;

import okhttp3.Response;

public abstract class ConvertCallback<M> extends AbsCallback<M> {

    private Class<M> clazz;

    public ConvertCallback(Class<M> clazz) {
        this.clazz = clazz;
    }

    @Override
    public M convertResponse(Response response) {
        try {
            JsonResponseConverter<M> converter=new JsonResponseConverter<>(clazz);
            M data = converter.convertResponse(response);
            response.close();
            return data;
        } catch (Throwable e) {
            LogUtil.log(e.toString());
            Log.e("==============","ex:"+e.toString());
            return null;
        }

    }
}
