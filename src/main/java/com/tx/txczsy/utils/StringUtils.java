package com.tx.txczsy.utils;

import java.security.SecureRandom;

/**
 * Random values for generated account names and passwords.
 */
public class StringUtils {

    private static final String CHARS_AND_NUMS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * A random length from 6 to 12, both included.
     */
    public static int getRandomNumFrom6To12() {
        return 6 + RANDOM.nextInt(7);
    }

    /**
     * A random string of the given length made of letters and digits.
     */
    public static String getRandomCharAndNumr(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(CHARS_AND_NUMS.charAt(RANDOM.nextInt(CHARS_AND_NUMS.length())));
        }
        return builder.toString();
    }
}
