package com.app.commom_ky.entity.config;

import com.app.commom_ky.entity.BaseApiResponse;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * The SDK config reply. Its data is a JSON object whose top-level keys the start stores as
 * settings; the nested classes read the stored settings back.
 */
public class SDKConfigBean extends BaseApiResponse<JsonObject> {

    /**
     * One login way the server offers, e.g. type "google" or "facebook".
     */
    public static class SupportLoginBean {
        private String type;

        public String getType() {
            return type;
        }
    }

    /**
     * The float ball's panel: the entries it can open.
     */
    public static class FloatPanel {
        private List<Floatitems> items;

        public List<Floatitems> getItems() {
            return items;
        }

        /**
         * One panel entry: its id (e.g. "4" for the user center) and the page it opens.
         */
        public static class Floatitems {
            private String id;
            private String url;

            public String getId() {
                return id;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
