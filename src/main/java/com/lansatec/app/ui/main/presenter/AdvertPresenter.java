/*
 * Decides on screen creation whether to show one splash advert. launch checks a suppression flag
 * and two intent extras, then loadAdvert zips the advert-type weight list with the first eligible
 * advert from createAdvertObservable. An advert is displayed only when "hdp" appears among the
 * weights and an advert was found. Show count slot 0 in showCounter limits eligibility in
 * shouldShow and is incremented by displayAdvert, so each display moves adverts closer to their
 * own show-count cap.
 */
package com.lansatec.app.ui.main.presenter;

import android.text.TextUtils;
import android.util.Pair;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.baidu.mobstat.StatService;
import com.lansatec.app.frame.BasePresenter;
import com.lansatec.app.model.entity.AdvertDetailModel;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.concurrent.TimeUnit;

import store.UserPrefs;
import storage.AppPreferences;

import manager.AdvertManager;

import view.AdvertView;

import util.AppLogger;
import util.OptionalValue;

import observer.ResultObserver;

import io.reactivex.Observable;

/**
 * 广告逻辑类
 */
public class AdvertPresenter extends BasePresenter<AdvertView> {

    public static final String TAG = AppLogger.tag("AdvertPresenter");

    public AdvertManager advertRepository;
    public AdvertManager backupAdvertRepository;
    public AppPreferences showCounter;
    public UserPrefs preferences;

    /**
     * Runs on ON_CREATE; each of the three early returns skips loadAdvert, so the loading state is
     * never shown in those cases.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void launch() {
        if (showCounter.isAdSuppressed()) {
            return;
        }

        if (getIntent().getBooleanExtra("HIDE_LOADING_DEFAULT", false)) {
            return;
        }

        if (getIntent().getBooleanExtra("HIDE_EXIT_DIAG", false)) {
            return;
        }

        loadAdvert();
    }

    public final void loadAdvert() {
        getView().showLoading();

        // zip emits only once both sources have emitted, and createAdvertObservable always
        // produces one value. A wait beyond 15 seconds goes to onError, which still hides loading,
        // and the binding drops the subscription at ON_DESTROY.
        Observable.zip(advertRepository.getAdvertWeights(), createAdvertObservable(), Pair::new)
                .timeout(15, TimeUnit.SECONDS)
                .compose(getView().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new ResultObserver<Pair<List<String>, OptionalValue<AdvertDetailModel>>>() {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        AppLogger.d(TAG, "getAdvert: error = " + t.getMessage());
                        StatService.onEvent(getContext(), "ad_err", "getAdvert异常：" + t.getMessage(), 1);
                        MobclickAgent.onEvent(getContext(), "ad_err", "getAdvert异常：" + t.getMessage());
                        getView().hideLoading();
                    }

                    @Override
                    public void onNext(Pair<List<String>, OptionalValue<AdvertDetailModel>> responses) {
                        super.onNext(responses);
                        AppLogger.d(TAG, "[Advert] 开屏广告权重: " + TextUtils.join(", ", responses.first));
                        // Weights are checked in order and only "hdp" leads to a display; break
                        // keeps it to one display even if "hdp" is listed twice.
                        for (String type : responses.first) {
                            if ("hdp".equals(type) && responses.second.isPresent()) {
                                displayAdvert(responses.second.get());
                                break;
                            }
                        }
                        getView().hideLoading();
                    }
                });

    }

    /**
     * Keeps adverts that have started, have advertiser type 0 and pass shouldShow, then takes the
     * first one. defaultIfEmpty and onErrorReturn turn no match or a failure into an empty
     * OptionalValue, so the zip in loadAdvert still gets its second value.
     */
    public final Observable<OptionalValue<AdvertDetailModel>> createAdvertObservable() {
        return advertRepository.getAdverts()
                .toObservable()
                .flatMapIterable(adverts -> adverts)
                .filter(AdvertPresenter::isBegun)
                .filter(AdvertPresenter::isHdpAdvertiser)
                .filter(this::shouldShow)
                .map(OptionalValue::of)
                .firstElement()
                .toObservable()
                .defaultIfEmpty(OptionalValue.empty())
                .onErrorReturn(AdvertPresenter::emptyOnError);
    }

    /**
     * The count is read before showing and stored as count + 1: a count of 2 becomes 3, and an
     * advert whose show count is 3 then fails shouldShow.
     */
    public final void displayAdvert(AdvertDetailModel advert) {
        int count = showCounter.getShowCount(0);
        AppLogger.d(TAG + ":advert", "getHDPAdvert success to show");

        getView().showAdvert(advert);
        showCounter.setShowCount(0, count + 1);
    }

    /**
     * Needs a non-empty URL, a positive show time and the stored count below the advert's limit;
     * count 2 with limit 3 passes, and a limit of 0 never passes.
     */
    private boolean shouldShow(AdvertDetailModel it) {
        int count = showCounter.getShowCount(0);
        return !TextUtils.isEmpty(it.getUrl()) && it.getShowTime() > 0
            && count < it.getShowCount();
    }

    public static boolean isHdpAdvertiser(final AdvertDetailModel it) {
        return it.getAdvertiserType() == 0;
    }

    /**
     * The begin time is multiplied by 1000 to compare it with milliseconds, and the 1000L literal
     * makes the product a long; a begin time of 5 compares as 5000.
     */
    public static boolean isBegun(AdvertDetailModel it) {
        return System.currentTimeMillis() > it.getBeginTime() * 1000L;
    }

    /**
     * Discards the error so the stream ends with an empty value instead of failing.
     */
    public static OptionalValue emptyOnError(Throwable throwable) {
        return OptionalValue.empty();
    }
}
