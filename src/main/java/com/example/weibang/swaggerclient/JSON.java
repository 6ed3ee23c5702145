package com.example.weibang.swaggerclient;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Turns model objects into JSON and JSON replies back into model objects, with one shared Gson.
 */
public class JSON {
    private Gson gson;

    public JSON() {
        gson = new GsonBuilder().create();
    }

    public Gson getGson() {
        return gson;
    }

    /**
     * Serialize the given Java object into JSON string.
     */
    public String serialize(Object obj) {
        return gson.toJson(obj);
    }

    /**
     * Deserialize the given JSON string to Java object. A String return type gets the body as it
     * came.
     */
    @SuppressWarnings("unchecked")
    public <T> T deserialize(String body, Type returnType) {
        try {
            return gson.fromJson(body, returnType);
        } catch (JsonParseException e) {
            // A plain text reply asked for as String is returned unparsed.
            if (returnType.equals(String.class)) {
                return (T) body;
            }
            throw e;
        }
    }
}
