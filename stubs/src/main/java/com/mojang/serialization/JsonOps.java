// Stand-in for DataFixerUpper's JsonOps: DynamicOps over gson trees.
package com.mojang.serialization;

import com.google.gson.*;

import java.util.*;

public class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    public JsonElement empty() { return JsonNull.INSTANCE; }
    public JsonElement createString(String value) { return new JsonPrimitive(value); }
    /**
     * Only string primitives pass here. DataFixerUpper's JsonOps also accepts a number here, and
     * its getNumberValue reads booleans as 1 or 0.
     */
    public DataResult<String> getStringValue(JsonElement e) { return check(e instanceof JsonPrimitive p && p.isString() ? p.getAsString() : null, e); }
    public JsonElement createInt(int value) { return new JsonPrimitive(value); }
    public DataResult<Number> getNumberValue(JsonElement e) { return check(e instanceof JsonPrimitive p && p.isNumber() ? p.getAsNumber() : null, e); }
    public JsonElement createMap(Map<String, JsonElement> map) { JsonObject o = new JsonObject(); map.forEach(o::add); return o; }
    public DataResult<Map<String, JsonElement>> getMap(JsonElement e) { return check(e instanceof JsonObject o ? o.asMap() : null, e); }
    public JsonElement createList(List<JsonElement> list) { JsonArray a = new JsonArray(); list.forEach(a::add); return a; }
    public DataResult<List<JsonElement>> getList(JsonElement e) { return check(e instanceof JsonArray a ? a.asList() : null, e); }
}
