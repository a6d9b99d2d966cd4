package com.app.commom_ky.entity;

/**
 * A reply that carries only its code and message.
 */
public class AppCompatOperateBean extends BaseApiResponse<Object> {
}
