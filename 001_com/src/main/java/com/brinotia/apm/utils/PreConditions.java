package com.brinotia.apm.utils;

public class PreConditions {

    /**
     * Throws NullPointerException with message when reference is null.
     */
    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        // Returns reference, so a check can sit in an assignment: x = checkNotNull(y, "y").
        return reference;
    }
}
