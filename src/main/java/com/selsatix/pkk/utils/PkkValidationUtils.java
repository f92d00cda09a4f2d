/*
 * Checks form fields, and the error-showing variants attach a localized error message to the
 * failing EditText via setError. Those variants build on the plain checks: emptiness of the
 * trimmed text, the platform email pattern, and a minimum password length. Errors are only set
 * here and never cleared, so a field keeps its message after it becomes valid.
 */
package com.selsatix.pkk.utils;

import android.content.Context;
import android.util.Patterns;
import android.widget.EditText;

import com.selsatix.pkk.R;

public class PkkValidationUtils {

    public static boolean isEmpty(EditText editText) {
        // Defaults to false, so a null field counts as not empty.
        boolean isEmpty = false;
        if (editText != null) {
            isEmpty = CoreNullnessUtils.isNullOrEmpty(editText.getText().toString().trim());
        }

        return isEmpty;
    }

    public static boolean isValidEmail(CharSequence target) {
        boolean validEmail = false;
        if (target != null && !CoreNullnessUtils.isNullOrEmpty(target.toString())) {
            validEmail = Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }

        return validEmail;
    }

    public static boolean isValidPassword(CharSequence target) {
        boolean validPassword = false;
        if (target != null && !CoreNullnessUtils.isNullOrEmpty(target.toString())) {
            // Only the length is checked, with no trimming: six spaces pass, while "abc12" (five
            // characters) fails.
            validPassword = target.toString().length() >= 6;
        }

        return validPassword;
    }

    /**
     * Every text is compared with the first non-empty one, and leading empty texts are skipped.
     * ("", "a", "a") gives true, ("a", "") and ("a", "b") give false, and no arguments at all
     * gives true.
     */
    public static boolean allAreEqual(EditText... editTexts) {
        boolean result = true;
        String previousText = "";

        for (EditText editText : editTexts) {
            if (!result) {
                break;
            }

            String text = editText.getText().toString();
            if (!CoreNullnessUtils.isNullOrEmpty(previousText)) {
                result = previousText.equals(text);
            } else {
                previousText = text;
            }
        }

        return result;
    }

    public static boolean errorsShownForEmptiness(Context context, EditText editText) {
        boolean errorsShown = false;

        // Relies on isEmpty returning false for null, which keeps setError from being called on a
        // null field.
        if (isEmpty(editText)) {
            errorsShown = true;
            editText.setError(context.getString(R.string.validation_text_field_cannot_be_empty));
        }

        return errorsShown;
    }

    public static boolean noErrorsShownForEmail(Context context, EditText editText) {
        // Unlike the emptiness check, this dereferences the field directly, so the field must not
        // be null.
        boolean validEmail = isValidEmail(editText.getText());

        if (!validEmail) {
            editText.setError(context.getString(R.string.validation_email_field_is_invalid));
        }

        return validEmail;
    }

    public static boolean noErrorsShownForPassword(Context context, EditText editText) {
        boolean validPassword;

        if (isValidPassword(editText.getText())) {
            validPassword = true;
        } else {
            validPassword = false;
            editText.setError(context.getString(R.string.validation_password_field_is_invalid));
        }

        return validPassword;
    }
}
