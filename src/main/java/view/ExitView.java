package view;

import com.lansatec.app.model.entity.AdvertDetailModel;
import com.trello.rxlifecycle3.LifecycleTransformer;

/**
 * The exit screen, as its presenter drives it.
 */
public interface ExitView extends BaseView {
    /** The boot-launch switch. */
    void showBootStartup(boolean bootStartup);

    /**
     * The app's version as text for the exit screen.
     */
    void showVersion(String version);

    void showAdvertDetail(AdvertDetailModel advert);

    void showDebugInfo(String info);

    void showMemberStatus(String status);

    void showPayUrl(String url);

    void showUid(String uid);

    /**
     * Shown while the member status loads.
     */
    void showMemberLoading();

    void showLogoutDone();

    /** The membership was cleared: sign in again. */
    void refreshView();

    void showToast(String message);

    <T> LifecycleTransformer<T> bindUntilDestroy();
}
