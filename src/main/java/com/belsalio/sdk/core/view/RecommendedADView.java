/*
 * Shows up to four ads side by side in a horizontal strip of equal-width tiles, each tile a
 * clickable container around a Fresco image view. The constructor builds all four tiles hidden.
 * setData then takes a map of ad positions and works through it in a fixed key order. For each ad
 * it loads the first media source into the next free tile, shows that tile, sends an exposure
 * report through VAdSDK and attaches a click handler via setClick. mCurrentPosition is shared
 * across setData calls and is only ever incremented, so a later call continues from the next free
 * tile and fills nothing once it reaches 4.
 */
package com.belsalio.sdk.core.view;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.belsalio.sdk.core.R;
import com.belsalio.sdk.core.Utils.Lg;
import com.belsalio.sdk.core.VAdSDK;
import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.base.AdRegister;
import com.belsalio.sdk.core.base.MediaInfo;
import com.belsalio.sdk.core.controller.AdController;
import com.belsalio.sdk.core.manager.MediaHandler;
import com.belsalio.sdk.core.report.ReportManager;

import java.util.HashMap;
import java.util.List;

/**
 * The view fills its parent and arranges its four tiles from left to right in the order they are
 * added at the end of initView.
 */
public class RecommendedADView extends LinearLayout {
    private LinearLayout itmelinearLayout1;
    private LinearLayout itmelinearLayout2;
    private LinearLayout itmelinearLayout3;
    private LinearLayout itmelinearLayout4;
    /**
     * Only one layout reference is kept, so setClick skips a tile only when it is the very same
     * tile that most recently received a listener.
     */
    private LinearLayout lastClickLayout; //最近一次设置了点击监听的布局，避免重复设置
    private SimpleDraweeView imageView1;
    private SimpleDraweeView imageView2;
    private SimpleDraweeView imageView3;
    private SimpleDraweeView imageView4;
    /**
     * Created lazily by getHashMap; setData works on its argument and never reads this field.
     */
    private HashMap<String, AdPos> hashMap;
    /**
     * Index of the next tile to fill, 0 to 3; at 4 or more no branch in setData matches and ads
     * are neither shown nor reported.
     */
    private int mCurrentPosition=0;
    private String mReportUrl;
    /**
     * Kept for the click listener, which passes it to MediaHandler when an ad is opened.
     */
    private Context mContext;
    private ReportManager reportManager;
    /**
     * Passed to every VAdSDK report call, both on display and on click.
     */
    private AdRegister mAdRegister;

    /**
     * initView runs before mAdRegister is assigned, which works because initView never reads it;
     * only setData and click handlers use it, after construction.
     */
    public RecommendedADView(Context context ,AdRegister mAdRegister) {
        super(context);
        this.mContext = context;
        initView(context);
        this.mAdRegister=mAdRegister;
    }

    private void initView(Context context) {
        Lg.d("RecommendedADView , initView()");
        // Fetched here, but the report calls below go through VAdSDK.getInstance() rather than
        // this field.
        reportManager = ReportManager.getInstance();
        // Horizontal orientation, together with the zero-width, weight-1 tile params below, splits
        // the width evenly between the tiles.
        setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(mParams);


        //初始化四个线性布局，大小相同
        itmelinearLayout1=new LinearLayout(context);
        itmelinearLayout2=new LinearLayout(context);
        itmelinearLayout3=new LinearLayout(context);
        itmelinearLayout4=new LinearLayout(context);

        // Tiles stay invisible until setData loads an image into them. INVISIBLE rather than GONE
        // keeps their space, so a partly filled strip keeps four equal columns.
        itmelinearLayout1.setVisibility(INVISIBLE);
        itmelinearLayout2.setVisibility(INVISIBLE);
        itmelinearLayout3.setVisibility(INVISIBLE);
        itmelinearLayout4.setVisibility(INVISIBLE);
        // One params object is shared by all four tiles: width 0 with weight 1.0 gives each a
        // quarter of the width after margins. For example, on 400 px each tile is about 98 px wide
        // once its 1 px side margins are taken out.
        LinearLayout.LayoutParams itemLayoutParams=new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT,1.0f);
        itemLayoutParams.setMargins(1,1,1,1);
        itmelinearLayout1.setPadding(0,0,0,0);
        itmelinearLayout1.setLayoutParams(itemLayoutParams);
        itmelinearLayout2.setLayoutParams(itemLayoutParams);
        itmelinearLayout3.setLayoutParams(itemLayoutParams);
        itmelinearLayout4.setLayoutParams(itemLayoutParams);

        // A separate drawable is fetched for each tile, so the pressed or focused state of one
        // selector does not show on another tile.
        Drawable drawable1 = getResources().getDrawable(R.drawable.dashiye_selector);
        itmelinearLayout1.setBackgroundDrawable(drawable1);
        itmelinearLayout1.setClickable(true);
        // Because the tile is focusable in touch mode, a tap on an unfocused tile first takes
        // focus, and the click listener fires on the following tap.
        itmelinearLayout1.setFocusable(true);
        itmelinearLayout1.setFocusableInTouchMode(true);
        Drawable drawable2 = getResources().getDrawable(R.drawable.dashiye_selector);
        itmelinearLayout2.setBackgroundDrawable(drawable2);
        itmelinearLayout2.setClickable(true);
        itmelinearLayout2.setFocusable(true);
        itmelinearLayout2.setFocusableInTouchMode(true);
        Drawable drawable3 = getResources().getDrawable(R.drawable.dashiye_selector);
        itmelinearLayout3.setBackgroundDrawable(drawable3);
        itmelinearLayout3.setClickable(true);
        itmelinearLayout3.setFocusable(true);
        itmelinearLayout3.setFocusableInTouchMode(true);
        Drawable drawable4 = getResources().getDrawable(R.drawable.dashiye_selector);
        itmelinearLayout4.setBackgroundDrawable(drawable4);
        itmelinearLayout4.setClickable(true);
        itmelinearLayout4.setFocusable(true);
        itmelinearLayout4.setFocusableInTouchMode(true);

        // Centres the image view inside its tile; since the image fills the tile, this matters
        // only if the image is smaller than it.
        itmelinearLayout1.setGravity(Gravity.CENTER);
        itmelinearLayout2.setGravity(Gravity.CENTER);
        itmelinearLayout3.setGravity(Gravity.CENTER);
        itmelinearLayout4.setGravity(Gravity.CENTER);


        //初始化四个图片视图
        imageView1=new SimpleDraweeView(context);
        imageView2=new SimpleDraweeView(context);
        imageView3=new SimpleDraweeView(context);
        imageView4=new SimpleDraweeView(context);


        // Shared by all four image views so each image fills its tile completely.
        LinearLayout.LayoutParams imag_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);

        imageView1.setLayoutParams(imag_params);
        imageView2.setLayoutParams(imag_params);
        imageView3.setLayoutParams(imag_params);
        imageView4.setLayoutParams(imag_params);

        // Every hierarchy uses this same corner radius, so all tiles get identical rounded
        // corners.
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(13.4f);

        // The centre of the image, in fractions of width and height; only hierarchy1 uses it, as
        // its crop focus.
        PointF focusPoint = new PointF(0.5f,0.5f);

        GenericDraweeHierarchyBuilder builder1 = new GenericDraweeHierarchyBuilder(getResources());
        // Only the first slot uses FOCUS_CROP centred at (0.5, 0.5). The other three use FIT_XY,
        // so the first image may be cropped while the rest are stretched.
        GenericDraweeHierarchy hierarchy1 = builder1
                .setFadeDuration(500)
                .setActualImageFocusPoint(focusPoint)
                .setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP)
                .setRoundingParams(roundingParams)
                .build();
        imageView1.setHierarchy(hierarchy1);

        GenericDraweeHierarchyBuilder builder2 = new GenericDraweeHierarchyBuilder(getResources());
        GenericDraweeHierarchy hierarchy2 = builder2
                .setFadeDuration(500)
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .setRoundingParams(roundingParams)
                .build();
        imageView2.setHierarchy(hierarchy2);
        imageView2.setScaleType(ImageView.ScaleType.FIT_XY);

        GenericDraweeHierarchyBuilder builder3 = new GenericDraweeHierarchyBuilder(getResources());
        GenericDraweeHierarchy hierarchy3 = builder3
                .setFadeDuration(500)
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .setRoundingParams(roundingParams)
                .build();
        imageView3.setHierarchy(hierarchy3);
        imageView3.setScaleType(ImageView.ScaleType.FIT_XY);

        GenericDraweeHierarchyBuilder builder4 = new GenericDraweeHierarchyBuilder(getResources());
        GenericDraweeHierarchy hierarchy4 = builder4
                .setFadeDuration(500)
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .setRoundingParams(roundingParams)
                .build();
        imageView4.setHierarchy(hierarchy4);
        imageView4.setScaleType(ImageView.ScaleType.FIT_XY);

        // The order of these addView calls sets the on-screen order: slot 1 is leftmost and slot 4
        // rightmost, matching mCurrentPosition 0 to 3.
        itmelinearLayout1.addView(imageView1);
        itmelinearLayout2.addView(imageView2);
        itmelinearLayout3.addView(imageView3);
        itmelinearLayout4.addView(imageView4);
        addView(itmelinearLayout1);
        addView(itmelinearLayout2);
        addView(itmelinearLayout3);
        addView(itmelinearLayout4);

    }


    /**
     * Slots are filled only when the map holds exactly four entries. Entries are read in the fixed
     * key order below, and each ad with a non-empty source goes into the next free slot, in that
     * order. An ad with an empty source is still reported but takes no slot, so later ads move
     * left. For example, if the second key's ad has no source, the third key's ad lands in slot 2.
     * A null entry, or one with no media, is skipped without a report. The map must not be null.
     * Synchronized, so two callers cannot advance mCurrentPosition at the same time.
     */
    public synchronized  void setData(HashMap<String, AdPos> hashMap){
        Lg.d("RecommendedADView , setData()");
        if(hashMap.size()==4) {
            // The position of a key in this array decides which ad is tried first for the leftmost
            // free tile.
            String[] keys = {"13161810", "13161811", "13161812", "13161813"};

            Uri uri;

            // The loop bound is the map size, which the check above pins at 4, so it matches the
            // four keys exactly.
            for (int i = 0; i < hashMap.size(); i++) {
                // A map of size four can still lack some of these keys; get then returns null and
                // that entry is skipped.
                AdPos adInfos = hashMap.get(keys[i]);

                // The missing braces make this if guard the whole if/else-if chain below, so a
                // null ad, or one with no media, skips every slot branch.
                if(adInfos!=null && adInfos.mediaInfoList != null && !adInfos.mediaInfoList.isEmpty())
                if (mCurrentPosition == 0) {
                    // mediaInfoList is non-empty here, checked above. Only the first MediaInfo of
                    // an ad is ever used.
                    if ( adInfos.mediaInfoList != null && adInfos.mediaInfoList.get(0) != null && !TextUtils.isEmpty(adInfos.mediaInfoList.get(0).getSource())) {
                        uri = Uri.parse(adInfos.mediaInfoList.get(0).getSource());
                        // Decoding all frames and turning on auto-play makes an animated image
                        // start playing in the tile once it loads.
                        ImageDecodeOptions decodeOptions = ImageDecodeOptions.newBuilder().setDecodeAllFrames(true).build();
                        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setImageDecodeOptions(decodeOptions).build();
                        DraweeController draweeController =  Fresco.newDraweeControllerBuilder()
                                .setImageRequest(request)
                                .setAutoPlayAnimations(true)
                                .build();
                        imageView1.setController(draweeController);
                        itmelinearLayout1.setVisibility(View.VISIBLE);
                        List<String> reportValues = adInfos.mediaInfoList.get(0).getReportValues();
                        // Exposure report sent as soon as the load is requested, not once the
                        // image has arrived; the click report reuses these values with "1" as the
                        // third argument.
                        VAdSDK.getInstance().report(reportValues, mAdRegister, "0", "0", adInfos.id);
                        // The listener captures this ad, so each tile opens the ad it was filled
                        // with.
                        setClick(itmelinearLayout1, adInfos);
                        // Advanced only after a successful fill, so an ad with an empty source
                        // leaves the tile free for the next key's ad.
                        mCurrentPosition++;
                    }else if (adInfos.mediaInfoList != null && adInfos.mediaInfoList.get(0) != null) {
                        List<String> reportValues = adInfos.mediaInfoList.get(0).getReportValues();
                        VAdSDK.getInstance().report(reportValues, mAdRegister, "0", "0", adInfos.id);
                    }
                } else if (mCurrentPosition == 1) {
                    if ( adInfos.mediaInfoList != null && adInfos.mediaInfoList.get(0) != null && !TextUtils.isEmpty(adInfos.mediaInfoList.get(0).getSource())) {
                        uri = Uri.parse(adInfos.mediaInfoList.get(0).getSource());
                        ImageDecodeOptions decodeOptions = ImageDecodeOptions.newBuilder().setDecodeAllFrames(true).build();
                        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setImageDecodeOptions(decodeOptions).build();
                        DraweeController draweeController =  Fresco.newDraweeControllerBuilder()
                                .setImageRequest(request)
                                .setAutoPlayAnimations(true)
                                .build();
                        imageView2.setController(draweeController);

                        itmelinearLayout2.setVisibility(View.VISIBLE);
                        List<String> reportValues = adInfos.mediaInfoList.get(0).getReportValues();
                        VAdSDK.getInstance().report(reportValues, mAdRegister, "0", "0", adInfos.id);
                        setClick(itmelinearLayout2,adInfos);
                        mCurrentPosition++;
                    }else if (adInfos.mediaInfoList != null && adInfos.mediaInfoList.get(0) != null) {
                        List<String> reportValues = adInfos.mediaInfoList.get(0).getReportValues();
                        VAdSDK.getInstance().report(reportValues, mAdRegister, "0", "0", adInfos.id);
                    }
                } else if (mCurrentPosition == 2) {
                    if ( adInfos.mediaInfoList != null && adInfos.mediaInfoList.get(0) != null && !TextUtils.isEmpty(adInfos.mediaInfoList.get(0).getSource())) {
                        uri = Uri.parse(adInfos.mediaInfoList.get(0).getSource());
                        ImageDecodeOptions decodeOptions = ImageDecodeOptions.newBuilder().setDecodeAllFrames(true).build();
                        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setImageDecodeOptions(decodeOptions).build();
                        DraweeController draweeController =  Fresco.newDraweeControllerBuilder()
                                .setImageRequest(request)
                                .setAutoPlayAnimations(true)
                                .build();
                        imageView3.setController(draweeController);
                        itmelinearLayout3.setVisibility(View.VISIBLE);
                        List<String> reportValues = adInfos.mediaInfoList.get(0).getReportValues();
                        VAdSDK.getInstance().report(reportValues, mAdRegister, "0", "0", adInfos.id);
                        setClick(itmelinearLayout3,adInfos);
                        mCurrentPosition++;
                    }else if (adInfos.mediaInfoList != null && adInfos.mediaInfoList.get(0) != null) {
                        List<String> reportValues = adInfos.mediaInfoList.get(0).getReportValues();
                        VAdSDK.getInstance().report(reportValues, mAdRegister, "0", "0", adInfos.id);
                    }
                } else if (mCurrentPosition == 3) {
                    if (adInfos.mediaInfoList != null && adInfos.mediaInfoList.get(0) != null && !TextUtils.isEmpty(adInfos.mediaInfoList.get(0).getSource())) {
                        uri = Uri.parse(adInfos.mediaInfoList.get(0).getSource());
                        ImageDecodeOptions decodeOptions = ImageDecodeOptions.newBuilder().setDecodeAllFrames(true).build();
                        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setImageDecodeOptions(decodeOptions).build();
                        DraweeController draweeController =  Fresco.newDraweeControllerBuilder()
                                .setImageRequest(request)
                                .setAutoPlayAnimations(true)
                                .build();
                        imageView4.setController(draweeController);
                        itmelinearLayout4.setVisibility(View.VISIBLE);
                        List<String> reportValues = adInfos.mediaInfoList.get(0).getReportValues();
                        VAdSDK.getInstance().report(reportValues, mAdRegister, "0", "0", adInfos.id);
                        setClick(itmelinearLayout4, adInfos);
                        mCurrentPosition++;
                    } else if (adInfos.mediaInfoList != null && adInfos.mediaInfoList.get(0) != null) {
                        List<String> reportValues = adInfos.mediaInfoList.get(0).getReportValues();
                        VAdSDK.getInstance().report(reportValues, mAdRegister, "0", "0", adInfos.id);
                    }
                }
            }
        }
    }

    /**
     * Attaches a click listener that opens the ad's first MediaInfo; nothing happens if the layout
     * is null or is the same object as lastClickLayout.
     */
    private void setClick(LinearLayout itmeLinearLayout,final AdPos adInfos){
        if(itmeLinearLayout!=null && lastClickLayout!=itmeLinearLayout) {
            itmeLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // setData only calls this for ads with a non-empty media list, and the handler
                    // reads only its first entry.
                    if (adInfos != null && adInfos.mediaInfoList != null && adInfos.mediaInfoList.get(0) != null) {
                        MediaInfo mediaInfo = adInfos.mediaInfoList.get(0);
                        String skipType = mediaInfo.getSkiptype();
                        Lg.d("AdController , open() , skipType = " + skipType);
                        // A new handler is made on each click and passed the AdController class
                        // name, the stored context, the media and its skip type. The last argument
                        // is always true here.
                        MediaHandler media = new MediaHandler();
                        media.handlerMediaInfoSkip(AdController.class.getSimpleName(), mContext, mediaInfo, skipType,true);
                        // Skip types "1", "2" and "3" trigger a second report with "1" as the
                        // third argument. Any other value, including null, only opens the media.
                        if ("1".equals(skipType) || "2".equals(skipType) || "3".equals(skipType)) {
                            Lg.d("二级跳转汇报");
                            List<String> reportValues = adInfos.mediaInfoList.get(0).getReportValues();
                            VAdSDK.getInstance().report(reportValues, mAdRegister, "1", "0", adInfos.id);
                        }
                    }
                }
            });
            // Recorded after the listener is set, so a repeat call with this same tile is skipped
            // until another tile is given a listener.
            lastClickLayout=itmeLinearLayout;
        }
    }

    /**
     * Returns the same map instance each time, so changes a caller makes to it persist in this
     * view.
     */
    public HashMap<String, AdPos> getHashMap() {
        if(hashMap==null)
            hashMap=new HashMap<>();
        return hashMap;
    }


    /**
     * Overwrites any earlier value with the given URL, null included.
     */
    public void setReportUrl(String reportUrl) {
        this.mReportUrl=reportUrl;
    }
}
