package com.app.commom_ky.entity;

/**
 * The real-name check server's reply, in the same shape as the SDK server's.
 */
public class RealApiResponse<T> extends BaseApiResponse<T> {
}
