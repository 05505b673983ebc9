/* Stand-in for RxDownload3's Downloading status (see zlc.season.rxdownload3.RxDownload). */
package zlc.season.rxdownload3.core;

public class Downloading extends Status {
    public Downloading(long downloadSize, long totalSize) {
        super(downloadSize, totalSize);
    }
}
