// Stand-in for Smaato SOMA's AdDownloaderInterface: ad services are not rebuilt; what fetched a banner.
package com.smaato.soma;

public interface AdDownloaderInterface {
}
