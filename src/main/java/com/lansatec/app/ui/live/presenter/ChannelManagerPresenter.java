/*
 * Backs a channel manager screen: lists categories minus those in the hidden-type config, lists
 * the channels of a selected category with favourite counts, and toggles hidden and favourite
 * flags. The playing channel, read from the intent at ON_CREATE, blocks hiding its own category or
 * channel. selectedType remembers the last category listed, so that a favourite change can refresh
 * its counts. Reads are Rx chains observed on the view scheduler. Writes go to the repository, and
 * the view is told at once without waiting for the save.
 */
package com.lansatec.app.ui.live.presenter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.lansatec.app.frame.BasePresenter;
import com.lansatec.app.model.entity.ChannelModel;
import com.lansatec.app.model.entity.ChannelTypeModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import data.ChannelDataManager;
import manager.ApkConfigManager;

import observer.ResultObserver;

import view.ChannelManagerView;

import io.reactivex.Observable;

public class ChannelManagerPresenter extends BasePresenter<ChannelManagerView> {

    @Inject
    public ChannelDataManager repository;
    @Inject
    public ApkConfigManager settings;

    /**
     * Set only in loadChannelInfo; the toggle methods dereference it, so they need ON_CREATE to
     * have run with the extra present.
     */
    public ChannelModel playingChannel;
    public ChannelTypeModel selectedType;

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void loadChannelInfo() {
        playingChannel = getIntent().getParcelableExtra("intent_params_playing_channel");
        repository
                .getChannelTypes(true)
                .flatMap(Observable::fromIterable)
                .filter(this::isTypeVisible)
                .toList().toObservable()
                .observeOn(getView().getScheduler())
                .subscribe(new ResultObserver<List<ChannelTypeModel>>() {
                    @Override
                    public void onNext(List<ChannelTypeModel> types) {
                        super.onNext(types);
                        getView().showChannelTypes(types);
                    }

                });
    }

    /**
     * The config list is fetched again for each type; a null list means every type is visible.
     */
    private boolean isTypeVisible(ChannelTypeModel type) {
        List<Integer> hiddenTypes = settings.getHiddenTypes();
        if (hiddenTypes != null) {
            return !hiddenTypes.contains(type.getId());
        } else {
            return true;
        }
    }

    /**
     * Guards apply in order: favourite categories are silently ignored, protected ones get a
     * message, and the playing channel's category may be shown again but not hidden. The flag is
     * flipped on the model before saving, and the channel list reloads only when the update emits.
     */
    public void toggleTypeHidden(final ChannelTypeModel type) {
        if (repository.isCollectType(type.getId())) {
            return;
        }
        if (repository.isProtectedType(type.getId())) {
            getView().showMessage("不允许隐藏收藏分类");
            return;
        }
        if (type.getId() == playingChannel.getItemId() && !type.isHidden()) {
            getView().showMessage("不能隐藏当前正在播放节目的分类");
            return;
        }

        // 切换隐藏
        type.setHidden(!type.isHidden());
        repository
                .updateTypeHidden(type)
                .subscribe(result -> onTypeHiddenChanged(type, result));
        getView().showTypeHidden(type.getName());
    }

    private void onTypeHiddenChanged(ChannelTypeModel type, Object o) {
        loadChannelsOfType(type);
    }

    /**
     * Counts the category's channels outside the hidden-channel config, grouped by favourite flag.
     * A group with no members has no map key, hence the null checks: 5 channels with 2 favourites
     * gives updateCount(5, 2), and 3 with none gives (3, 0).
     */
    public void updateCollectCount(final ChannelTypeModel type) {
        repository
                .getChannelsOfType(type.getId(), true)
                .toObservable()
                .flatMap(Observable::fromIterable)
                .filter(this::isChannelNotCollapsed)
                .toMultimap(ChannelModel::isCollect).toObservable()
                .observeOn(getView().getScheduler())
                .subscribe(new ResultObserver<Map<Boolean, Collection<ChannelModel>>>() {
                    @Override
                    public void onNext(Map<Boolean, Collection<ChannelModel>> result) {
                        super.onNext(result);
                        Collection<ChannelModel> collects = result.get(true);
                        Collection<ChannelModel> normals = result.get(false);
                        int totalCount = (collects == null ? 0 : collects.size()) + (normals == null ? 0 : normals.size());
                        getView().updateCount(totalCount, collects != null ? collects.size() : 0);
                    }
                });
    }

    /**
     * selectedType is recorded before loading, so refreshes triggered by toggleCollect target this
     * category. The "add more" placeholder and config-hidden channels are dropped, and doOnSuccess
     * displays the filtered list before it is grouped for counting.
     */
    public void loadChannelsOfType(final ChannelTypeModel type) {
        selectedType = type;
        repository
                .getChannelsOfType(type.getId(), true)
                .flatMapObservable(Observable::fromIterable)
                .filter(ChannelManagerPresenter::isNotSpecialChannel)
                .filter(this::isChannelVisible)
                .toList()
                .doOnSuccess(this::showChannels)
                .toObservable()
                .flatMap(Observable::fromIterable)
                .toMultimap(ChannelModel::isCollect).toObservable()
                .observeOn(getView().getScheduler())
                .subscribe(new ResultObserver<Map<Boolean, Collection<ChannelModel>>>() {
                    @Override
                    public void onNext(Map<Boolean, Collection<ChannelModel>> result) {
                        super.onNext(result);
                        Collection<ChannelModel> collects = result.get(true);
                        Collection<ChannelModel> normals = result.get(false);
                        int totalCount = (collects == null ? 0 : collects.size()) + (normals == null ? 0 : normals.size());
                        getView().updateCount(totalCount, collects != null ? collects.size() : 0);

                        // The favourites list is shown only for non-protected categories that have
                        // at least one favourite; otherwise the view gets null.
                        if (!repository.isProtectedType(type.getId()) && collects != null) {
                            getView().showChannelList(new ArrayList<>(collects));
                        } else {
                            getView().showChannelList(null);
                        }
                    }

                });
    }

    /**
     * Static accessor used by the anonymous observer in toggleCollect to read the field of the
     * enclosing presenter.
     */
    public static ChannelTypeModel getSelectedType(ChannelManagerPresenter p) {
        return p.selectedType;
    }

    /**
     * Applies the same hidden-channel config test as isChannelVisible; a null list keeps every
     * channel.
     */
    private boolean isChannelNotCollapsed(ChannelModel channel) {
        List<Integer> hiddenList = settings.getHiddenChannels();
        if (hiddenList != null) {
            return !hiddenList.contains(channel.getId());
        } else {
            return true;
        }
    }

    /**
     * Protected channels are ignored, and the playing channel, compared by number, cannot be
     * changed. Favouriting stamps the current time; unfavouriting resets it to 0. The new state is
     * then copied onto every channel with the same name, each copy is saved, and each save's
     * callback refreshes the counts of selectedType.
     */
    public void toggleCollect(final ChannelModel channel) {
        if (repository.isProtectedChannel(channel.getNum())) {
            return;
        }
        if (channel.getNum() == playingChannel.getNum()) {
            getView().showMessage("不能操作当前正在播放的节目");
            return;
        }

        channel.setCollect(!channel.isCollect());
        if (channel.isCollect()) {
            channel.setCollectTime(System.currentTimeMillis());
        } else {
            channel.setCollectTime(0);
        }
        repository
                .getChannelsByName(channel.getName())
                .toObservable()
                // 有合并的节目同样收藏、取消收藏
                .flatMap(channels -> buildCollectList(channel, channels))
                .subscribe(new ResultObserver<ChannelModel>() {

                    @Override
                    public void onSuccess(ChannelModel channel) {
                        super.onSuccess(channel);
                        repository.updateChannelCollect(channel, this::refreshSelectedType);
                    }

                    private void refreshSelectedType() {
                        if (getSelectedType(ChannelManagerPresenter.this) != null) {
                            updateCollectCount(getSelectedType(ChannelManagerPresenter.this));
                        }
                    }
                });

        // The view is notified from the flipped local flag right away, before any save finishes.
        if (channel.isCollect()) {
            getView().showCollected(channel);
        } else {
            getView().showUncollected(channel);
        }
    }

    /**
     * Unlike toggleCollect, the playing channel can still be shown again here; only hiding it is
     * refused. The save goes through updateChannel.
     */
    public void toggleHidden(final ChannelModel channel) {
        if (repository.isProtectedChannel(channel.getNum())) {
            return;
        }
        if (channel.getNum() == playingChannel.getNum() && !channel.isHidden()) {
            getView().showMessage("不能隐藏当前正在播放的节目");
            return;
        }

        // 切换隐藏
        channel.setHidden(!channel.isHidden());
        repository.updateChannel(channel);

        // 更新UI
        getView().showTypeHidden(channel.getName());
    }

    private boolean isChannelVisible(ChannelModel channel) {
        List<Integer> hiddenChannels = settings.getHiddenChannels();
        if (hiddenChannels != null) {
            return !hiddenChannels.contains(channel.getId());
        } else {
            return true;
        }
    }

    private void showChannels(List<ChannelModel> channels) {
        getView().displayChannels(channels);
    }

    /**
     * ADD_MORE_NUM marks the placeholder entry that the listing excludes.
     */
    public static boolean isNotSpecialChannel(ChannelModel channel) {
        return channel.getNum() != ChannelDataManager.ADD_MORE_NUM;
    }

    /**
     * 同步收藏状态
     */
    public static ChannelModel copyCollectState(ChannelModel source, ChannelModel channel) {
        // The passed channel is changed in place and returned, so this works as a map step.
        channel.setCollect(source.isCollect());
        channel.setCollectTime(source.getCollectTime());
        return channel;
    }

    public static Observable<ChannelModel> buildCollectList(ChannelModel target, List<ChannelModel> channels) {
        // With no same-name matches only target is saved; otherwise each match is emitted with
        // target's state, and target itself is saved only if it is among them, e.g. two matches
        // give two saves and two count refreshes.
        if (channels.isEmpty()) {
            return Observable.just(target);
        } else {
            return Observable.fromIterable(channels)
                    .map(channel -> copyCollectState(target, channel));
        }
    }
}
