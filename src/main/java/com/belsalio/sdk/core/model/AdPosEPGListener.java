/*
 * Shows EPG overlay ads one at a time in a full-screen attached-dialog window. A Handler re-posts
 * message 1000 to itself each second, adding 1000 ms to mCurrentTime per tick. Each tick compares
 * mCurrentTime with the start time and length (in seconds) of the first media item, then of the
 * item at mCurrentAdIndex, calling showAd to build the window and hideAd to remove it. showAd
 * advances mCurrentAdIndex, so the index and show flags are shared between the ticks and the view
 * code. setContext with an Activity and setAdPosEPGListener must precede startShowAd, since both
 * are used without null checks.
 */
package com.belsalio.sdk.core.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.belsalio.sdk.core.Utils.DisplayManagers;
import com.belsalio.sdk.core.Utils.Lg;
import com.belsalio.sdk.core.VAdSDK;
import com.belsalio.sdk.core.base.AdRegister;
import com.belsalio.sdk.core.base.MediaInfo;
import com.belsalio.sdk.core.manager.MediaHandler;
import com.belsalio.sdk.core.view.ADView;

public class AdPosEPGListener extends AdPosBaseListener {
    /**
     * Elapsed time in ms, advanced only by ticks; it is never reset, so a second startShowAd
     * continues from the old value.
     */
    private int mCurrentTime = 0;
    private Context mContext;
    private WindowManager mWindowManager;
    private RelativeLayout mRelativeLayout;
    private ADView mADView = null;
    /**
     * Limits showAd to one impression report for the life of this listener; it is never cleared.
     */
    private boolean isReport = false;
    private IAdPosEPGListener mIAdPosEPGListener = null;
    private AdRegister mAdRegister;
    /**
     * Records whether mRelativeLayout was actually added to the WindowManager, so hideAd only
     * removes a window that exists.
     */
    private boolean isAdd = false;
    /**
     * Index into mediaInfoList of the ad under consideration; showAd increments it when it builds
     * a view, so once the first ad appears it is already 1.
     */
    private int mCurrentAdIndex;

    public AdPosEPGListener(AdRegister adRegister) {
        super();
        this.mAdRegister = adRegister;
    }

    /**
     * Created on the first confirm key press of an ad that has a skip type, then reused.
     */
    private MediaHandler handler;

    private int mAdSize = 0;
    /**
     * True while the ad at the current index is on screen; hideAd tears the view down only when
     * this is true, and clears it.
     */
    private boolean mIsShowCurrentAd = false;
    /**
     * Set while the first item is showing, so a later tick knows to close it once its length has
     * passed.
     */
    private boolean mIsFirstAd = false;

    /**
     * Handler() binds to the Looper of the thread that builds this listener, so it must be
     * constructed on a Looper thread, normally the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000:
                    mCurrentTime = mCurrentTime + 1000;
                    // If the list is empty or the first item has no source, the tick ends without
                    // re-posting, which stops the timeline.
                    if (mAdPos != null && mAdPos.mediaInfoList != null && mAdPos.mediaInfoList.size() > 0 &&
                            mAdPos.mediaInfoList.get(0).getSource() != null) {
                        mAdSize = mAdPos.mediaInfoList.size();

                        Lg.d("AdPosEPGListener , handleMessage() , ad size = " + mAdSize);
                        Lg.d("AdPosEPGListener , handleMessage() , mCurrentTime = "+ mCurrentTime);
                        // Start and length are parsed with Integer.valueOf, so a non-numeric value
                        // throws NumberFormatException inside the handler; empty values for the
                        // first item default to 5 s and 10 s.
                        int firstStartTime = Integer.valueOf(!TextUtils.isEmpty(mAdPos.mediaInfoList.get(0).getStarttime()) ?
                                mAdPos.mediaInfoList.get(0).getStarttime() : "5");
                        firstStartTime = firstStartTime * 1000;
                        if(mCurrentTime < firstStartTime){
                            mIsShowCurrentAd = false;
                            Lg.d("AdPosEPGListener , handleMessage() , mCurrentTime = "+ mCurrentTime + " , firstAdStartTime = "+ firstStartTime);
                            mHandler.sendEmptyMessageDelayed(1000, 1000);
                        }else{
                            int firstAdLength = Integer.valueOf(!TextUtils.isEmpty(mAdPos.mediaInfoList.get(0).getLength()) ?
                                    mAdPos.mediaInfoList.get(0).getLength() : "10");
                            firstAdLength = firstAdLength * 1000;
                            // The window is inclusive at both ends: with the defaults, the first
                            // ad is shown on ticks 5000 through 15000 and closed on tick 16000.
                            // Repeated showAd calls here do nothing because mADView is already
                            // set, and the break skips the per-index checks.
                            if(mCurrentTime >= firstStartTime && mCurrentTime <= (firstStartTime + firstAdLength)){
                                showAd(mAdPos.mediaInfoList.get(0));
                                mIsShowCurrentAd = true;
                                mIsFirstAd = true;
                                mHandler.sendEmptyMessageDelayed(1000, 1000);
                                break;
                            }else if(mIsFirstAd && mCurrentTime > (firstStartTime + firstAdLength)){
                                Lg.e("AdPosEPGListener , firstAd hideAd() , mCurrentAdIndex = "+ (mCurrentAdIndex - 1));
                                mIAdPosEPGListener.onAdEnd();
                                hideAd();
                                mIsFirstAd = false;
                                mIsShowCurrentAd = false;
                            }

                            // mCurrentAdIndex can equal mAdSize after showAd has moved past the
                            // last item; stepping it back by one makes the lookup below address
                            // the last item.
                            if(mCurrentAdIndex <= mAdSize) {
                                if (mCurrentAdIndex == mAdSize) {
                                    mCurrentAdIndex--;
                                }

                                // Later items default to a start of 0 s when empty, unlike the 5 s
                                // default of the first item.
                                int startTime = Integer.valueOf(!TextUtils.isEmpty(mAdPos.mediaInfoList.get(mCurrentAdIndex).getStarttime()) ?
                                        mAdPos.mediaInfoList.get(mCurrentAdIndex).getStarttime() : "0");
                                startTime = startTime * 1000;
                                int adLength = Integer.valueOf(!TextUtils.isEmpty(mAdPos.mediaInfoList.get(mCurrentAdIndex).getLength()) ?
                                        mAdPos.mediaInfoList.get(mCurrentAdIndex).getLength() : "10");
                                adLength = adLength * 1000;
                                Lg.d("AdPosEPGListener , mCurrentTime = " + mCurrentTime + " , nextAdStartTime = " + startTime + " , isShowCurrentAd = " + mIsShowCurrentAd);

                                // Worked case with two items, the second starting at 20 s: after
                                // the first closes on tick 16000 the index is 1, and ticks wait
                                // here until 20000.
                                if(mCurrentTime < startTime){
                                    mIsShowCurrentAd = false;
                                    mHandler.sendEmptyMessageDelayed(1000, 1000);
                                }else if(!mIsShowCurrentAd && mCurrentTime > startTime){
                                    mCurrentAdIndex = mCurrentAdIndex + 1;
                                    mIsShowCurrentAd = false;
                                    if(mCurrentAdIndex == mAdSize){
                                        if((mHandler != null ) && mHandler.hasMessages(1000)){
                                            mHandler.removeMessages(1000);
                                            mContext = null;
                                        }
                                    }else {
                                        mHandler.sendEmptyMessageDelayed(1000, 1000);
                                    }
                                }else if(!mIsShowCurrentAd && mCurrentTime == startTime){
                                    showAd(mAdPos.mediaInfoList.get(mCurrentAdIndex));
                                    mIsShowCurrentAd = true;
                                    mHandler.sendEmptyMessageDelayed(1000, 1000);
                                }else if(mIsShowCurrentAd && mCurrentTime > startTime && mCurrentTime <= (startTime + adLength)){
                                    showAd(mAdPos.mediaInfoList.get(mCurrentAdIndex));
                                    mIsShowCurrentAd = true;
                                    mHandler.sendEmptyMessageDelayed(1000, 1000);
                                }else if(mIsShowCurrentAd && mCurrentTime > (startTime + adLength)){
                                    Lg.e("AdPosEPGListener , hideAd() , mCurrentAdIndex = "+ mCurrentAdIndex);
                                    mIAdPosEPGListener.onAdEnd();
                                    hideAd();
                                    mIsShowCurrentAd = false;
                                    if((mCurrentAdIndex + 1) == mAdSize){
                                        if((mHandler != null ) && mHandler.hasMessages(1000)){
                                            mHandler.removeMessages(1000);
                                            mContext = null;
                                        }
                                    }else if((mCurrentAdIndex + 1) < mAdSize){
                                        mHandler.sendEmptyMessageDelayed(1000, 1000);
                                    }
                                }
                            }else{
                                // With the index past mAdSize, the tick only clears pending
                                // messages and does not re-post.
                                if((mHandler != null) && mHandler.hasMessages(1000)){
                                    mHandler.removeMessages(1000);
                                }
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Builds the overlay only when no ad view exists, so repeated calls while an ad is up do
     * nothing.
     */
    private void showAd(MediaInfo mediaInfo) {
        if (mADView == null) {
            // The index advances before the source check, so it moves on even when the source is
            // empty and no window is built.
            mCurrentAdIndex++;
            Lg.e("AdPosEPGListener , showAd() , amid = " + mediaInfo.getAmid());
            if (!TextUtils.isEmpty(mediaInfo.getSource())) {
                WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
                mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                //设置window type
                wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                //设置图片格式，效果为背景透明
                wmParams.format = PixelFormat.RGBA_8888;
                //调整悬浮窗口至左上角
                wmParams.gravity = Gravity.LEFT | Gravity.TOP;

                //以屏幕左上角为原点，设置x、y初始值，相对于gravity
                wmParams.x = 0;
                wmParams.y = 0;
                //设置悬浮窗口长宽数据
                wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                wmParams.height = WindowManager.LayoutParams.MATCH_PARENT;


                mRelativeLayout = new RelativeLayout(mContext);
                RelativeLayout.LayoutParams relativeparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                mRelativeLayout.setLayoutParams(relativeparams);
                mADView = new ADView(mContext);
                //set ADLayoutParam
                int tWidth = Integer.valueOf(!TextUtils.isEmpty(mediaInfo.getWidth()) ? mediaInfo.getWidth() : "0");
                int tHeight = Integer.valueOf(!TextUtils.isEmpty(mediaInfo.getHeight()) ? mediaInfo.getHeight() : "0");
                int mPosition = Integer.valueOf(!TextUtils.isEmpty(mediaInfo.getMediapos()) ? mediaInfo.getMediapos() : "7");
                if (tWidth == 0 || tHeight == 0) {
                    tWidth = 400;
                    tHeight = 240;
                    tWidth = DisplayManagers.getInstance().changeWidthSize(tWidth);
                    tHeight = DisplayManagers.getInstance().changeHeightSize(tHeight);
                } else {
                    tWidth = DisplayManagers.getInstance().changeWidthSize(tWidth);
                    tHeight = DisplayManagers.getInstance().changeHeightSize(tHeight);
                }
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(tWidth, tHeight);
                //set ADLayoutParam ,adv media postion
                layoutParams = mADView.setSudokuParams(mPosition, layoutParams);
				mADView.setLayoutParams(layoutParams);
                mADView.setAdMedia(mediaInfo);
                mRelativeLayout.addView(mADView);

                // FLAG_NOT_FOCUSABLE is not set, so the window can take focus and the focused
                // layout receives the keys handled in setonClick.
                wmParams.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
                //让窗体获得焦点以接收按键事件
                mRelativeLayout.setFocusable(true);
                mRelativeLayout.setFocusableInTouchMode(true);
                mRelativeLayout.requestFocus();
                setonClick(mRelativeLayout, mediaInfo);
                // The cast requires mContext to be an Activity. A finishing Activity gets no
                // window, and isAdd stays false so hideAd will not try to remove one.
                if (!((Activity) mContext).isFinishing()) {
                    mWindowManager.addView(mRelativeLayout, wmParams);
                    isAdd = true;
                    Lg.i("AdPosEPGListener ADView MeasuredWidth = " + mADView.getMeasuredWidth() + " , MeasuredHeight = " + mADView.getMeasuredHeight());
                    Lg.i("AdPosEPGListener ADView width = " + mADView.getWidth() + " , height = " + mADView.getHeight());
                    mIAdPosEPGListener.onAdStart();
                } else {
                    isAdd = false;
                }
            }
            if (!isReport) {
                isReport = true;
                // Impressions are reported with "0" as the third argument, while clicks in
                // setonClick use "1".
                VAdSDK.getInstance().report(mediaInfo.getReportValues(), mAdRegister, "0", "0", mAdPos.id);
            }
        }
    }

    /**
     * Handles keys on ACTION_DOWN only. BACK hides the ad, and confirm or play-pause opens the
     * item's skip target through MediaHandler and reports a click when a skip type is set. These
     * keys are consumed; other keys and actions return false so the system handles them.
     */
    private void setonClick(View view, final MediaInfo mediaInfo) {
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Lg.e("onKey() , keyCode = " + keyCode + " , event = " + event.getAction());
                switch (event.getAction()) {
                    case KeyEvent.ACTION_DOWN:
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_BACK:
                                // hideAd removes pending ticks, so BACK stops the whole timeline,
                                // not just the current ad, and does not fire onAdEnd.
                                hideAd();
                                return true;
                            case KeyEvent.KEYCODE_DPAD_CENTER:
                            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                                if (!TextUtils.isEmpty(mediaInfo.getSkiptype())) {
                                    //点击后跳转并上报点击行为
                                    if (handler == null) {
                                        handler = new MediaHandler();
                                    }
                                    handler.handlerMediaInfoSkip(AdPosEPGListener.class.getSimpleName(), mContext, mediaInfo, mediaInfo.getSkiptype());
                                    VAdSDK.getInstance().report(mediaInfo.getReportValues(), mAdRegister, "1", "0", mAdPos.id);
                                }

                                return true;
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Always cancels pending ticks, but tears down the view only when an ad is marked as showing.
     * It then drops the window, layout and view references so the next showAd builds a fresh
     * overlay.
     */
    public void hideAd() {
        Lg.d("AdPosEPGListener , hideAd()");
        if((mHandler != null) && mHandler.hasMessages(1000)){
            mHandler.removeMessages(1000);

        }
        if (mADView != null && mRelativeLayout != null && mIsShowCurrentAd) {
            //停止轮训时 ， 把mIsShowCurrentAd重置 false
            mIsShowCurrentAd = false;
            mADView.setVisibility(View.GONE);
            mADView.stopAd();
            mRelativeLayout.removeView(mADView);
            if (isAdd) {
                mWindowManager.removeView(mRelativeLayout);
            }
            mWindowManager = null;
            mRelativeLayout = null;
            mADView = null;
        }
    }

    public void startShowAd() {
        // The first tick runs at once and already compares 1000 ms, since the time is advanced
        // before any check.
        mHandler.sendEmptyMessageDelayed(1000, 0);
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public void setAdPosEPGListener(IAdPosEPGListener mIAdPosEPGListener) {
        this.mIAdPosEPGListener = mIAdPosEPGListener;
    }

    /**
     * onAdStart fires when an overlay window is added; onAdEnd fires only when a tick closes an ad
     * whose length has passed.
     */
    public interface IAdPosEPGListener {
        void onAdEnd();

        void onAdStart();
    }
}
