/*
 * Carries the code and message a component returns from exec, and turns them into the JSON object
 * the page script reads.
 */
package com.iflytek.mmp.core.componentsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组件执行结果：结果码（"OK" 为成功）和消息，以 JSON 交给页面脚本。
 */
public class ComponentsResult {
    private String code;
    private String message;

    /** 成功且无消息 */
    public ComponentsResult() {
        this("OK", "");
    }

    public ComponentsResult(String code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * The boolean is stored as text, so true becomes the message "true".
     */
    public ComponentsResult(String code, boolean message) {
        this(code, String.valueOf(message));
    }

    /** 形如 {"code":"OK","message":"..."} */
    public String getJSONString() {
        JSONObject json = new JSONObject();
        try {
            // Null fields are written as empty strings, so both keys are present even when a field
            // is null.
            json.put("code", code == null ? "" : code);
            json.put("message", message == null ? "" : message);
        } catch (JSONException e) {
            // If a put fails, the result falls back to an empty JSON object.
            return "{}";
        }
        return json.toString();
    }
}
