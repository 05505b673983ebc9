package repository;

import android.content.Context;

import com.brironex.app.model.ServerResultWrapper;
import com.lansatec.app.model.entity.ChannelModel;

import java.util.HashMap;
import java.util.Map;

import api.ServerApi;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import storage.AppPreferences;

/**
 * Sends the viewer's feedback on a channel's source to the server, with the phone number to answer on.
 */
public class FeedbackRepository {
    /**
     * Must be set before submitFeedback. The phone is read each time feedback is sent.
     */
    public AppPreferences appPreferences;

    private final ServerApi api;

    public FeedbackRepository(Context context) {
        api = ServerApi.create(context);
    }

    /** The server's answer, or the thanks when it gives none; delivered on the main thread. */
    public Observable<String> submitFeedback(ChannelModel channel, String url, String feedback) {
        Map<String, Object> body = new HashMap<>();
        body.put("num", channel.getNum());
        body.put("name", channel.getName());
        body.put("url", url);
        body.put("feedback", feedback);
        body.put("phone", appPreferences.getPhone());
        return api.postFeedback(body)
                .map(result -> {
                    // The value of transformer() is dropped; the message is what gets delivered.
                    result.transformer();
                    // A null message gives the fixed thanks text.
                    return result.getMessage() != null ? result.getMessage() : "反馈成功，感谢您的反馈！";
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
