package view;

/**
 * The donation member's pay screen, as its presenter drives it.
 */
public interface MxMemberPayView extends BaseView {
    void showPayUrl(String url);

    /**
     * A note shown beside the pay URL.
     */
    void showAuthorNote(String note);

    /** The member has logged out: the login screen follows. */
    void showLoggedOut();

    void showMessage(String message);

    void finishActivity();
}
