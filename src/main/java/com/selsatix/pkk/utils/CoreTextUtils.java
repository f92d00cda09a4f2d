/*
 * String helpers for capitalizing, literal splitting and null-skipping joining. Others turn
 * camel-case names into spaced words and underscore, dash or space separated names into camel
 * case.
 */
package com.selsatix.pkk.utils;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class CoreTextUtils {

    /**
     * Looked up once, for callers that encode or decode bytes.
     */
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    /** "event host" becomes "Event host". */
    public static String initCapitalize(String s) {
        // Only the first character changes; null and empty strings pass through unchanged.
        return CoreNullnessUtils.isNullOrEmpty(s) ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    public static List<String> split(String separator, String s) {
        return split(separator, s, false);
    }

    /** The parts of s between separators (literal text), each trimmed when trim is set. */
    public static List<String> split(String separator, String s, boolean trim) {
        List<String> parts = new ArrayList<String>();
        // Pattern.quote makes a separator such as "." literal, and the -1 limit keeps trailing
        // empty parts: "a,,b," gives [a, "", b, ""].
        for (String part : s.split(Pattern.quote(separator), -1)) {
            parts.add(trim ? part.trim() : part);
        }
        return parts;
    }

    /** Joins the non-null parts with the separator. */
    public static String join(String separator, String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (part == null) continue;
            // The separator goes only between kept parts: join(", ", "a", null, "b") gives "a, b".
            if (sb.length() > 0) sb.append(separator);
            sb.append(part);
        }
        return sb.toString();
    }

    /** "GuestListActivity" becomes "Guest List Activity". */
    public static String splitCamelCase(String s) {
        // The second branch splits an acronym from the capitalized word after it: "HTTPClient"
        // becomes "HTTP Client".
        return s.replaceAll("(?<=[a-z0-9])(?=[A-Z])|(?<=[A-Z])(?=[A-Z][a-z])", " ");
    }

    /** "post_like" becomes "postLike". */
    public static String toJavaMethodName(String s) {
        StringBuilder sb = new StringBuilder();
        boolean upper = false;
        for (char c : s.toCharArray()) {
            if (c == '_' || c == '-' || c == ' ') {
                // Leading separators are dropped without capitalizing, and other letters keep
                // their case: "_post_like" gives "postLike".
                upper = sb.length() > 0;
            } else {
                sb.append(upper ? Character.toUpperCase(c) : c);
                upper = false;
            }
        }
        return sb.toString();
    }
}
