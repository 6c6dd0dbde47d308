package com.renrafen.lib.net.params;

import java.util.Map;

/**
 * A request's own params; HttpManager adds the shared ones to this map.
 */
public interface IHttpRequestParams {

    /**
     * Must be a map that can be added to, as the shared params go into it.
     */
    Map<String, String> getStrParams();
}
