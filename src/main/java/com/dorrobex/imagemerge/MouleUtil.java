/*
 * Copies a LinkedHashMap into a JSONObject, keeping key insertion order, and either sends it as a
 * module result or returns it.
 */
package com.dorrobex.imagemerge;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.LinkedHashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MouleUtil {

    /**
     * @param linkedHashMap 需要返回的json参数
     */
    public static void successResult(UZModuleContext context, LinkedHashMap<String, Object> linkedHashMap) {
        // Without a context nothing is sent.
        if (context == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // A null or empty map still sends an empty JSON object.
            if (linkedHashMap != null && linkedHashMap.size() > 0) {
                Set<String> set = linkedHashMap.keySet();
                for (String key : set) {
                    jsonObject.put(key, linkedHashMap.get(key));
                }
            }
            // A JSONException while copying skips this call, so the script receives no result.
            context.success(jsonObject, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取需要返回的JSONObject
     *
     * @param linkedHashMap 需要返回的json参数
     */
    public static JSONObject getResultJson(LinkedHashMap<String, Object> linkedHashMap) {
        // Same copy as successResult without sending; a JSONException leaves the entries copied so
        // far.
        JSONObject jsonObject = new JSONObject();
        try {
            if (linkedHashMap != null && linkedHashMap.size() > 0) {
                Set<String> set = linkedHashMap.keySet();
                for (String key : set) {
                    jsonObject.put(key, linkedHashMap.get(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
