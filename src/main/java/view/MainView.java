/*
 * The launch screen: a loading or error state, the app config, then the home or live screen.
 */
package view;

import com.lansatec.app.model.entity.UpdateApkConfigModel;

public interface MainView extends BaseView {
    void openHome();

    void openLive();

    void showLoading();

    void showError();

    void showConfig(UpdateApkConfigModel config);
}
