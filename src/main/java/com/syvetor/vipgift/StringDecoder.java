package com.syvetor.vipgift;

/**
 * Stands where the app's hidden strings are read. By project rule the strings stay hidden:
 * this decodes nothing and always gives back an empty string (never null).
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(byte[] data, byte[] key) {
        return "";
    }
}
