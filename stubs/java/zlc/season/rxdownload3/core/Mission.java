/* Stand-in for RxDownload3's Mission (see zlc.season.rxdownload3.RxDownload): what to download and where to. */
package zlc.season.rxdownload3.core;

public class Mission {
    private final String url;
    private final String saveName;
    private final String savePath;

    public Mission(String url, String saveName, String savePath) {
        this.url = url;
        this.saveName = saveName;
        this.savePath = savePath;
    }

    public String getUrl() {
        return url;
    }

    public String getSaveName() {
        return saveName;
    }

    public String getSavePath() {
        return savePath;
    }
}
