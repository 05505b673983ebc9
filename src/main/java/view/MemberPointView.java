/*
 * The member points screen: the member's info, a status line, a first-login guide and messages.
 */
package view;

import com.lansatec.app.model.entity.MemberModel;

public interface MemberPointView extends BaseView {
    void showMemberInfo(MemberModel member);

    void showStatus(String status);

    void showFirstLoginGuide();

    void showMessage(String message);
}
