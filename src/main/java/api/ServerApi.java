package api;

import android.content.Context;
import android.preference.PreferenceManager;

import com.brironex.app.model.ServerResultWrapper;
import com.lansatec.app.model.entity.AdvertDetailModel;
import com.lansatec.app.model.entity.ChannelSetModel;
import com.lansatec.app.model.entity.MemberModel;
import com.lansatec.app.model.entity.MemberPointModel;
import com.lansatec.app.model.entity.PointHistoryModel;
import com.lansatec.app.model.entity.PointRuleModel;
import com.lansatec.app.model.entity.PointShopModel;
import com.lansatec.app.model.entity.PointTaskCategoryModel;
import com.lansatec.app.model.entity.QAQModel;
import com.lansatec.app.model.entity.MxMemberModel;
import com.lansatec.app.model.entity.MxMemberOrderModel;
import com.lansatec.app.model.entity.UpdateApkConfigModel;
import com.lansatec.app.model.entity.UpdateBlockModel;
import com.lansatec.app.model.entity.UpdateChannelConfigModel;
import com.lansatec.app.model.entity.UpdateHiddenConfigModel;
import com.lansatec.app.model.entity.UpdateOperationsConfigModel;
import com.lansatec.app.model.entity.UpdateShoppingModel;
import com.mirora.player.R;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The server's calls. Its address is the preference "pref_server_url" (the debug preferences), else R.string.server_url.
 */
public interface ServerApi {
    /**
     * create() reads this key; a value stored there replaces the built-in address.
     */
    String PREF_SERVER_URL = "pref_server_url";

    @GET("api/config")
    Observable<ServerResultWrapper<UpdateApkConfigModel>> getApkConfig();

    @GET("api/channels")
    Observable<ServerResultWrapper<ChannelSetModel>> getChannels();

    @GET("api/blocks")
    Observable<ServerResultWrapper<UpdateBlockModel>> getBlocks();

    @GET("api/channel-config")
    Observable<ServerResultWrapper<UpdateChannelConfigModel>> getChannelConfig();

    @GET("api/operations")
    Observable<ServerResultWrapper<UpdateOperationsConfigModel>> getOperations();

    @GET("api/shopping")
    Observable<ServerResultWrapper<UpdateShoppingModel>> getShopping();

    @GET("api/hidden")
    Observable<ServerResultWrapper<UpdateHiddenConfigModel>> getHidden();

    /**
     * The Single calls give a single answer or an error, not a stream.
     */
    @GET("api/adverts")
    Single<ServerResultWrapper<List<AdvertDetailModel>>> getAdverts();

    @GET("api/live-adverts")
    Single<ServerResultWrapper<List<AdvertDetailModel>>> getLiveAdverts();

    @GET("api/play-fail-adverts")
    Single<ServerResultWrapper<List<AdvertDetailModel>>> getPlayFailAdverts();

    @GET("api/advert-weights")
    Observable<ServerResultWrapper<List<String>>> getAdvertWeights();

    /** A channel's daily programme guide: start time of day (HH:mm) to title. */
    @GET("api/epg/{epgId}")
    Observable<ServerResultWrapper<Map<String, String>>> getEpg(@Path("epgId") String epgId);

    /** Where the viewer is: province, city. */
    @GET("api/location")
    Observable<ServerResultWrapper<Map<String, String>>> getLocation();

    /** The help entries: a question (title) and its answer (content). */
    @GET("api/help")
    Observable<ServerResultWrapper<List<QAQModel>>> getHelp();

    /** The channel list that a six-digit share code names. */
    @GET("api/share/{code}")
    Single<ServerResultWrapper<ChannelSetModel>> getSharedChannels(@Path("code") String code);

    /**
     * The keywords stay a raw JSON object; no shape is fixed here.
     */
    @GET("api/voice-keywords")
    Observable<ServerResultWrapper<JsonObject>> getVoiceKeywords();

    /** Keeps the viewer's feedback on a channel source. */
    @POST("api/feedback")
    Observable<ServerResultWrapper<Object>> postFeedback(@Body Map<String, Object> feedback);

    /** The member of the login with the key, once the login link has been opened; until then status 1. */
    @GET("api/member-login")
    Observable<ServerResultWrapper<MemberModel>> getLoginResult(@Query("key") String key);

    @GET("api/member-point")
    Observable<ServerResultWrapper<MemberPointModel>> getMemberPoint(@Query("token") String token);

    @GET("api/point-rules")
    Observable<ServerResultWrapper<List<PointRuleModel>>> getPointRules();

    @GET("api/point-tasks")
    Single<ServerResultWrapper<List<PointTaskCategoryModel>>> getPointTasks();

    @GET("api/point-shop")
    Observable<ServerResultWrapper<List<PointShopModel>>> getPointShop();

    /** Exchanges the member's points for the shop item; answers the points left. */
    @POST("api/point-exchange")
    Observable<ServerResultWrapper<MemberPointModel>> exchangePoints(@Query("token") String token, @Query("id") int id);

    @GET("api/point-history")
    Observable<ServerResultWrapper<List<PointHistoryModel>>> getPointHistory(@Query("token") String token);

    /**
     * The body goes out as a JSON object of setting name to on or off.
     */
    @POST("api/sync-settings")
    Observable<ServerResultWrapper<Object>> uploadSyncSettings(@Query("token") String token, @Body Map<String, Boolean> settings);

    /** The sync settings uploaded last. */
    @GET("api/sync-settings")
    Observable<ServerResultWrapper<Map<String, Boolean>>> getSyncSettings(@Query("token") String token);

    /** The device's log file, as the body. */
    @POST("api/log")
    Single<ServerResultWrapper<Object>> postLog(@Query("deviceId") String deviceId, @Body RequestBody log);

    /** The device's donation order. */
    @GET("api/order")
    Observable<ServerResultWrapper<MxMemberOrderModel>> getOrder();

    /** The address that pays for a donation. */
    @GET("api/pay-url")
    Observable<ServerResultWrapper<String>> getPayUrl();

    /** The link of the donation member's login with the key, for the member's phone to open. */
    @GET("api/mx-login-link")
    Observable<ServerResultWrapper<String>> getMxLoginLink(@Query("key") String key);

    /** The donation member of the login with the key, once its link has been opened; until then status 1. */
    @GET("api/mx-member")
    Observable<ServerResultWrapper<MxMemberModel>> getMxMember(@Query("key") String key);

    /** Asks the call every 2 s until its answer is ready (status 0), then gives that answer's data once. */
    static <T> Observable<T> pollUntilReady(Observable<ServerResultWrapper<T>> call) {
        // The first request is made at once, then one every 2 s. concatMap never lets requests
        // overlap, so a slow answer delays the next one. A failed request ends the whole poll with
        // its error. take(1) stops the ticks after the first ready answer: ready on the third
        // request means about 4 s plus the request times.
        return Observable.interval(0, 2, TimeUnit.SECONDS)
                .concatMap(tick -> call)
                .filter(result -> result.getStatus() == 0)
                .map(ServerResultWrapper::transformer)
                .take(1);
    }

    /**
     * The address is read each time this is called, so a changed preference applies only to
     * ServerApi objects made afterwards.
     */
    static ServerApi create(Context context) {
        // The stored preference wins over R.string.server_url whenever it is present.
        String url = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(PREF_SERVER_URL, context.getString(R.string.server_url));
        // Retrofit rejects a base URL that does not end in "/", hence the added slash. Relative
        // paths like "api/config" then resolve under it. Calls run on the io scheduler when
        // subscribed, so results arrive off the main thread. Gson reads the answers and writes the
        // @Body maps as JSON.
        return new Retrofit.Builder()
                .baseUrl(url.endsWith("/") ? url : url + "/")
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ServerApi.class);
    }
}
