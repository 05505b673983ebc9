/*
 * Gives each fragment dependency injection at attach, view binding once its view exists, and
 * lifecycle-bound transformers for its presenters. The binding made in onViewCreated is released
 * in onDestroyView, so the bound view fields are usable only between those two calls.
 */
package base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.LifecycleTransformer;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import di.Injector;
import view.BaseView;

/**
 * Base of every fragment: fills its presenters and dependencies when it is attached, binds its views once they are
 * created, and gives the presenters the lifecycle binders.
 */
public abstract class BaseFragment extends Fragment implements BaseView {
    private final LifecycleProvider<Lifecycle.Event> lifecycleProvider = AndroidLifecycle.createLifecycleProvider(this);
    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection runs at attach, which comes before onViewCreated, so the fields are filled
        // before any view work starts.
        Injector.inject(this, context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound view fields. onViewCreated must have run first, because
        // unbinder is null until then.
        unbinder.unbind();
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(Lifecycle.Event event) {
        return lifecycleProvider.bindUntilEvent(event);
    }

    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return lifecycleProvider.bindToLifecycle();
    }

    public void showToast(String message) {
        // getContext() returns null once the fragment is detached.
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public void showMessage(String message) {
        showToast(message);
    }
}
