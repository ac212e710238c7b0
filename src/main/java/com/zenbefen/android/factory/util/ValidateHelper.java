package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenbefen.android.factory.factorybaselibrary.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Decides whether a server answer can be used. The API answers a refused request with HTTP 200
 * and a JSON object {"ErrorCode": "...", "ErrorText": "..."}, so the body has to be looked at
 * before it is parsed. Two levels:
 * <ul>
 * <li>isHogeValidData: the server did not answer with an error (and the body is not empty).
 * "[]" passes (an empty page is a normal answer, callers then say "no more data"), and so does
 * a body that is not JSON (a form upload answers with a script).</li>
 * <li>isValidData: there is data to parse: a JSON array or object that is not empty and not
 * an error.</li>
 * </ul>
 * Unless told not to, both show the server's ErrorText as a toast, since the caller only sees
 * true/false. Empty answers are not toasted: callers show their own "no more data".
 */
public class ValidateHelper {

    private static final int TOAST_FAIL = 101;

    public static boolean isHogeValidData(Context context, String body) {
        return isHogeValidData(context, body, true);
    }

    public static boolean isHogeValidData(Context context, String body, boolean showToast) {
        // The error check comes first: an error object is non-empty JSON, but it must still be
        // refused.
        String error = getErrorText(body);
        if (error == null) {
            // Any body that is not an error passes unless blank, so "[]" and plain text pass while
            // "", spaces and "null" fail.
            return !isBlank(body);
        }
        if (showToast) {
            showTip(context, error);
        }
        return false;
    }

    /**
     * @param failureText shown when the answer is refused without an ErrorText of its own (for
     *                    example "签到失败！" for the check-in)
     */
    public static boolean isHogeValidData(Context context, String body, String failureText) {
        // Checked silently so the tip is shown only once, below.
        if (isHogeValidData(context, body, false)) {
            return true;
        }
        String error = getErrorText(body);
        // The fallback text is used when the body is blank or the error has no text. Example: body
        // "" gives failureText; {"ErrorCode":"1"} gives failureText too.
        showTip(context, TextUtils.isEmpty(error) ? failureText : error);
        return false;
    }

    /**
     * "success" when the answer is usable (as isHogeValidData), otherwise the server's ErrorText
     * ("" when it has none, e.g. an empty body). Shows nothing: the callers toast the tip.
     */
    public static String getHogeValidData(Context context, String body) {
        if (isHogeValidData(context, body, false)) {
            return "success";
        }
        String error = getErrorText(body);
        // A body that is not an error yet still fails (blank) gives "".
        return error == null ? "" : error;
    }

    public static boolean isValidData(Context context, String body) {
        return isValidData(context, body, true);
    }

    public static boolean isValidData(Context context, String body, boolean showToast) {
        String error = getErrorText(body);
        if (error != null) {
            if (showToast) {
                showTip(context, error);
            }
            return false;
        }
        // Anything that is not JSON (a script, plain text) gives null here and is refused, unlike
        // in isHogeValidData.
        Object json = parse(body);
        if (json instanceof JSONArray) {
            // "[]" is refused here but passes isHogeValidData.
            return ((JSONArray) json).length() > 0;
        }
        // "{}" and non-JSON bodies are refused.
        return json instanceof JSONObject && ((JSONObject) json).length() > 0;
    }

    /**
     * For a request that failed: offline gets "no connection", an error answer passed on as the
     * message gets its ErrorText, anything else (a timeout, an HTTP status) "cannot reach the
     * server".
     */
    public static void showFailureError(Context context, String error) {
        if (context == null) {
            return;
        }
        // Offline is checked first, so an offline failure never shows a server text.
        if (!Util.isConnected()) {
            CustomToast.showToast(context, R.string.no_connection, Toast.LENGTH_SHORT, TOAST_FAIL);
            return;
        }
        // Only an error string that is itself an error object gives its ErrorText; a plain message
        // such as a timeout text is not shown.
        String text = getErrorText(error);
        if (!TextUtils.isEmpty(text)) {
            CustomToast.showToast(context, text, Toast.LENGTH_SHORT, TOAST_FAIL);
        } else {
            CustomToast.showToast(context, R.string.error_connection, Toast.LENGTH_SHORT, TOAST_FAIL);
        }
    }

    /**
     * null when the body is not an error answer; otherwise its ErrorText, or "" when the error
     * carries no usable text.
     */
    private static String getErrorText(String body) {
        Object json = parse(body);
        if (!(json instanceof JSONObject)) {
            return null;
        }
        JSONObject obj = (JSONObject) json;
        // Either key alone marks an error answer; an object with neither is data.
        if (!obj.has(Variable.ERRORCODE) && !obj.has(Variable.ERRORTEXT)) {
            return null;
        }
        // A JSON null ErrorText reads as "null" through optString, so it is treated as no text;
        // {"ErrorCode":"1"} gives "".
        String text = obj.optString(Variable.ERRORTEXT, "");
        return "null".equals(text) ? "" : text;
    }

    /** The body as JSONObject/JSONArray, or null when it is empty or not JSON. */
    private static Object parse(String body) {
        if (isBlank(body)) {
            return null;
        }
        String t = body.trim();
        // Only text that starts with { or [ is parsed, so a script answer is passed over without
        // an exception.
        if (!t.startsWith("{") && !t.startsWith("[")) {
            return null;
        }
        try {
            // nextValue reads only the first value, so text after the closing bracket is ignored.
            return new JSONTokener(t).nextValue();
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean isBlank(String body) {
        // The literal body "null" counts as empty, the same as a missing body.
        return body == null || body.trim().length() == 0 || "null".equals(body.trim());
    }

    private static void showTip(Context context, String text) {
        // Empty text is never toasted, so an error with no ErrorText stays silent here.
        if (context != null && !TextUtils.isEmpty(text)) {
            CustomToast.showToast(context, text, Toast.LENGTH_SHORT, TOAST_FAIL);
        }
    }
}
