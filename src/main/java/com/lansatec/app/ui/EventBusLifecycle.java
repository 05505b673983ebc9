package com.lansatec.app.ui;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import bus.RequestDispatcher;

public class EventBusLifecycle implements LifecycleObserver {
    public Object mSubscriber;

    public EventBusLifecycle(Object subscriber) {
        mSubscriber = subscriber;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void register() {
        RequestDispatcher.getInstance().register(mSubscriber);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void unregister() {
        RequestDispatcher.getInstance().unregister(mSubscriber);
    }
}
