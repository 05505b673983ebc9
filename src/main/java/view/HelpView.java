/*
 * A screen that lists the help entries it is handed as QAQModel items.
 */
package view;

import com.lansatec.app.model.entity.QAQModel;

import java.util.List;

public interface HelpView extends BaseView {
    void showHelpQaq(List<QAQModel> qaqList);
}
