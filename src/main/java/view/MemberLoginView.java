/*
 * A member login screen that shows a QR code from a URL, shows messages, and closes.
 */
package view;

public interface MemberLoginView extends BaseView {
    void showQrCode(String url);

    void showMessage(String message);

    void close();
}
