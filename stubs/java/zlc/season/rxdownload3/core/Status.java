/* Stand-in for RxDownload3's Status (see zlc.season.rxdownload3.RxDownload): how far a download is. */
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

    /** The share downloaded, as "42.00%". */
    public String percent() {
        return String.format(Locale.US, "%.2f%%", totalSize > 0 ? downloadSize * 100.0 / totalSize : 0.0);
    }
}
