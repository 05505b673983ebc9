package repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.brironex.app.model.ServerResultWrapper;
import com.google.gson.Gson;
import com.lansatec.app.model.entity.MemberModel;
import com.lansatec.app.model.entity.MemberPointModel;
import com.lansatec.app.model.entity.PointHistoryModel;
import com.lansatec.app.model.entity.PointRuleModel;
import com.lansatec.app.model.entity.PointShopModel;
import com.lansatec.app.model.entity.PointTaskCategoryModel;
import com.mirora.player.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import api.ServerApi;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import prefs.PreferenceStore;

/**
 * The points member: the login by QR code (the member then stays logged in on the device), the member's points and
 * the rules for earning them, the tasks, the shop with its exchanges, and the sync settings kept on the server.
 */
public class MemberRepository {
    public PreferenceStore preferenceStore;

    private final ServerApi api;
    private final String server;
    private final SharedPreferences memberStore;
    private final Gson gson = new Gson();
    /**
     * These three fields are volatile because doOnNext writes them off the main thread while
     * screens read them.
     */
    private volatile String loginKey;
    private volatile MemberPointModel memberPoint;
    private volatile List<PointRuleModel> pointRules;

    public MemberRepository(Context context) {
        api = ServerApi.create(context);
        String url = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(ServerApi.PREF_SERVER_URL, context.getString(R.string.server_url));
        // Ends in exactly one slash, so "member/login" joins correctly whether or not the stored
        // address had one.
        server = url.endsWith("/") ? url : url + "/";
        memberStore = context.getSharedPreferences("member", Context.MODE_PRIVATE);
    }

    /** The link of a new login, for the member's phone to open: opening it completes the login. */
    public String getLoginQrCode() {
        // Each call makes a new key, so a code shown earlier is no longer the one polled for.
        loginKey = UUID.randomUUID().toString();
        return server + "member/login?key=" + loginKey;
    }

    /** Asks the server every 2 s whether the login of the last link has been completed; gives its member once it is. */
    public Observable<MemberModel> waitForLogin() {
        // loginKey is read now, when the call is made. Call getLoginQrCode first: a later link
        // does not change a poll already running, and without a link the key is null.
        return ServerApi.pollUntilReady(api.getLoginResult(loginKey)).observeOn(AndroidSchedulers.mainThread());
    }

    public void saveMember(MemberModel member) {
        // apply writes in the background.
        memberStore.edit().putString("member", gson.toJson(member)).apply();
    }

    /** Forgets the points and the rules loaded for the member before. */
    public void refreshSession() {
        // The getters return null until the next loadPointInfo.
        memberPoint = null;
        pointRules = null;
    }

    /** The member logged in on the device, or null. */
    public MemberModel getMemberInfo() {
        String member = memberStore.getString("member", null);
        return member == null ? null : gson.fromJson(member, MemberModel.class);
    }

    private String token() {
        MemberModel member = getMemberInfo();
        // Null when no member is logged in; requests still go out with it.
        return member == null ? null : member.getToken();
    }

    /** The member's points; the rules for earning them are loaded with them, for the rules page. */
    public Observable<MemberPointModel> loadPointInfo() {
        // Rules load first and the points after. If the rules fail, the points are not asked for;
        // if the points fail, the rules are already kept.
        return api.getPointRules().map(ServerResultWrapper::transformer)
                .doOnNext(rules -> pointRules = rules)
                .flatMap(rules -> api.getMemberPoint(token()))
                .map(ServerResultWrapper::transformer)
                .doOnNext(point -> memberPoint = point)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** The points last loaded, or null. */
    public MemberPointModel getMemberPoint() {
        return memberPoint;
    }

    public List<PointRuleModel> getPointRules() {
        return pointRules;
    }

    public Single<List<PointTaskCategoryModel>> loadTaskCategories() {
        // No observeOn, unlike the others: results arrive on the request's own thread.
        return api.getPointTasks().map(ServerResultWrapper::transformer);
    }

    public Observable<List<PointShopModel>> loadShopItems() {
        return api.getPointShop().map(ServerResultWrapper::transformer).observeOn(AndroidSchedulers.mainThread());
    }

    /** Exchanges the member's points for the item; the server answers the points left, which replace those loaded. */
    public Observable<ServerResultWrapper<MemberPointModel>> exchangeShopItem(int id) {
        return api.exchangePoints(token(), id)
                .doOnNext(result -> {
                    // Only status 0 replaces the loaded points; other answers reach the caller
                    // unchanged.
                    if (result.getStatus() == 0) memberPoint = result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<PointHistoryModel>> loadHistory() {
        return api.getPointHistory(token()).map(ServerResultWrapper::transformer)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** Keeps the sync switches on the server. */
    public Observable<Object> uploadToCloud() {
        // The switches are read when the call is made, not when it is subscribed.
        Map<String, Boolean> settings = new HashMap<>();
        settings.put("collect", preferenceStore.isCollectSyncEnabled());
        settings.put("auto", preferenceStore.isAutoSyncEnabled());
        settings.put("diy", preferenceStore.isDiySyncEnabled());
        settings.put("personal", preferenceStore.isPersonalSyncEnabled());
        return api.uploadSyncSettings(token(), settings)
                .map(result -> {
                    result.transformer();
                    // Emits the settings that were sent, not the server's data.
                    return (Object) settings;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** Sets the sync switches to those last kept on the server. */
    public Observable<Object> syncFromCloud() {
        return api.getSyncSettings(token()).map(ServerResultWrapper::transformer)
                .map(settings -> {
                    // A missing or non-true value turns the switch off. The switches are saved
                    // before the result reaches the main thread.
                    preferenceStore.setCollectSyncEnabled(Boolean.TRUE.equals(settings.get("collect")));
                    preferenceStore.setAutoSyncEnabled(Boolean.TRUE.equals(settings.get("auto")));
                    preferenceStore.setDiySyncEnabled(Boolean.TRUE.equals(settings.get("diy")));
                    preferenceStore.setPersonalSyncEnabled(Boolean.TRUE.equals(settings.get("personal")));
                    return (Object) settings;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
