/*
 * Stand-in for RxDownload3 (zlc.season:rxdownload3, not served by any registry): downloads a mission's address over
 * HTTP to its file, reporting the progress, then success or failure.
 */
package zlc.season.rxdownload3;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import zlc.season.rxdownload3.core.Downloading;
import zlc.season.rxdownload3.core.Failed;
import zlc.season.rxdownload3.core.Mission;
import zlc.season.rxdownload3.core.Status;
import zlc.season.rxdownload3.core.Succeed;

public enum RxDownload {
    INSTANCE;

    /** Downloads the mission (autoStart is always so here): Downloading as it goes, then Succeed or Failed. */
    public Flowable<Status> create(Mission mission, boolean autoStart) {
        return Flowable.create(emitter -> {
            long done = 0;
            long total = 0;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(mission.getUrl()).openConnection();
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new java.io.IOException("HTTP " + connection.getResponseCode() + " for " + mission.getUrl());
                }
                total = connection.getContentLengthLong();
                File file = new File(mission.getSavePath(), mission.getSaveName());
                file.getParentFile().mkdirs();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        emitter.onNext(new Downloading(done, total));
                    }
                }
                emitter.onNext(new Succeed(done, total));
            } catch (Exception e) {
                emitter.onNext(new Failed(done, total, e));
            }
            emitter.onComplete();
        }, BackpressureStrategy.LATEST);
    }

    /** Forgets the mission; there is no record of missions here. */
    public Maybe<Object> clear(Mission mission) {
        return Maybe.empty();
    }

    /** Deletes the mission's file when deleteFile. */
    public Maybe<Object> delete(Mission mission, boolean deleteFile) {
        if (deleteFile) new File(mission.getSavePath(), mission.getSaveName()).delete();
        return Maybe.empty();
    }
}
