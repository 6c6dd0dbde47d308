package com.renrafen.lib.net;

import java.io.InputStream;

/**
 * Gets the body as a stream, which the listener closes.
 */
public interface IHttpInputStreamListener extends IHttpListener<InputStream> {
}
