/*
 * Shows an image ad centred over the inherited view group mViewGroup when playback pauses, and
 * removes it again in stop(). showPauseAd() reads only the first entry of mAdPos.mediaInfoList. It
 * builds an invisible full-size container holding a centred image layout, optionally adds a
 * captioned inset image through embedded(), and attaches the container to mViewGroup. The
 * container becomes visible and the report list is sent only when the main image's final frame is
 * set. The isView flag links showPauseAd() to stop(), so stop() removes the container only while
 * it is attached.
 */
package com.belsalio.sdk.core.model;

import android.annotation.SuppressLint;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.belsalio.sdk.core.Utils.DisplayManagers;
import com.belsalio.sdk.core.Utils.Lg;
import com.belsalio.sdk.core.VAdSDK;
import com.belsalio.sdk.core.base.AdRegister;
import com.belsalio.sdk.core.view.CustomProgressBar;

import java.util.List;

/**
 * 功能: 视频播放暂停时显示的广告
 */
public class AdPosPauseListener extends AdPosBaseListener {

    /**
     * The full-size wrapper added to mViewGroup; stop() removes whichever container the latest
     * showPauseAd() call created.
     */
    private RelativeLayout mContainerLayout;

    private AdRegister mAdRegister;

    /**
     * Holds the main image and, when present, the inset and its caption; embedded() adds into the
     * instance built by the current showPauseAd() call.
     */
    private RelativeLayout imageLayout;
    /**
     * Built once on the first call and then reused, so every later main image view shares the same
     * hierarchy settings.
     */
    private GenericDraweeHierarchyBuilder builder;
    private GenericDraweeHierarchy hierarchy;
    private DraweeController draweeController;
    /**
     * The source URI the cached draweeController was built for, compared on each call to decide
     * whether to rebuild.
     */
    private String draweeSource;
    /**
     * True from the moment the container is added to mViewGroup until stop() removes it; the no-ad
     * branch leaves it unchanged.
     */
    private boolean isView;

    private GenericDraweeHierarchyBuilder embeddedbuilder;
    private GenericDraweeHierarchy embeddedhierarchy;
    /**
     * Caption position code read in embedded(); it only matters during that method's run.
     */
    private String innernamepos;

    public AdPosPauseListener(AdRegister adRegister) {
        this.mAdRegister = adRegister;
    }

    /**
     * 显示暂停广告
     */
    public void showPauseAd() {
        Lg.e("AdPosPauseListener , showPauseAd()");
        // Needs at least one entry in mediaInfoList, or get(0) throws; an empty source string
        // skips all views and only reports.
        if (!TextUtils.isEmpty(mAdPos.mediaInfoList.get(0).getSource())) {
            mAdPos.mediaInfoList.get(0).getName();
            String source = mAdPos.mediaInfoList.get(0).getSource();
            Lg.i("AdPosPauseListener , showPauseAd() , source = " + source );
            //图片
            mContainerLayout = new RelativeLayout(mViewGroup.getContext());
            // Kept invisible so nothing shows before the image loads; onFinalImageSet turns it
            // visible.
            mContainerLayout.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mContainerLayout.setLayoutParams(layoutParams);

            SimpleDraweeView imageView = new SimpleDraweeView(mViewGroup.getContext());
            imageView.setId(1);

            float rate = 1.0f;
            if (mViewGroup!=null) {
                Lg.e("________rate = " + rate);
            }

            // With rate fixed at 1.0 the base size is 950 by 530 before DisplayManagers converts
            // each axis, so width and height are scaled independently.
            int showImageWidth = (int) (950 * rate);
            showImageWidth = DisplayManagers.getInstance().changeWidthSize(showImageWidth);
            int showImageHeight = (int) (530 * rate);
            showImageHeight = DisplayManagers.getInstance().changeHeightSize(showImageHeight);
            Lg.e("width = " + showImageWidth + " , height = " + showImageHeight + " , rate = " + rate);

            RelativeLayout.LayoutParams imagParams = new RelativeLayout.LayoutParams(showImageWidth, showImageHeight);
            imagParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            imageView.setLayoutParams(imagParams);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setTag("item_image");

            if (builder == null) {
                builder = new GenericDraweeHierarchyBuilder(mViewGroup.getContext().getResources());
                hierarchy = builder.setFadeDuration(500)
                        .setProgressBarImage(new CustomProgressBar())
                        .build();
                hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            }
            imageView.setHierarchy(hierarchy);

            // imageLayout must exist before embedded() is called, because embedded() adds its
            // text and image views into it.
            imageLayout = new RelativeLayout(mViewGroup.getContext());
            // Sized like the main image; it gets CENTER_IN_PARENT later and is the parameter set
            // imageLayout is finally added with, centring the whole block in the container.
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(showImageWidth, showImageHeight);
            RelativeLayout.LayoutParams wrapParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            imageLayout.setLayoutParams(wrapParams);
            imageLayout.addView(imageView);

            // The inset is built only when an inner source exists; a null inner source leaves
            // imageLayout with the main image alone.
            if (mAdPos.mediaInfoList.get(0).getInnersource()!=null){
                // Missing values default to position 9 and 180 by 180. A non-numeric string makes
                // Integer.valueOf throw NumberFormatException, which aborts showPauseAd before the
                // container is attached.
                int innermediapos = Integer.valueOf(!TextUtils.isEmpty(mAdPos.mediaInfoList.get(0).getInnermediapos())?mAdPos.mediaInfoList.get(0).getInnermediapos():"9");
                int innerWidth = Integer.valueOf(!TextUtils.isEmpty(mAdPos.mediaInfoList.get(0).getInnerwidth())?mAdPos.mediaInfoList.get(0).getInnerwidth():"180");
                int innerHeight = Integer.valueOf(!TextUtils.isEmpty(mAdPos.mediaInfoList.get(0).getInnerheight())?mAdPos.mediaInfoList.get(0).getInnerheight():"180");
                // The cast holds because embedded() always returns the SimpleDraweeView it
                // created.
                SimpleDraweeView embeddedimageView = (SimpleDraweeView) embedded(innermediapos,innerWidth,innerHeight);
                Uri gifUri = Uri.parse(mAdPos.mediaInfoList.get(0).getInnersource());
                // Decoding all frames together with auto-play lets an animated inset such as a GIF
                // run instead of showing only its first frame.
                ImageDecodeOptions gifOptions = ImageDecodeOptions.newBuilder().setDecodeAllFrames(true).build();
                ImageRequest gifRequest = ImageRequestBuilder.newBuilderWithSource(gifUri).setImageDecodeOptions(gifOptions).build();
                // Unlike the main controller, the inset controller is built fresh on every call
                // and never cached.
                DraweeController controller1 = Fresco.newDraweeControllerBuilder().setImageRequest(gifRequest).setAutoPlayAnimations(true).build();
                embeddedimageView.setController(controller1);
            }
            layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
            mContainerLayout.addView(imageLayout,layoutParams2);

            mContainerLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // Raising the container on focus keeps the ad above sibling views that were
                    // added to mViewGroup later.
                    mContainerLayout.bringToFront();
                }
            });

            Uri gifUri = Uri.parse(source);
            ImageDecodeOptions gifOptions = ImageDecodeOptions.newBuilder().setDecodeAllFrames(true).build();
            ImageRequest gifRequest = ImageRequestBuilder.newBuilderWithSource(gifUri).setImageDecodeOptions(gifOptions).build();
            // The controller is built on the first call and again whenever the source changes, and
            // is otherwise reused, so later calls with the same source attach that same controller
            // to the new image view.
            if (draweeController == null || !source.equals(draweeSource)) {
                draweeSource = source;
                draweeController = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(gifRequest)
                        .setAutoPlayAnimations(true)
                        .setControllerListener(new BaseControllerListener<ImageInfo>() {

                            @Override
                            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                                super.onFinalImageSet(id, imageInfo, animatable);
                                // Reporting sits here, so an impression is sent only after the
                                // final image is set, not when the request starts.
                                mContainerLayout.setVisibility(View.VISIBLE);

                                //上报监播访问地址
                                List<String> reportList = mAdPos.mediaInfoList.get(0).getReportValues();
                                VAdSDK.getInstance().report(reportList, mAdRegister, "0", "0", mAdPos.id);

                                Lg.e("AdPosPauseListener , showPauseAd()#onFinalImageSet , 暂停广告显示 , id = " + id + " , imageInfo = " + imageInfo);
                                Lg.e("AdPosPauseListener , showPauseAd(), success to report");
                            }

                            @Override
                            public void onFailure(String id, Throwable throwable) {
                                super.onFailure(id, throwable);
                                // On failure the container stays invisible but remains attached
                                // with isView true, so stop() still removes it.
                                Lg.d("AdPosPauseListener , showPauseAd()#onFailure , 暂停广告展示失败 messsage = " + throwable.getMessage());
                            }

                            @Override
                            public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                                super.onIntermediateImageSet(id, imageInfo);
                                Lg.e("AdPosPauseListener , showPauseAd()#onIntermediateImageSet");
                            }

                            @Override
                            public void onIntermediateImageFailed(String id, Throwable throwable) {
                                super.onIntermediateImageFailed(id, throwable);
                                Lg.e("AdPosPauseListener , showPauseAd()#onIntermediateImageFailed , message = " + throwable.getMessage());
                            }
                        })
                        .build();
            }
            // The container is attached before the controller is set, so the listener's visibility
            // change acts on a view already in the hierarchy.
            mViewGroup.addView(mContainerLayout);
            imageView.setController(draweeController);
            isView = true;
        }else {
         //上传
            Lg.e("AdPosBaseListener , showPauseAd(), no ad , go to report");
            // With no source there is nothing to show, yet the same report list is sent so the
            // slot is still reported.
            List<String> reportList = mAdPos.mediaInfoList.get(0).getReportValues();
            VAdSDK.getInstance().report(reportList, mAdRegister, "0", "0", mAdPos.id);
        }
    }

    /**
     * 关闭暂停广告
     */
    public void stop() {
        // Guarding on isView makes repeated stop() calls, or a call after the no-ad branch, do
        // nothing.
        if(isView) {
            mViewGroup.removeView(mContainerLayout);
            isView = false;
        }
    }

    @SuppressLint("NewApi")
    private View embedded(int innerMediaPos,int innerWidth, int innerHeight){
        RelativeLayout.LayoutParams embeddedlayoutParams = new RelativeLayout.LayoutParams(innerWidth, innerHeight);

        // Positions 1 to 9 follow a 3 x 3 grid read row by row. Any other value adds no rule, so
        // the inset sits at the top-left of imageLayout.
        switch (innerMediaPos){
            // RelativeLayout applies CENTER_IN_PARENT only on an axis that no ALIGN_PARENT rule
            // fixes, so case 4 gives left edge and vertical centre, and case 2 gives top edge and
            // horizontal centre.
            case 1:
                embeddedlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case 2:
                embeddedlayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                embeddedlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case 3:
                embeddedlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            case 4:
                embeddedlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                embeddedlayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                break;
            case 5:
                embeddedlayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                break;
            case 6:
                embeddedlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                embeddedlayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                break;
            case 7:
                embeddedlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                embeddedlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            case 8:
                embeddedlayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                embeddedlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            case 9:
                embeddedlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                embeddedlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
        }
        SimpleDraweeView embeddedimageView = new SimpleDraweeView(mViewGroup.getContext());
        // The text rules below position the caption by this id, so it must stay distinct from the
        // main image id 1 inside imageLayout.
        embeddedimageView.setId(4);
        embeddedimageView.setLayoutParams(embeddedlayoutParams);

        // Built once and reused for later insets; CENTER_CROP fills the inset box and crops
        // overflow instead of stretching.
        if (embeddedbuilder == null) {
            embeddedbuilder = new GenericDraweeHierarchyBuilder(mViewGroup.getContext().getResources());
            embeddedhierarchy = embeddedbuilder.setFadeDuration(500)
                    .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    .build();
        }
        embeddedimageView.setHierarchy(embeddedhierarchy);

        // An empty caption position falls back to "0", an even code, so the caption becomes a
        // vertical column with no side rule.
        if(TextUtils.isEmpty(mAdPos.mediaInfoList.get(0).getInnernamepos())){
            innernamepos = "0";
        }else{
            innernamepos =mAdPos.mediaInfoList.get(0).getInnernamepos();
        }

        TextView textView = new TextView(mViewGroup.getContext());
        // Even codes give a one-em-wide vertical caption spanning the inset's height, with 10
        // placing it to the left and 12 to the right. Odd codes give a caption as wide as the
        // inset, with 11 above and 13 below. A non-numeric code throws NumberFormatException here.
        if((Integer.valueOf(innernamepos)%2)==0){
            RelativeLayout.LayoutParams textlayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            textlayoutParams.addRule(RelativeLayout.ALIGN_TOP,embeddedimageView.getId());
            textlayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM,embeddedimageView.getId());
            textView.setEms(1);
            textView.setSingleLine(false);

            if("10".equals(innernamepos)){
                textlayoutParams.addRule(RelativeLayout.LEFT_OF,embeddedimageView.getId());

            }else if("12".equals(innernamepos)){
                textlayoutParams.addRule(RelativeLayout.RIGHT_OF,embeddedimageView.getId());

            }
            textView.setLayoutParams(textlayoutParams);
        }else{
            RelativeLayout.LayoutParams textlayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            textlayoutParams.addRule(RelativeLayout.ALIGN_RIGHT,embeddedimageView.getId());
            textlayoutParams.addRule(RelativeLayout.ALIGN_LEFT,embeddedimageView.getId());
            if("11".equals(innernamepos)){
                textlayoutParams.addRule(RelativeLayout.ABOVE,embeddedimageView.getId());

            }else if("13".equals(innernamepos)){
                textlayoutParams.addRule(RelativeLayout.BELOW,embeddedimageView.getId());

            }
            textView.setLayoutParams(textlayoutParams);
        }
        textView.setText(mAdPos.mediaInfoList.get(0).getInnercontent());
        // Fully opaque white, given as ARGB 0xFFFFFFFF.
        textView.setTextColor(0xFFFFFFFF);

        // The caption is added before the inset it refers to, which works because RelativeLayout
        // resolves the rules by id after all children are added.
        imageLayout.addView(textView);
        imageLayout.addView(embeddedimageView);
        return embeddedimageView;
    }
}
