/*
 * Turns engine JSON strings into calls on an optional ResultListener. handleWakeup wraps the raw
 * text in a successful AIResult of type 0 stamped with the current time and delivers it only if
 * the text contains "wakeupWord"; handleDoa reads the integer "doa" field and passes it to onDoa.
 * Text that is not a JSON object is printed and dropped with no callback, and a null listener
 * silently ignores results.
 */
package com.quavador.lite;

import com.quavador.AIResult;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResultParser {

    private ResultListener listener;

    public ResultParser(ResultListener listener) {
        this.listener = listener;
    }


    public static int parseWakeupType(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("wakeup_type")) {
                // optInt yields 0 for a non-numeric value, so a return of 0 can mean missing, zero
                // or unparsable.
                return jsonObject.optInt("wakeup_type");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public final void handleWakeup(String jsonStr) {
        try {
            // validates that the input is a JSON object
            new JSONObject(jsonStr);
            AIResult result = new AIResult();
            result.setSuccess(true);
            result.setResultType(0);
            result.setPayload(jsonStr);
            result.setTimestamp(System.currentTimeMillis());
            if (listener != null) {
                // A plain substring test over the whole text, so the word matching inside any
                // value also passes.
                if (jsonStr.contains("wakeupWord")) {
                    listener.onResult(result);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void handleDoa(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("doa")) {
                // A numeric string such as "90" becomes 90; non-numeric text gives 0.
                int doa = jsonObject.optInt("doa");
                if (listener != null) {
                    listener.onDoa(doa);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public interface ResultListener {
        void onDoa(int doa);

        void onResult(AIResult result);

    }
}
