/*
 * Stand-in for the Twitter kit's entry point (see TwitterAuthConfig): keeps the configuration a
 * game initialises it with.
 */
package com.twitter.sdk.android.core;

public class Twitter {
    private static TwitterConfig config;

    public static void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
    }
}
