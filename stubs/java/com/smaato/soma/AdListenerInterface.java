// Stand-in for Smaato SOMA's AdListenerInterface: ad services are not rebuilt; told of every banner received, failed ones included.
package com.smaato.soma;

public interface AdListenerInterface {
    void onReceiveAd(AdDownloaderInterface downloader, ReceivedBannerInterface banner);
}
