package view;

import event.ApkInstallRequest;

/**
 * A screen that checks for, downloads and installs the app's upgrade, as UpgradePresenter drives it.
 */
public interface UpgradeView extends BaseView {
    void showDownloadStart();

    void hideLoading();

    /** Whether the once-a-day rule applies to the update dialog. */
    boolean canShowUpdateDialog();

    /**
     * force marks an upgrade the user cannot put off.
     */
    void showUpdateDialog(String title, String message, boolean force);

    void showNoUpdate();

    /**
     * max and progress as for a progress bar; text is the label to show.
     */
    void showProgress(int max, int progress, String text);

    void hideProgress();

    /**
     * The downloaded apk's path, for the screen to start its install.
     */
    void requestInstall(ApkInstallRequest request);

    void showErrorMessage(String message);

    void showDismissButton();

    void showExitButton();

    /** There is no folder to download the apk to. */
    void showFileError();
}
