package com.app.commom_ky.entity;

/**
 * The pay server's code-and-message reply to the Google notify post.
 */
public class AppCompatCodeBean extends BaseCodeApiResponse {
}
