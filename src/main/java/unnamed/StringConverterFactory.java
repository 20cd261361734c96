package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Only String bodies are handled. Returning null lets Retrofit try the next registered converter
 * factory.
 */
public final class StringConverterFactory extends Converter.Factory {

    @Override
    public final Converter responseBodyConverter(Type type, Annotation[] annotationArr, Retrofit retrofit) {
        return !String.class.equals(type) ? null : new QrMatrixWriter(16);
    }

    @Override
    public final Converter requestBodyConverter(Type type, Annotation[] annotationArr, Annotation[] annotationArr2, Retrofit retrofit) {
        return !String.class.equals(type) ? null : new FragmentRequestAction(15);
    }
}
