// Stand-in for com.leon.parser.JsonHelper (a small JSON-to-bean helper library that no Maven
// registry serves). Only the member the app calls, handed on to gson.
package com.leon.parser;

import com.google.gson.Gson;

public class JsonHelper {

    private final Gson gson = new Gson();

    public <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
