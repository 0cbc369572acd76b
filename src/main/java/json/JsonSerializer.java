package json;

import com.google.gson.Gson;

/** JSON text of request objects and objects from reply JSON, through Gson. */
public final class JsonSerializer {

    private final Gson gson = new Gson();

    public String toJson(Object value) {
        return gson.toJson(value);
    }

    public <T> T fromJson(Class<T> type, String json) {
        return gson.fromJson(json, type);
    }
}
