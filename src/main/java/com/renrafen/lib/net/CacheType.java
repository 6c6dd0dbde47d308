package com.renrafen.lib.net;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * How HttpManager uses its response cache: 0 network only, 1 cache only, 2 cache and else network,
 * 3 network and else cache.
 */
@IntDef({0, 1, 2, 3})
@Retention(RetentionPolicy.SOURCE)
public @interface CacheType {
}
