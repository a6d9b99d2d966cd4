package app.util;

import java.util.Map;

/**
 * Joins params into a query string, "k1=v1&k2=v2", with the values URL-encoded.
 */
public class UrlQueryBuilder {

    public static String build(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(entry.getKey()).append('=').append(ParamEncoder.encode(entry.getValue()));
        }
        return query.toString();
    }
}
