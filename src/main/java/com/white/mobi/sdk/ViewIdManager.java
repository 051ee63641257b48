/*
 * Returns increasing view ids starting at 1, shared by all callers.
 */
package com.white.mobi.sdk;

public class ViewIdManager {
    private static int counter = 0;
    public static int nextId()
    {
        return ++counter;
    }
}
