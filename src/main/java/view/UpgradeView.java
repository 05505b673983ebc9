package view;

import event.ApkInstallRequest;

/**
 * What the upgrade presenter shows: the check, the update dialog, the download and the install.
 */
public interface UpgradeView extends BaseView {
    void hideLoading();

    void showDownloadStart();

    void showProgress(int total, int progress, String speed);

    void hideProgress();

    void requestInstall(ApkInstallRequest request);

    void showErrorMessage(String message);

    void showDismissButton();

    void showExitButton();

    void showFileError();

    /** Whether the update dialog waits a day once it has been declined. */
    boolean canShowUpdateDialog();

    void showUpdateDialog(String versionInfo, String changeLog, boolean isForce);

    void showNoUpdate();
}
