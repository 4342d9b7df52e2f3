/*
 * Static format checks for phone-number and age input, returning false instead of throwing for a
 * malformed phone number or a non-numeric age.
 */
package com.tortetia.location.common.bus;

import java.util.regex.Pattern;

/**
 * Format rules for phone numbers (11 digits starting with 1) and ages (a whole number of years).
 */
public class PhoneValidator {

    /**
     * Anchored, so the whole string must match: a 1 followed by exactly ten digits, with no spaces
     * or leading plus sign.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    public static boolean isValidPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean isValidAge(String age) {
        try {
            // Surrounding spaces are trimmed; a value that is not a whole number, such as 12.5, is
            // rejected, as is anything outside 1 to 150.
            int years = Integer.parseInt(age.trim());
            return years >= 1 && years <= 150;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
