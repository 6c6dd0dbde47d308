// Stand-in for MoPub's MoPubErrorCode: ad services are not rebuilt; why a banner failed.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_CONNECTION
}
