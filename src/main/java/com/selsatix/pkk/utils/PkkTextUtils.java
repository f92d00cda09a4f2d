/*
 * Text helpers for form input, display names and string replacement. The class extends
 * RandomUtils, so the random-string methods can also be called through it. The StringBuilder
 * replacement overload does the actual work. The String and map overloads delegate to it, and it
 * mutates and returns the same builder.
 */
package com.selsatix.pkk.utils;

import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

public class PkkTextUtils extends RandomUtils {

    public static String getTrimmedText(EditText editText) {
        // A null field yields "" rather than throwing, and surrounding whitespace is dropped.
        return editText == null ? "" : editText.getText().toString().trim();
    }

    public static String formatUrlEnteredByUserWithHttpPrefix(String url) {
        return "http://" + url.replace("WWW", "www").replaceAll("(?i)(https://|http://|https://www||http://www\\.|www\\.)", "");
    }

    public static String convertClassName_ToReadableName(String className) {
        String readableName = CoreTextUtils.splitCamelCase(className);

        // Remove " Activity" from the end of the name (if present)
        if (readableName.endsWith(" Activity")) {
            // The suffix check only decides whether the call runs; String.replace then drops every
            // " Activity" in the name. For example, a split result of "Main Activity" becomes
            // "Main".
            readableName = readableName.replace(" Activity", "");
        }

        // Remove " Fragment" from the end of the name (if present)
        if (readableName.endsWith(" Fragment")) {
            readableName = readableName.replace(" Fragment", "");
        }

        return readableName;
    }

    public static String getQualifiedPkkEntityClassNameFor(String entityClassName) {
        // Null or empty input gives "". Otherwise the converted, initial-capitalised name is
        // appended to the fixed model package.
        return CoreNullnessUtils.isNullOrEmpty(entityClassName) ? "" : "com.selsatix.pkk.model.db.data." + CoreTextUtils.initCapitalize(CoreTextUtils.toJavaMethodName(entityClassName));
    }

    public static String getFirstNameFromFullName(String fullName) {
        // Hyphens become spaces before splitting, so a full name "Ab-Cd Ef" yields "Ab". If the
        // split list is empty, the default "" is returned.
        return CoreListUtils.getFirst(CoreTextUtils.split(" ", replaceAllTextInString(fullName, "-", " ")), "");
    }

    public static String replaceAllTextInString(String textToMutate, String searchString, String replacementString) {
        return replaceAllTextInString(new StringBuilder(textToMutate), searchString, replacementString).toString();
    }

    /**
     * Entries are applied in HashMap iteration order, which is unspecified. A replacement that
     * contains another entry's search key may or may not be rewritten, depending on that order.
     */
    public static StringBuilder replaceAllTextInString(StringBuilder stringToMutate, HashMap<String, String> searchStringsAndReplacementStrings) {
        for (Map.Entry<String, String> entry : searchStringsAndReplacementStrings.entrySet()) {
            replaceAllTextInString(stringToMutate, entry.getKey(), entry.getValue());
        }

        return stringToMutate;
    }

    public static StringBuilder replaceAllTextInString(StringBuilder stringToMutate, String searchString, String replacementString) {
        int startIndex = stringToMutate.indexOf(searchString);

        while (startIndex != -1) {
            stringToMutate.replace(startIndex, startIndex + searchString.length(), replacementString);
            // The next search starts after the inserted text, so a replacement that contains the
            // search string is not matched again. For example, replacing "a" with "aa" in "a"
            // gives "aa" and stops, because the search resumes at index 2.
            startIndex = stringToMutate.indexOf(searchString, startIndex + replacementString.length());
        }

        return stringToMutate;
    }
}
