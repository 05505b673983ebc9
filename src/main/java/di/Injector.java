/*
 * Walks a target's class and its project superclasses by reflection and sets each empty field that
 * is neither static nor final. Presenters are built new, wired to the target as their view and
 * tied to its lifecycle; other public fields of instantiable project types come from a cache keyed
 * by type. The cache belongs to one Application and is emptied when another is seen, and every new
 * object is filled the same way, so dependencies cascade. Adapters skip the cache and are built
 * new each time.
 */
package di;

import android.app.Application;
import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.lansatec.app.data.dao.AppDatabase;
import com.lansatec.app.frame.BasePresenter;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import base.InjectPresenter;
import view.BaseView;

/**
 * Fills what a screen, presenter or service declares: each @InjectPresenter field gets a new presenter wired to it,
 * each other public field of a project type gets the application-wide instance of that type (a new one for
 * adapters), whose own public fields are filled the same way.
 */
public final class Injector {
    /**
     * Class names starting with these prefixes are neither walked nor injected; any other class
     * counts as the project's own.
     */
    private static final String[] LIBRARY_PACKAGES = {"android.", "androidx.", "java.", "javax.", "kotlin.",
            "io.reactivex.", "com.google.", "com.trello.", "butterknife."};
    private static final String MODEL_PACKAGE = "com.lansatec.app.model.";
    private static final Map<Class<?>, Object> SINGLETONS = new HashMap<>();
    private static Application owner;

    private Injector() {
    }

    public static void inject(Object target) {
        // A target that is not a Context gets a null context and application, and so do its
        // presenters.
        inject(target, target instanceof Context ? (Context) target : null);
    }

    /** Fills a target that lives in the context given (a fragment in its activity). */
    public static void inject(Object target, Context context) {
        fill(target, context, context == null ? null : (Application) context.getApplicationContext());
    }

    private static void fill(Object target, Context context, Application application) {
        // The walk stops at the first library superclass, so fields of Activity and the like are
        // never touched.
        for (Class<?> type = target.getClass(); type != null && isProjectType(type); type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)) continue;
                try {
                    field.setAccessible(true);
                    // A field already set is left alone, which also keeps a second inject from
                    // replacing a presenter.
                    if (field.get(target) != null) continue;
                    if (field.isAnnotationPresent(InjectPresenter.class)) {
                        field.set(target, presenter(field.getType(), target, context, application));
                    } else if (Modifier.isPublic(modifiers) && isProjectType(field.getType()) && isInstantiable(field.getType())) {
                        field.set(target, instance(field.getType(), application));
                    }
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot inject " + field, e);
                }
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object presenter(Class<?> type, Object view, Context context, Application application)
            throws ReflectiveOperationException {
        // The presenter needs a no-argument constructor; it is filled before the setters run, so
        // its own dependencies are in place when it gets its view.
        BasePresenter presenter = (BasePresenter) type.getDeclaredConstructor().newInstance();
        fill(presenter, context, application);
        presenter.setApplication(application);
        presenter.setContext(context);
        if (view instanceof Activity) presenter.setIntent(((Activity) view).getIntent());
        // The view must be a BaseView and a LifecycleOwner, or the casts throw; the presenter then
        // receives the view's lifecycle events.
        presenter.setView((BaseView) view);
        ((LifecycleOwner) view).getLifecycle().addObserver(presenter);
        return presenter;
    }

    private static Object instance(Class<?> type, Application application) throws ReflectiveOperationException {
        if (RecyclerView.Adapter.class.isAssignableFrom(type)) {
            Object adapter = create(type, application);
            fill(adapter, application, application);
            return adapter;
        }
        synchronized (SINGLETONS) {
            // Instances made for another Application are dropped, so none outlives the one it was
            // built with.
            if (owner != application) {
                SINGLETONS.clear();
                owner = application;
            }
            Object instance = SINGLETONS.get(type);
            if (instance == null) {
                instance = type == AppDatabase.class ? AppDatabase.getDatabase(application) : create(type, application);
                // Cached before filling, so two singletons that refer to each other find the
                // half-filled instance instead of recursing forever.
                SINGLETONS.put(type, instance);
                fill(instance, application, application);
            }
            return instance;
        }
    }

    private static Object create(Class<?> type, Application application) throws ReflectiveOperationException {
        try {
            // A public constructor taking Context comes first, then the public no-argument one; if
            // neither exists, fill turns the exception into an IllegalStateException.
            return type.getConstructor(Context.class).newInstance(application);
        } catch (NoSuchMethodException e) {
            return type.getConstructor().newInstance();
        }
    }

    /** A store, manager, repository or adapter: not a model, not a nested class, not an interface. */
    private static boolean isInstantiable(Class<?> type) {
        // AppDatabase passes before the other checks; the enclosing-class check excludes nested
        // types, and the prefix check excludes the model package.
        return type == AppDatabase.class || !type.isInterface() && !Modifier.isAbstract(type.getModifiers())
                && type.getEnclosingClass() == null && !type.getName().startsWith(MODEL_PACKAGE);
    }

    private static boolean isProjectType(Class<?> type) {
        // Primitives and arrays are never walked or injected.
        if (type.isPrimitive() || type.isArray()) return false;
        String name = type.getName();
        for (String library : LIBRARY_PACKAGES) {
            if (name.startsWith(library)) return false;
        }
        return true;
    }
}
