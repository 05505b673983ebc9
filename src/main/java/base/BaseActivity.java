package base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.lansatec.app.ui.EventBusLifecycle;

import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.uber.autodispose.ScopeProvider;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;

import butterknife.ButterKnife;
import di.Injector;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import event.ApkInstallRequest;
import util.ActivityNavigator;
import util.AppConfig;
import view.BaseView;

/**
 * Base of every screen: fills the screen's presenters and dependencies, binds its views once the layout is set, and
 * gives the presenters the lifecycle binders. While started it receives the install requests posted on the event bus.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseView {
    /**
     * bindToLifecycle ends a stream at the event that closes the one it was bound in, for example
     * ON_PAUSE for a stream bound during ON_RESUME.
     */
    private final LifecycleProvider<Lifecycle.Event> lifecycleProvider = AndroidLifecycle.createLifecycleProvider(this);
    /**
     * Work posted here runs on the main thread, whichever thread posts it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses that call super first find their presenters and public fields already filled
        // for the rest of their onCreate.
        Injector.inject(this);
        // Bus registration follows this screen's lifecycle; onInstallApkEvent is reached only
        // while it is registered.
        getLifecycle().addObserver(new EventBusLifecycle(this));
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Only this overload binds views, so a layout set through setContentView(View) leaves the
        // bound fields empty.
        ButterKnife.bind(this);
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(Lifecycle.Event event) {
        return lifecycleProvider.bindUntilEvent(event);
    }

    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return lifecycleProvider.bindToLifecycle();
    }

    public <T> LifecycleTransformer<T> bindUntilDestroy() {
        return bindUntilEvent(Lifecycle.Event.ON_DESTROY);
    }

    /** The scope that ends a subscription when the screen reaches the lifecycle end matching where it is now. */
    public ScopeProvider getScopeProvider() {
        return AndroidLifecycleScopeProvider.from(this);
    }

    /** Hands the downloaded apk to the system's installer. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInstallApkEvent(ApkInstallRequest request) {
        // The request carries a file path; the intent to open it is built from that file.
        startActivity(ActivityNavigator.installIntent(this, new File(request.getPath())));
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showMessage(String message) {
        // Shows a short toast, the same as showToast.
        showToast(message);
    }

    public void finishActivity() {
        finish();
    }

    public View getRootView() {
        return getWindow().getDecorView();
    }


    /** An intent for the activity that starts the app. */
    public Intent newIntent() {
        // The home class is looked up in AppConfig each time this is called.
        return new Intent(this, AppConfig.getInstance().getHomeActivityClass());
    }

    /** The screen's handler on the main thread. */
    public Handler getHandler() {
        return handler;
    }

    public Class<?> getActivityClass() {
        return getClass();
    }

    /** Where a presenter delivers its results to the screen: the main thread. */
    public Scheduler getScheduler() {
        return AndroidSchedulers.mainThread();
    }
}
