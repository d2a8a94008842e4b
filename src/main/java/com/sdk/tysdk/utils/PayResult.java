/*
 * Parses the result string once, in the constructor. The getters return null for a null input or a
 * missing part, and "" for a part without braces.
 */
package com.sdk.tysdk.utils;

/**
 * Alipay's answer, "resultStatus={9000};memo={...};result={...}", split into its parts.
 */
public final class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part);
            } else if (part.startsWith("result")) {
                result = valueOf(part);
            }
        }
    }

    private static String valueOf(String part) {
        int start = part.indexOf('{') + 1;
        int end = part.lastIndexOf('}');
        // For "resultStatus={9000}", start is 14 and end is 18, giving "9000".
        return start > 0 && end >= start ? part.substring(start, end) : "";
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
