/*
 * Shows up to four recommended ads side by side in a horizontal row, each in an equal-width,
 * rounded, clickable slot that holds a Fresco image view. The constructor builds all four slots
 * hidden. setData then walks four fixed position keys in order and fills the slots from left to
 * right: it loads each ad's first media source, makes that slot visible, sends a show report and
 * wires a click handler. The fill counter is kept across calls and never goes down, so a slot is
 * filled at most once per view. Reports go through the shared ReportManager with the address given
 * by setReportUrl, which should be set before setData because show reports read it at that moment.
 */
package com.belsalio.sdk.core.view.v30;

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
import com.belsalio.sdk.core.Utils.v30.Lg;
import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.base.MediaInfo;
import com.belsalio.sdk.core.controller.v30.AdController;
import com.belsalio.sdk.core.manager.MediaHandler;
import com.belsalio.sdk.core.report.v30.ReportManager;

import java.util.HashMap;

/**
 * 推荐广告容器
 */
public class RecommendedADView extends LinearLayout {
    /**
     * Lazily created by getHashMap. setData works only on the map passed to it, not on this field.
     */
    private HashMap<String,AdPos> hashMap;
    private String mReportUrl; // 上报地址
    /**
     * Runs from 0 to 4 and only counts up, with no reset. A second setData call carries on from
     * the first free slot, and once it reaches 4 no branch in setData matches, so further entries
     * get neither an image nor a report.
     */
    private int mCurrentPosition = 0; // 下一个待填充的item位置
    private   LinearLayout itemLayout1;
    private   LinearLayout itemLayout2;
    private   LinearLayout itemLayout3;
    private   LinearLayout itemLayout4;
    /**
     * The slot that most recently received a click listener, checked by setClick so the same slot
     * is not wired twice in a row.
     */
    private   LinearLayout lastClickItemLayout;
    private SimpleDraweeView imageView1;
    private SimpleDraweeView imageView2;
    private SimpleDraweeView imageView3;
    private SimpleDraweeView imageView4;
    /**
     * Kept for MediaHandler when a clicked ad opens its target.
     */
    private Context mContext;
    /**
     * Process-wide report singleton, fetched once in initView.
     */
    private ReportManager reportManager;


    /**
     * Only a code constructor exists, so the view is built in code, and its whole child tree is
     * created right away.
     */
    public RecommendedADView(Context context) {
        super(context);
        this.mContext = context;
        initView(context);
    }

    /**
     * Builds four item slots of the form this > itemLayoutN > imageViewN. Every slot starts
     * INVISIBLE until setData fills it.
     */
    private void initView(Context context ) {
        Lg.d("RecommendedADView , initView()");
        // Fetched before any child is built, so it is ready before setData can run.
        reportManager = ReportManager.getInstance();
        // 父布局
        this.setOrientation(LinearLayout.HORIZONTAL);
        // The view asks to fill its parent, though a parent's addView call may still replace these
        // params.
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setLayoutParams(layoutParams);

        // 子item 1  2  3  4   4个小图片的容器
        itemLayout1 = new LinearLayout(context);
        itemLayout2 = new LinearLayout(context);
        itemLayout3 = new LinearLayout(context);
        itemLayout4 = new LinearLayout(context);
        // INVISIBLE rather than GONE, so an empty slot keeps its quarter of the width and filled
        // slots do not shift or grow when a neighbour stays empty.
        itemLayout1.setVisibility(View.INVISIBLE);
        itemLayout2.setVisibility(View.INVISIBLE);
        itemLayout3.setVisibility(View.INVISIBLE);
        itemLayout4.setVisibility(View.INVISIBLE);

        // 宽 平分 画伸缩填充比布
        LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
        itemLayoutParams.setMargins(1,1,1,1);// 左上右下
        itemLayout1.setPadding(0, 0, 0, 0);
        itemLayout1.setLayoutParams(itemLayoutParams);
        itemLayout2.setLayoutParams(itemLayoutParams);
        itemLayout3.setLayoutParams(itemLayoutParams);
        itemLayout4.setLayoutParams(itemLayoutParams);

        // 设置xml 文件实现点击效果
        Drawable drawable1 = getResources().getDrawable(R.drawable.dashiye_selector);
        itemLayout1.setBackgroundDrawable(drawable1);
        itemLayout1.setClickable(true);
        itemLayout1.setFocusable(true);
        // Focusable in touch mode means that a tap on an unfocused slot first moves focus to it,
        // and the click listener fires on a later tap. It also gives remote or D-pad focus to the
        // slots.
        itemLayout1.setFocusableInTouchMode(true);

        Drawable drawable2 = getResources().getDrawable(R.drawable.dashiye_selector);
        itemLayout2.setBackgroundDrawable(drawable2);
        itemLayout2.setClickable(true);
        itemLayout2.setFocusable(true);
        itemLayout2.setFocusableInTouchMode(true);

        Drawable drawable3 = getResources().getDrawable(R.drawable.dashiye_selector);
        itemLayout3.setBackgroundDrawable(drawable3);
        itemLayout3.setClickable(true);
        itemLayout3.setFocusable(true);
        itemLayout3.setFocusableInTouchMode(true);

        Drawable drawable4 = getResources().getDrawable(R.drawable.dashiye_selector);
        itemLayout4.setBackgroundDrawable(drawable4);
        itemLayout4.setClickable(true);
        itemLayout4.setFocusable(true);
        itemLayout4.setFocusableInTouchMode(true);

        // 子布局设置居中
        itemLayout1.setGravity(Gravity.CENTER);
        itemLayout2.setGravity(Gravity.CENTER);
        itemLayout3.setGravity(Gravity.CENTER);
        itemLayout4.setGravity(Gravity.CENTER);


        // 创建item 中图片
        imageView1 = new SimpleDraweeView(context);
        imageView2 = new SimpleDraweeView(context);
        imageView3 = new SimpleDraweeView(context);
        imageView4 = new SimpleDraweeView(context);

        // 设置图片宽高 全屏居中目标
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageView1.setLayoutParams(imageParams);
        imageView2.setLayoutParams(imageParams);
        imageView3.setLayoutParams(imageParams);
        imageView4.setLayoutParams(imageParams);

        // 设置 加圆角 填充裁边居中的 配置
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(13.4f);
        // (0.5, 0.5) is the centre of the image, used with FOCUS_CROP so cropping stays centred.
        PointF focusPoint = new PointF(0.5f, 0.5f);
        // 设置图片中间对齐
        GenericDraweeHierarchyBuilder builder1 = new GenericDraweeHierarchyBuilder(getResources());
        // Only the first image sets a focus point and the FOCUS_CROP scale type in its hierarchy.
        // Images 2 to 4 build a hierarchy with fade and rounding only, then call setScaleType with
        // FIT_XY.
        GenericDraweeHierarchy hierarchy1 = builder1.setFadeDuration(500).
                setActualImageFocusPoint(focusPoint). // <-- 图片中间对齐
                setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP). // <-- 图片中间对齐
                setRoundingParams(roundingParams).build();
        imageView1.setHierarchy(hierarchy1);

        // 2
        GenericDraweeHierarchyBuilder builder2 = new GenericDraweeHierarchyBuilder(getResources());
        // Same 500 ms fade-in and rounded corners as image 1, but with no scale type set in the
        // hierarchy.
        GenericDraweeHierarchy hierarchy2 = builder2.setFadeDuration(500).
                setRoundingParams(roundingParams).build();
        imageView2.setHierarchy(hierarchy2);
        imageView2.setScaleType(ImageView.ScaleType.FIT_XY);

        // 3
        GenericDraweeHierarchyBuilder builder3 = new GenericDraweeHierarchyBuilder(getResources());
        GenericDraweeHierarchy hierarchy3 = builder3.setFadeDuration(500).
                setRoundingParams(roundingParams).build();
        imageView3.setHierarchy(hierarchy3);
        imageView3.setScaleType(ImageView.ScaleType.FIT_XY);

        // 4
        GenericDraweeHierarchyBuilder builder4 = new GenericDraweeHierarchyBuilder(getResources());
        GenericDraweeHierarchy hierarchy4 = builder4.setFadeDuration(500).
                setRoundingParams(roundingParams).build();
        imageView4.setHierarchy(hierarchy4);
        imageView4.setScaleType(ImageView.ScaleType.FIT_XY);

        // item 添加image
        itemLayout1.addView(imageView1);
        itemLayout2.addView(imageView2);
        itemLayout3.addView(imageView3);
        itemLayout4.addView(imageView4);
        // 父添加 item
        this.addView(itemLayout1);
        this.addView(itemLayout2);
        this.addView(itemLayout3);
        this.addView(itemLayout4);

    }

    /**
     * 设置广告信息
     * @param hashMap
     */
    public synchronized void setData(HashMap<String,AdPos> hashMap) {
        // synchronized so that two calls cannot read and advance mCurrentPosition at the same
        // time.
        Lg.d("RecommendedADView , setData()");
        // Nothing happens unless the map holds exactly four entries. A map of any other size is
        // ignored without a log or a report.
        if (hashMap.size() == 4) {
            // The keys are looked up in this order. A key missing from the map gives null and is
            // skipped, even when the map has four entries under other keys.
            String[] poss = {"13161810", "13161811", "13161812", "13161813"};
            AdPos adInfos;
            Uri uri;
            // Set only by the fill branches, and handed to setClick in the same step.
            LinearLayout filledItemLayout = null;
            for (int j = 0; j < hashMap.size(); j++){
                adInfos = hashMap.get(poss[j]);
                if(adInfos != null){
                    // The slot is chosen by how many slots are already filled, not by which key is
                    // read. For example, if the first key's entry has no source and the second one
                    // has, the second ad goes into slot 1, mCurrentPosition goes from 0 to 1, and
                    // the third ad is then checked for slot 2.
                    if (mCurrentPosition == 0) {
                        // The image is shown only when the first media entry exists and has a
                        // non-empty source.
                        if(adInfos.mediaInfoList != null && adInfos.mediaInfoList.size() > 0 && adInfos.mediaInfoList.get(0) != null && !TextUtils.isEmpty(adInfos.mediaInfoList.get(0).getSource())){
                            uri = Uri.parse(adInfos.mediaInfoList.get(0).getSource());
                            // All frames are decoded and autoplay is on, so animated images play
                            // as soon as they load.
                            ImageDecodeOptions imageDecodeOptions = ImageDecodeOptions.newBuilder().setDecodeAllFrames(true).build();
                            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setImageDecodeOptions(imageDecodeOptions).build();
                            DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).setAutoPlayAnimations(true).build();
                            imageView1.setController(controller);
                            itemLayout1.setVisibility(View.VISIBLE);
                            filledItemLayout = itemLayout1;
                            // The second argument 0 marks a show; the click handler sends 1. The
                            // last argument is the first two characters of the ad id, so an id
                            // shorter than two characters throws StringIndexOutOfBoundsException
                            // here.
                            reportManager.report(adInfos.mediaInfoList.get(0).getReportvalue(), 0, ReportManager.Start, mReportUrl, adInfos.id.substring(0, 2));
                            setClick(filledItemLayout,  adInfos);
                            // Advanced only when an image was actually placed. An entry without a
                            // source leaves the counter where it is, and the next key competes for
                            // the same slot.
                            mCurrentPosition++;
                        }else if(adInfos.mediaInfoList != null && adInfos.mediaInfoList.size() > 0 && adInfos.mediaInfoList.get(0) != null){
                            // An entry without a source still sends its show report, as the
                            // player does for an in-movie position without media. A position
                            // without entries is passed over.
                            reportManager.report(adInfos.mediaInfoList.get(0).getReportvalue(), 0, ReportManager.Start, mReportUrl, adInfos.id.substring(0, 2));
                        }
                    } else if (mCurrentPosition == 1) {
                        // Fills the second slot with the same checks and steps as the first.
                        if(adInfos.mediaInfoList != null && adInfos.mediaInfoList.size() > 0 && adInfos.mediaInfoList.get(0) != null && !TextUtils.isEmpty(adInfos.mediaInfoList.get(0).getSource())){
                            uri = Uri.parse(adInfos.mediaInfoList.get(0).getSource());
                            ImageDecodeOptions imageDecodeOptions = ImageDecodeOptions.newBuilder().setDecodeAllFrames(true).build();
                            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setImageDecodeOptions(imageDecodeOptions).build();
                            DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).setAutoPlayAnimations(true).build();
                            imageView2.setController(controller);
                            itemLayout2.setVisibility(View.VISIBLE);
                            filledItemLayout =  itemLayout2;
                            reportManager.report(adInfos.mediaInfoList.get(0).getReportvalue(), 0, ReportManager.Start, mReportUrl, adInfos.id.substring(0, 2));
                            setClick(filledItemLayout, adInfos);
                            mCurrentPosition++;
                        }else if(adInfos.mediaInfoList != null && adInfos.mediaInfoList.size() > 0 && adInfos.mediaInfoList.get(0) != null){
                            reportManager.report(adInfos.mediaInfoList.get(0).getReportvalue(), 0, ReportManager.Start, mReportUrl, adInfos.id.substring(0, 2));
                        }
                    } else if (mCurrentPosition == 2) {
                        // Fills the third slot with the same checks and steps.
                        if(adInfos.mediaInfoList != null && adInfos.mediaInfoList.size() > 0 && adInfos.mediaInfoList.get(0) != null && !TextUtils.isEmpty(adInfos.mediaInfoList.get(0).getSource())){
                            uri = Uri.parse(adInfos.mediaInfoList.get(0).getSource());
                            ImageDecodeOptions imageDecodeOptions = ImageDecodeOptions.newBuilder().setDecodeAllFrames(true).build();
                            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setImageDecodeOptions(imageDecodeOptions).build();
                            DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).setAutoPlayAnimations(true).build();
                            imageView3.setController(controller);
                            itemLayout3.setVisibility(View.VISIBLE);
                            filledItemLayout =  itemLayout3;
                            reportManager.report(adInfos.mediaInfoList.get(0).getReportvalue(), 0, ReportManager.Start, mReportUrl, adInfos.id.substring(0, 2));
                            setClick(filledItemLayout, adInfos);
                            mCurrentPosition++;
                        }else if(adInfos.mediaInfoList != null && adInfos.mediaInfoList.size() > 0 && adInfos.mediaInfoList.get(0) != null){
                            reportManager.report(adInfos.mediaInfoList.get(0).getReportvalue(), 0, ReportManager.Start, mReportUrl, adInfos.id.substring(0, 2));
                        }
                    } else if (mCurrentPosition == 3) {
                        // Fills the fourth and last slot. After it, mCurrentPosition is 4 and no
                        // branch handles later entries.
                        if(adInfos.mediaInfoList != null && adInfos.mediaInfoList.size() > 0 && adInfos.mediaInfoList.get(0) != null && !TextUtils.isEmpty(adInfos.mediaInfoList.get(0).getSource())){
                            uri = Uri.parse(adInfos.mediaInfoList.get(0).getSource());
                            ImageDecodeOptions imageDecodeOptions = ImageDecodeOptions.newBuilder().setDecodeAllFrames(true).build();
                            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setImageDecodeOptions(imageDecodeOptions).build();
                            DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).setAutoPlayAnimations(true).build();
                            imageView4.setController(controller);
                            itemLayout4.setVisibility(View.VISIBLE);
                            filledItemLayout =  itemLayout4;
                            reportManager.report(adInfos.mediaInfoList.get(0).getReportvalue(), 0, ReportManager.Start, mReportUrl, adInfos.id.substring(0, 2));
                            setClick(filledItemLayout, adInfos);
                            mCurrentPosition++;
                        }else if(adInfos.mediaInfoList != null && adInfos.mediaInfoList.size() > 0 && adInfos.mediaInfoList.get(0) != null){
                            reportManager.report(adInfos.mediaInfoList.get(0).getReportvalue(), 0, ReportManager.Start, mReportUrl, adInfos.id.substring(0, 2));
                        }
                    }
                }
           }
        }
    }

    /**
     * Attaches a click listener that captures this ad. The check against lastClickItemLayout stops
     * the same slot from being wired twice in a row. Slots filled one after another are always
     * different, so in practice each filled slot gets exactly one listener.
     */
    private void setClick(LinearLayout itemLayout, final AdPos adInfos){
        if(itemLayout != null && lastClickItemLayout != itemLayout ){
            itemLayout.setOnClickListener(new OnClickListener() {
                // The AdPos is captured when the listener is made, so a click always acts on the
                // ad that filled this slot. mReportUrl, however, is read at click time.
                @Override
                public void onClick(View v) {
                    // When the first media entry has a skip type, the click opens its target and no
                    // click report is sent from here.
                    if (adInfos != null && adInfos.mediaInfoList != null && adInfos.mediaInfoList.get(0) != null && !TextUtils.isEmpty(adInfos.mediaInfoList.get(0).getSkiptype())) {
                        // 执行 媒资点击事件 跳转
                        MediaInfo mediaInfo = adInfos.mediaInfoList.get(0);
                        String skipType = mediaInfo.getSkiptype();
                        Lg.d("AdController , open() , skipType = " + skipType);
                        MediaHandler mediaHandler = new MediaHandler();
                        // The AdController class name is passed as the caller tag, and mContext
                        // comes from the constructor.
                        mediaHandler.handlerMediaInfoSkip(AdController.class.getSimpleName(), mContext, mediaInfo, skipType, true);
                    } else {
                        // 没有跳转页面上报
                        Lg.d("二级跳转汇报");
                        // Reached when the first media entry has no skip type: only the click is
                        // reported.
                        reportManager.report(adInfos.mediaInfoList.get(0).getReportvalue(), 1, ReportManager.Start, mReportUrl, adInfos.id.substring(0, 2));
                    }
                }
            });
            // Stored so a repeat call for this same slot is skipped.
            lastClickItemLayout = itemLayout;
            itemLayout = null;

        }

    }
    /**
     * Creates an empty map on first call and returns the same instance on every later call.
     */
    public  HashMap<String,AdPos> getHashMap (){
        if(hashMap == null){
            hashMap = new HashMap<>();
        }
        return hashMap;
    }


    /**
     * 上报地址
     */
    public void setReportUrl(String mReportUrl) {
        // Read by show reports while setData runs and by click reports at click time. If it is set
        // after setData, the show reports already sent used the earlier value, which may be null.
        this.mReportUrl = mReportUrl;
    }

}
