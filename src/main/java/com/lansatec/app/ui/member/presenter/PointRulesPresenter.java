/*
 * Shows the point rules held by the repository once the view reaches ON_CREATE.
 */
package com.lansatec.app.ui.member.presenter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.lansatec.app.frame.BasePresenter;
import com.lansatec.app.model.entity.PointRuleModel;

import java.util.List;

import repository.MemberRepository;

import view.PointRulesView;

public class PointRulesPresenter extends BasePresenter<PointRulesView> {

    public MemberRepository dataRepository;

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void showPointRules() {
        List<PointRuleModel> pointRules = dataRepository.getPointRules();
        // A null or empty list leaves the view untouched instead of showing an empty rule list.
        if (pointRules == null || pointRules.isEmpty()) {
            return;
        }
        getView().showRules(pointRules);
    }

}
