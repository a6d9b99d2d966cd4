package app.util;

/**
 * The device's advertising id, sent with orders and requests; empty until the game sets it.
 */
public class AdvertisingInfo {
    public static String advertisingId = "";
}
