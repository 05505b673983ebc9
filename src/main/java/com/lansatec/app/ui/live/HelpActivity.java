/*
 * Shows a list of QAQModel entries in a RecyclerView. When the adapter reports a selected item,
 * the item's content string is shown in a text view. The list data arrives through showHelpQaq,
 * the HelpView callback, and is handed straight to the adapter.
 */
package com.lansatec.app.ui.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lansatec.app.model.entity.QAQModel;
import com.lansatec.app.ui.live.presenter.HelpPresenter;
import com.mirora.player.R;

import java.util.List;

import base.InjectPresenter;

import base.BaseActivity;

import adapter.HelpAdapter;

import view.HelpView;

public class HelpActivity extends BaseActivity implements HelpView {
  @BindView(R.id.recycler_qaq_list)
  RecyclerView mRecyclerQAQ;
  @BindView(R.id.txt_qaq_content)
  TextView mTxtQAQContent;

  @InjectPresenter
  HelpPresenter mHelpPresenter;
  public HelpAdapter adapter;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // mRecyclerQAQ and adapter are dereferenced right after setContentView, so both must already
    // be set at this point.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_help);
    mRecyclerQAQ.setHasFixedSize(true);
    mRecyclerQAQ.setLayoutManager(new LinearLayoutManager(this));
    mRecyclerQAQ.setAdapter(adapter);
    // Each content string the adapter emits replaces whatever the text view showed before.
    adapter.getSelectedContent().subscribe(this::showQaqContent);
  }

  private void showQaqContent(String content) {
    mTxtQAQContent.setText(content);
  }

  @Override
  public void showHelpQaq(List<QAQModel> qaqList) {
    adapter.setData(qaqList);
  }

  public static Intent createIntent(Context context) {
    return new Intent(context, HelpActivity.class);
  }
}
