/*
 * Ties a subscriber's EventBus registration to a lifecycle, so it receives events only between
 * ON_START and ON_STOP.
 */
package com.lansatec.app.ui;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import org.greenrobot.eventbus.EventBus;

public class EventBusLifecycle implements LifecycleObserver {
    public Object mSubscriber;

    public EventBusLifecycle(Object subscriber) {
        mSubscriber = subscriber;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void register() {
        // Each start registers and each stop unregisters, keeping the two calls paired.
        EventBus.getDefault().register(mSubscriber);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void unregister() {
        EventBus.getDefault().unregister(mSubscriber);
    }
}
