// Stand-in for Smaato SOMA's ReceivedBannerInterface: ad services are not rebuilt; a received banner's status and error code.
package com.smaato.soma;

import com.smaato.soma.bannerutilities.constant.BannerStatus;

public interface ReceivedBannerInterface {
    BannerStatus getStatus();

    int getErrorCode();
}
