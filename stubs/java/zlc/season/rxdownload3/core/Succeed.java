/* Stand-in for RxDownload3's Succeed status (see zlc.season.rxdownload3.RxDownload). */
package zlc.season.rxdownload3.core;

public class Succeed extends Status {
    public Succeed(long downloadSize, long totalSize) {
        super(downloadSize, totalSize);
    }
}
