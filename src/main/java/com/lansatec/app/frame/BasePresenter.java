/*
 * Holds what a presenter works with: the view, application, context, launching intent and bundle,
 * each set through its setter by whoever creates the presenter. As a LifecycleObserver, it has
 * detachView run on ON_DESTROY once it is registered with a lifecycle.
 */
package com.lansatec.app.frame;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import view.BaseView;

public abstract class BasePresenter<V extends BaseView> implements LifecycleObserver {

    public Bundle bundle;

    public Intent intent;

    public Application application;

    public Context context;

    public V view;


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void detachView() {
        // Lifecycle hook; the aspects attach their advice to this method.
    }

    public void setView(V view) {
        this.view = view;
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return context;
    }

    public Intent getIntent() {
        return intent;
    }

    public final V getView() {
        return view;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public void setContext(Context context) {
        // Stores the application context instead of the one passed in, so the presenter keeps no
        // activity alive after it is destroyed. A null argument throws here.
        this.context = context.getApplicationContext();
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }
}
