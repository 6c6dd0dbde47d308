package com.renrafen.lib.net;

/**
 * Gets the body as a string.
 */
public interface IHttpStrListener extends IHttpListener<String> {
}
