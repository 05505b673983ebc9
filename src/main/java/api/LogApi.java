/*
 * Sends a log file as plain UTF-8 text in a POST body, with the device id as a query parameter.
 * uploadLog takes both values from the caller and completes without the server's answer. upload
 * reads them from the two public fields, which must be set first.
 */
package api;

import android.content.Context;

import com.brironex.app.model.ServerResultWrapper;

import java.io.File;
import java.io.FileNotFoundException;

import storage.ApkFileCache;
import io.reactivex.Completable;
import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import storage.AppPreferences;

/**
 * Sends the app's log file to the server, under the device's id.
 */
public class LogApi {
    public ApkFileCache apkFileCache;
    public AppPreferences appPreferences;

    private final ServerApi api;

    public LogApi(Context context) {
        api = ServerApi.create(context);
    }

    public Completable uploadLog(String deviceId, File file) {
        return api.postLog(deviceId, RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), file))
                .ignoreElement();
    }

    /** Sends this device's log file; the server's answer is the item. */
    public Observable<ServerResultWrapper<Object>> upload() {
        File file = apkFileCache.getLogFile();
        // A missing file fails the stream at once, naming the path, and the server is not called.
        if (!file.exists()) return Observable.error(new FileNotFoundException(file.getPath()));
        return api.postLog(appPreferences.getDeviceId(), RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), file))
                .toObservable();
    }
}
