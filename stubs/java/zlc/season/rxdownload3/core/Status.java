/*
 * Stand-in for RxDownload3's download status (not served by Maven Central): the bytes done and the total.
 */
package zlc.season.rxdownload3.core;

import java.util.Locale;

public class Status {
    private final long downloadSize;
    private final long totalSize;

    public Status(long downloadSize, long totalSize) {
        this.downloadSize = downloadSize;
        this.totalSize = totalSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    /** The share done, as "12.34%"; "0.00%" while the total is unknown. */
    public String percent() {
        return String.format(Locale.US, "%.2f%%", totalSize > 0 ? downloadSize * 100.0 / totalSize : 0.0);
    }
}
