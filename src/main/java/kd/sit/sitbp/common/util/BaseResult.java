/*
 * Pairs a result value with a message; a null message is what marks the result successful.
 */
package kd.sit.sitbp.common.util;

import java.util.Map;

public record BaseResult<T>(T data, String message) {

    public boolean isSuccess() {
        return message == null;
    }

    public T getData() {
        return data;
    }

    public Map<String, Object> toMap(boolean success) {
        return Map.of("success", success, "message", message);
    }
}
