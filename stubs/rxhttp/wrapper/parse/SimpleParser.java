// Stand-in for RxHttp (not served): SimpleParser, parses a reply body with Gson into T (T read from the subclass).
package rxhttp.wrapper.parse;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class SimpleParser<T> {
    private final Type type;

    protected SimpleParser() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    protected SimpleParser(Type type) {
        this.type = type;
    }

    /**
     * Takes the body text here, whereas RxHttp's parsers take the OkHttp Response.
     */
    public T onParse(String body) {
        return new Gson().fromJson(body, type);
    }
}
