/*
 * A screen that lists the points rules it is handed.
 */
package view;

import com.lansatec.app.model.entity.PointRuleModel;

import java.util.List;

public interface PointRulesView extends BaseView {
    void showRules(List<PointRuleModel> rules);
}
