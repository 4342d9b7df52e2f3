package com.belritor.lyt.chat.plugins;

import android.text.TextUtils;

/**
 * Utility methods to validate objects and check arguments.
 */
public final class ObjectHelper {
    /**
     * Static helpers only. Even reflective instantiation fails.
     */
    private ObjectHelper() {
        throw new IllegalStateException("No instances!");
    }

    /**
     * Verifies that the given {@code int} value is positive (not zero).
     *
     * @param value
     *            the value to check
     * @param name
     *            the name of the argument
     * @return the checked value that is positive.
     * @throws IllegalArgumentException
     *             if {@code value} is zero or less.
     */
    public static int verifyPositive(int value, String name) {
        // Zero is rejected as well as negatives. The message names the argument, e.g. "count > 0
        // required but it was 0".
        if (value <= 0) {
            throw new IllegalArgumentException(name + " > 0 required but it was " + value);
        }
        return value;
    }

    /**
     * Verifies that the given {@code long} value is positive (not zero).
     *
     * @param value
     *            the value to check
     * @param name
     *            the name of the argument
     * @return the checked value that is positive.
     * @throws IllegalArgumentException
     *             if {@code value} is zero or less.
     */
    public static long verifyPositive(long value, String name) {
        if (value <= 0L) {
            throw new IllegalArgumentException(name + " > 0 required but it was " + value);
        }
        return value;
    }

    /**
     * Checks if the given object is equal to the other object handling nulls.
     *
     * @param a
     *            an object, null allowed
     * @param b
     *            other object, null allowed
     * @return true if both are null or equal
     */
    public static boolean equals(Object a, Object b) {
        // The reference check covers both-null and same-instance cases. A null a with a non-null b
        // gives false without calling equals.
        return a == b || (a != null && a.equals(b));
    }

    /**
     * Calculates the hash code of an object or returns 0 if the object is null.
     *
     * @param o
     *            the object to get the hash code from, null allowed
     * @return the hash code
     */
    public static int hashCode(Object o) {
        return o != null ? o.hashCode() : 0;
    }

    /**
     * Inner check requireNonNull.
     * @param object reference
     * @param message exception message
     * @param <T> type
     * @return object reference
     */
    public static <T> T requireNonNull2(T object, String message) {
        // Same contract as requireNonNull(T, String), under a different name.
        if (object == null) {
            throw new NullPointerException(message + " is null");
        }
        return object;
    }

    /**
     * Inner check requireNonNull.
     * @param reference object reference
     * @param <T> type
     * @return object reference
     */
    public static <T> T requireNonNull(T reference) {
        if (reference == null) {
            throw new NullPointerException(reference + " is null");
        }
        return reference;
    }

    /**
     * Inner check requireNonNull.
     * @param reference object reference
     * @param message exception message
     * @param <T> type
     * @return object reference
     */
    public static <T> T requireNonNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message + " is null");
        }
        return reference;
    }

    /**
     * Inner check requireNonNull.
     * @param reference object reference
     * @param message exception message
     * @return object reference
     */
    public static String requireNonNull(String reference, String message) {
        // Unlike the generic overload, this one also rejects "" and still reports it as "is null".
        // Any argument statically typed as String binds to this overload.
        if (TextUtils.isEmpty(reference)) {
            throw new NullPointerException(message + " is null");
        }
        return reference;
    }

    public static int compare(int x, int y) {
        // Returns only -1, 0 or 1 and avoids x - y, which can overflow: Integer.MIN_VALUE - 1
        // wraps to a large positive value.
        return x < y ? -1 : x > y ? 1 : 0;
    }

    public static int compare(long x, long y) {
        return x < y ? -1 : x > y ? 1 : 0;
    }
}
