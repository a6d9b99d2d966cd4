/*
 * Stand-in for the Adjust attribution SDK, which this build does not include: an attribution
 * service is not rebuilt here. It has no attribution id, so getAdid answers null, as Adjust does
 * before its first session.
 */
package com.adjust.sdk;

public class Adjust {

    public static String getAdid() {
        return null;
    }
}
