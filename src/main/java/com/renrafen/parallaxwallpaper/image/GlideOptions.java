package com.renrafen.parallaxwallpaper.image;

import com.bumptech.glide.request.RequestOptions;

/**
 * The options type that {@link GlideRequests} keeps. See {@link RequestOptions}.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
