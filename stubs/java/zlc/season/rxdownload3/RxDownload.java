/*
 * Stand-in for RxDownload3 (zlc.season:rxdownload3, not served by Maven Central): a real HTTP download of a mission's
 * address to its file, reported as statuses (Downloading with the sizes, then Succeed, or Failed) on the main thread.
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
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import zlc.season.rxdownload3.core.Downloading;
import zlc.season.rxdownload3.core.Failed;
import zlc.season.rxdownload3.core.Mission;
import zlc.season.rxdownload3.core.Status;
import zlc.season.rxdownload3.core.Succeed;

public final class RxDownload {
    public static final RxDownload INSTANCE = new RxDownload();
    private static final int TIMEOUT_MS = 10000;

    private RxDownload() {
    }

    /** Downloads the mission at once (both callers ask for autoStart). */
    public Flowable<Status> create(Mission mission, boolean autoStart) {
        return Flowable.<Status>create(emitter -> {
            File file = file(mission);
            long done = 0;
            long total = 0;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(mission.getUrl()).openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                if (connection.getResponseCode() / 100 != 2) {
                    throw new java.io.IOException("HTTP " + connection.getResponseCode() + " for " + mission.getUrl());
                }
                total = connection.getContentLengthLong();
                file.getParentFile().mkdirs();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[64 * 1024];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        emitter.onNext(new Downloading(done, total));
                    }
                }
                emitter.onNext(new Succeed(done, done));
            } catch (Exception e) {
                file.delete();
                emitter.onNext(new Failed(done, total, e));
            }
            emitter.onComplete();
        }, BackpressureStrategy.LATEST).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Forgets the mission: nothing is kept between downloads. */
    public Maybe<Object> clear(Mission mission) {
        return Maybe.empty();
    }

    /** Deletes the mission's file when asked. */
    public Maybe<Object> delete(Mission mission, boolean deleteFile) {
        return Maybe.fromAction(() -> {
            if (deleteFile) file(mission).delete();
        });
    }

    private static File file(Mission mission) {
        return new File(mission.getSavePath(), mission.getSaveName());
    }
}
