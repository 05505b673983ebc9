/*
 * Shows a single loading ad from the first media item of the inherited mAdPos as an EpgExitView
 * inside the inherited mViewGroup, and reports its impression. show notifies mAdPosStatusListener
 * when the ad starts and when it ends. When the first item has no source, nothing is drawn: the
 * impression is reported and the ad ends at once. stop and reset both cancel the view's task and
 * detach it.
 */
package com.belsalio.sdk.core.model;

import android.text.TextUtils;

import com.belsalio.sdk.core.Utils.DisplayManagers;
import com.belsalio.sdk.core.Utils.Lg;
import com.belsalio.sdk.core.VAdSDK;
import com.belsalio.sdk.core.base.AdRegister;
import com.belsalio.sdk.core.view.EpgExitView;

import java.util.List;

/**
 * mAdPos, mViewGroup and mAdPosStatusListener must be set before show, which uses them without
 * null checks.
 */
public class AdPosLoadingListener extends AdPosBaseListener {
    private EpgExitView mEpgExitView;
    private AdRegister mAdRegister;
    private boolean isView;

    public AdPosLoadingListener(AdRegister adRegister) {
        this.mAdRegister = adRegister;
    }

    public void show() {
        Lg.d("AdPosLoadingListener , show()");
        // mediaInfoList must hold at least one item, or get(0) throws.
        if (!TextUtils.isEmpty(mAdPos.mediaInfoList.get(0).getSource())) {
            mAdPosStatusListener.onAdStart();
            Lg.i("AdPosLoadingListener , show() , mViewGroup width = " + mViewGroup.getWidth() + ", height = " + mViewGroup.getHeight());
            Lg.i("AdPosLoadingListener , show() , width = " + DisplayManagers.getInstance().getScreenWidth() + ", height = " + DisplayManagers.getInstance().getScreenHeight());
            mEpgExitView = new EpgExitView(mViewGroup, mViewGroup.getContext(), 10);
            String innerContent = mAdPos.mediaInfoList.get(0).getInnercontent();
            String Length = mAdPos.mediaInfoList.get(0).getLength();
            String source = mAdPos.mediaInfoList.get(0).getSource();
            int innerSrcType = 0;
            if (!TextUtils.isEmpty(mAdPos.mediaInfoList.get(0).getInnermediapos())) {
                // innermediapos is parsed only when non-empty and stays 0 otherwise; a non-numeric
                // value throws NumberFormatException.
                innerSrcType = Integer.valueOf(mAdPos.mediaInfoList.get(0).getInnermediapos());
            }
            String innerSrc = mAdPos.mediaInfoList.get(0).getInnersource();
            String isExit = mAdPos.mediaInfoList.get(0).getInnernamepos();

            // An empty length falls back to 5.
            mEpgExitView.setData(innerContent, source, Integer.parseInt(TextUtils.isEmpty(Length) ? "5" : Length), innerSrcType, innerSrc, isExit, mAdPos);
            mEpgExitView.setOnTimerTextListener(new EpgExitView.TimerText() {

                @Override
                public void removeView() {
                    // When EpgExitView calls removeView, the view is detached and only then is
                    // onAdEnd fired.
                    Lg.d("AdPosLoadingListener , show()#TimerText.RemoverView()==>mAdPosStatusListener.onAdEnd()");
                    mViewGroup.removeView(mEpgExitView);
                    mAdPosStatusListener.onAdEnd();
                }

                @Override
                public void success() {
                    // Reports the impression once EpgExitView signals success; the empty-source
                    // branch below makes the same report without drawing anything.
                    Lg.d("AdPosLoadingListener , show()#TimerText.success()-->成功后汇报");
                    List<String> reportValues = mAdPos.mediaInfoList.get(0).getReportValues();
                    VAdSDK.getInstance().report(reportValues, mAdRegister, "0", "0", mAdPos.id);
                }

                @Override
                public void getCurrentTime(int second) {
                    Lg.d("AdPosLoadingListener , show()#TimerText.getCurrentTime() , second = " + second);
                }
            });
            mViewGroup.addView(mEpgExitView);
            isView = true;
        } else {
            List<String> reportValues = mAdPos.mediaInfoList.get(0).getReportValues();
            VAdSDK.getInstance().report(reportValues, mAdRegister, "0", "0", mAdPos.id);
            mAdPosStatusListener.onAdEnd();
        }
    }

    public void stop() {
        // Does nothing if show never built a view; unlike the removeView callback, it never fires
        // onAdEnd.
        Lg.e("AdPosLoadingListener , stop()");
        if (mEpgExitView != null) {
            mEpgExitView.stopTask();
            mViewGroup.removeView(mEpgExitView);
            isView = false;
        }
    }

    public void reset() {
        // Does the same work as stop; the view reference is kept, so a repeated call stops and
        // removes the same view again.
        Lg.e("AdPosLoadingListener , reset()");
        if (mEpgExitView != null) {
            mEpgExitView.stopTask();
            mViewGroup.removeView(mEpgExitView);
            isView = false;
        }
    }
}
