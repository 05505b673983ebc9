package view;

/**
 * The donation member's login screen, as its presenter drives it.
 */
public interface MxMemberLoginView extends BaseView {
    /** The login QR code, as image bytes. */
    void showQrCode(byte[] qrCode);

    /**
     * The notice shown beside the login QR code.
     */
    void showBulletin(String bulletin);

    void showMessage(String message);

    void finishActivity();
}
