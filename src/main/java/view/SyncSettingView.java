/*
 * The sync settings screen, which its presenter reaches only to show a message.
 */
package view;

public interface SyncSettingView extends BaseView {
    void showMessage(String message);
}
