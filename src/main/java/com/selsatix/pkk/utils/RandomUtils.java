/*
 * Builds random strings by picking each character independently from a pool chosen by the mode.
 * The named helpers fix a length and mode for ident codes, image file names and numeric values.
 * The pools hold 10 digits, 52 letters, 62 letters and digits, or 36 lowercase letters and digits.
 */
package com.selsatix.pkk.utils;

public class RandomUtils {

    private static final String PERMITTED_NUMERALS = "1234567890";
    private static final String PERMITTED_CHARS_UPPER_CASE = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final String PERMITTED_CHARS_LOWER_CASE = "abcdefghijklmnopqrstuvwxyz";

    public enum RandomGeneratorMode {
        NUMERIC,
        ALPHA,
        ALPHANUMERIC,
        LOWER_ALPHANUMERIC
    }

    public static String getNewIdentCode() {
        // Produces 20 characters drawn from the 62-character mixed-case letters-and-digits pool.
        return getRandomString(20, RandomUtils.RandomGeneratorMode.ALPHANUMERIC);
    }

    public static String getRandomImageFilename() {
        return getRandomLowerCaseAlphaNumeric(12);
    }

    public static String getRandomLowerCaseAlphaNumeric(int randomGenLength) {
        return getRandomString(randomGenLength, RandomGeneratorMode.LOWER_ALPHANUMERIC);
    }

    public static String getRandomNumberAsString(int randomGenLength) {
        return getRandomString(randomGenLength, RandomGeneratorMode.NUMERIC);
    }

    public static int getRandomNumber(int randomGenLength) {
        // Leading zeros vanish when parsing, so "0042" becomes 42. A length of 0 gives "", which
        // makes parseInt throw NumberFormatException, and lengths above 9 can exceed the int range
        // and throw as well.
        return Integer.parseInt(getRandomString(randomGenLength, RandomGeneratorMode.NUMERIC));
    }

    public static String getRandomString(int stringLength, RandomGeneratorMode randomGeneratorMode) {
        StringBuilder stringBuilder = new StringBuilder();
        String characterPool = "";

        switch (randomGeneratorMode) {
            case NUMERIC: {
                characterPool = PERMITTED_NUMERALS;
                break;
            }
            case ALPHA: {
                characterPool = PERMITTED_CHARS_LOWER_CASE + PERMITTED_CHARS_UPPER_CASE;
                break;
            }
            case ALPHANUMERIC: {
                characterPool = PERMITTED_CHARS_LOWER_CASE + PERMITTED_CHARS_UPPER_CASE + PERMITTED_NUMERALS;
                break;
            }
            case LOWER_ALPHANUMERIC: {
                characterPool = PERMITTED_CHARS_LOWER_CASE + PERMITTED_NUMERALS;
                break;
            }
        }

        int characterPoolLength = characterPool.length();
        for (int i = 0; i < stringLength; i++) {
            // Math.random() returns a value in [0, 1), so the cast index runs from 0 to the pool
            // length minus 1. With the 10-digit pool, 0.97 picks index 9. A length of zero or less
            // skips the loop and returns "".
            stringBuilder.append(characterPool.charAt((int) (Math.random() * characterPoolLength)));
        }

        return stringBuilder.toString();
    }
}
