package view;

import androidx.lifecycle.Lifecycle;

import com.trello.rxlifecycle3.LifecycleTransformer;

/**
 * What every screen offers its presenters.
 */
public interface BaseView {
    <T> LifecycleTransformer<T> bindUntilEvent(Lifecycle.Event event);

    /** Ends the stream when the screen reaches the lifecycle end that matches where it is now. */
    <T> LifecycleTransformer<T> bindToLifecycle();
}
