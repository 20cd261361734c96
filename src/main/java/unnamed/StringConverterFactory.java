/*
 * Retrofit converter factory that handles only the exact String type. Response bodies are read
 * whole with ResponseBody.string(), and request values are sent as text/plain UTF-8 bodies.
 * Returning null for any other type lets Retrofit ask the next registered factory.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class StringConverterFactory extends Converter.Factory {

    @Override
    public final Converter responseBodyConverter(Type type, Annotation[] annotationArr, Retrofit retrofit) {
        return !String.class.equals(type) ? null : (Converter<ResponseBody, String>) ResponseBody::string;
    }

    @Override
    public final Converter requestBodyConverter(Type type, Annotation[] annotationArr, Annotation[] annotationArr2, Retrofit retrofit) {
        return !String.class.equals(type) ? null : (Converter<String, RequestBody>) value -> RequestBody.create(MediaType.parse("text/plain; charset=UTF-8"), value);
    }
}
