// Stand-in for Smaato SOMA's BannerStatus: ad services are not rebuilt; whether a banner arrived.
package com.smaato.soma.bannerutilities.constant;

public enum BannerStatus {
    SUCCESS,
    ERROR
}
