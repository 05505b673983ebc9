/*
 * Lists point rules in a vertical RecyclerView. onCreate attaches a LinearLayoutManager and the
 * adapter field to it. showRules hands the presenter's list to that same adapter through setItems.
 */
package com.lansatec.app.ui.member;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lansatec.app.model.entity.PointRuleModel;
import com.lansatec.app.ui.member.adapter.PointRuleAdapter;
import com.lansatec.app.ui.member.presenter.PointRulesPresenter;
import com.mirora.player.R;

import java.util.List;

import base.BaseActivity;
import base.InjectPresenter;

import view.PointRulesView;

public class PointRulesActivity extends BaseActivity implements PointRulesView {

    @InjectPresenter
    PointRulesPresenter presenter;
    @BindView(R.id.recycler_point_rule)
    RecyclerView mRecyclerPointRule;

    /**
     * showRules passes data to this instance, so it must be the same object that onCreate set on
     * the RecyclerView.
     */
    public PointRuleAdapter adapter;

    public static Intent newIntent(Context context) {
        return new Intent(context, PointRulesActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_rules);
        // A LinearLayoutManager built from just a context lays the items out vertically.
        mRecyclerPointRule.setLayoutManager(new LinearLayoutManager(this));

        mRecyclerPointRule.setAdapter(adapter);
    }

    @Override
    public void showRules(List<PointRuleModel> rules) {
        adapter.setItems(rules);
    }
}
