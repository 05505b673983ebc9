/*
 * Stand-in for RxDownload3's Succeed status (not served by Maven Central).
 */
package zlc.season.rxdownload3.core;

public class Succeed extends Status {
    public Succeed(long downloadSize, long totalSize) {
        super(downloadSize, totalSize);
    }
}
