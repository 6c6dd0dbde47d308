package com.renrafen.lib.net;

/**
 * Gets the body's bytes.
 */
public interface IHttpBytesListener extends IHttpListener<byte[]> {
}
