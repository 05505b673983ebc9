package manager;

import android.content.Context;

import com.brironex.app.model.ServerResultWrapper;
import com.lansatec.api.OrangeApi;
import com.lansatec.app.model.entity.AdvertDetailModel;

import java.util.List;
import java.util.Map;

import api.ServerApi;
import io.reactivex.Observable;
import io.reactivex.Single;
import service.ServiceLocator;
import storage.AppPreferences;
import util.RxSchedulers;

/**
 * The adverts and the advertisers' weights, from the server, delivered on the main thread.
 */
public class AdvertManager {
    public AppPreferences appPreferences;
    public ServiceLocator serviceLocator;

    private final ServerApi api;

    public AdvertManager(Context context) {
        api = ServerApi.create(context);
    }

    public Observable<List<String>> getAdvertWeights() {
        // The server's wrapper is unpacked before the switch, so only the result is delivered on
        // the main thread.
        return api.getAdvertWeights().map(ServerResultWrapper::transformer).observeOn(RxSchedulers.mainThread());
    }

    public Single<List<AdvertDetailModel>> getAdverts() {
        return api.getAdverts().map(ServerResultWrapper::transformer).observeOn(RxSchedulers.mainThread());
    }

    /** The adverts that the channel list of the category shows among its channels. */
    public Single<List<AdvertDetailModel>> loadAdverts(int itemId) {
        // The whole advert list is fetched on each call, then filtered. No match gives an empty
        // list, not an error.
        return getAdverts().flattenAsObservable(adverts -> adverts)
                .filter(advert -> advert.getChannelAdvertTypeId() == itemId)
                .toList();
    }

    /** The adverts that show on the live screen by themselves. */
    public Single<List<AdvertDetailModel>> getAutoShowAdverts() {
        return api.getLiveAdverts().map(ServerResultWrapper::transformer).observeOn(RxSchedulers.mainThread());
    }

    /** The adverts that show when a channel fails to play. */
    public Single<List<AdvertDetailModel>> getPlayFailAdverts() {
        return api.getPlayFailAdverts().map(ServerResultWrapper::transformer).observeOn(RxSchedulers.mainThread());
    }

    public boolean isAdvertDisabled() {
        return appPreferences.isAdSuppressed();
    }

    /** The viewer's country, once the plugin knows where the viewer is; else null. */
    public String getCountry() {
        return location("country");
    }

    public String getProvince() {
        return location("province");
    }

    private String location(String key) {
        // With no plugin registered, or no region known yet, this gives null instead of failing.
        OrangeApi plugin = serviceLocator.getService(OrangeApi.class);
        Map<String, String> location = plugin == null ? null : plugin.getRegionInfo();
        return location == null ? null : location.get(key);
    }
}
