package com.renrafen.lib.net;

import java.io.Reader;

/**
 * Gets the body as a reader, which the listener closes.
 */
public interface IHttpReaderListener extends IHttpListener<Reader> {
}
