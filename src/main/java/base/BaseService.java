package base;

import android.app.Service;

import di.Injector;

/**
 * The base of the app's services: on create the service hands itself to the injector, which fills its public
 * fields (stores, managers, repositories) as for the screens.
 */
public abstract class BaseService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        // A subclass's fields are filled once its call to super.onCreate returns.
        Injector.inject(this);
    }
}
