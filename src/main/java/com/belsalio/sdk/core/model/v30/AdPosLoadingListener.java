/*
 * Shows the first media item as an EpgExitView added to mViewGroup, or goes straight to onAdEnd
 * when that item has no source. show copies the item's content, source, length (default 5 seconds)
 * and inner positions into the view. The view's TimerText callbacks either detach it and call
 * onAdEnd, or send the Start report on success. stop and reset both stop the view's task and
 * detach it without calling onAdEnd.
 */
package com.belsalio.sdk.core.model.v30;

import android.text.TextUtils;

import com.belsalio.sdk.core.Utils.v30.DisplayManagers;
import com.belsalio.sdk.core.Utils.v30.Lg;
import com.belsalio.sdk.core.report.v30.ReportManager;
import com.belsalio.sdk.core.view.v30.EpgExitView;

public class AdPosLoadingListener extends AdPosBaseListener {
    private EpgExitView mEpgExitView;

    /**
     * True while the exit view is attached to mViewGroup.
     */
    boolean isView;

    private ReportManager reportManager;

    public void show() {
        Lg.d("AdPosLoadingListener , show()");
        // Requires mAdPos to have at least one item and mViewGroup to be set. The report manager
        // is fetched before branching because both paths report through it.
        reportManager = ReportManager.getInstance();
        if (!TextUtils.isEmpty(mAdPos.mediaInfoList.get(0).getSource())) {
            mAdPosStatusListener.onAdStart();
            Lg.i("AdPosLoadingListener , show() , mViewGroup width = " + mViewGroup.getWidth() + ", height = " + mViewGroup.getHeight());
            Lg.i("AdPosLoadingListener , show() , width = " + DisplayManagers.getInstance().getScreenWidth() + ", height = " + DisplayManagers.getInstance().getScreenHeight());
            mEpgExitView = new EpgExitView(mViewGroup, mViewGroup.getContext(), 10);
            String innercontent = mAdPos.mediaInfoList.get(0).getInnercontent();
            String innersource = mAdPos.mediaInfoList.get(0).getSource();
            String adLength = mAdPos.mediaInfoList.get(0).getLength();
            int innermediapos = 0;
            if (!TextUtils.isEmpty(mAdPos.mediaInfoList.get(0).getInnermediapos())) {
                // An empty innermediapos stays 0; non-numeric text throws NumberFormatException.
                innermediapos = Integer.valueOf(mAdPos.mediaInfoList.get(0).getInnermediapos());
            }
            mEpgExitView.setData(innercontent, innersource, Integer.parseInt(!TextUtils.isEmpty(adLength) ? adLength : "5"), innermediapos, mAdPos.mediaInfoList.get(0).getInnersource(), mAdPos.mediaInfoList.get(0).getInnernamepos(), mAdPos);
            mEpgExitView.setOnTimerTextListener(new EpgExitView.TimerText() {
                @Override
                public void removeView() {
                    Lg.d("AdPosLoadingListener , show()#TimerText.RemoverView()==>mAdPosStatusListener.onAdEnd()");
                    mViewGroup.removeView(mEpgExitView);
                    mAdPosStatusListener.onAdEnd();
                }

                @Override
                public void success() {
                    Lg.d("AdPosLoadingListener , show()#TimerText.success()-->成功后汇报");
                    reportManager.report(mAdPos.mediaInfoList.get(0).getReportvalue(), 0, ReportManager.Start, mReportUrl, mAdPos.id.substring(0, 2));
                }

                @Override
                public void getCurrentTime(int currentTime) {
                    Lg.d("AdPosLoadingListener , show()#TimerText.getCurrentTime() , second = " + currentTime);
                }

            });
            mViewGroup.addView(mEpgExitView);
            isView = true;
        } else {
            // With no source, the Start report is sent at once and the caller is told the ad
            // ended, without any view being created.
            reportManager.report(mAdPos.mediaInfoList.get(0).getReportvalue(), 0, ReportManager.Start, mReportUrl, mAdPos.id.substring(0, 2));
            mAdPosStatusListener.onAdEnd();
        }
    }

    public void stop() {
        Lg.e("AdPosLoadingListener , stop()");
        if (mEpgExitView != null) {
            // mEpgExitView is not cleared, so a repeated call stops and removes the same view
            // again.
            mEpgExitView.StopTask();
            mViewGroup.removeView(mEpgExitView);
            isView = false;
        }
    }

    public void reset() {
        Lg.e("AdPosLoadingListener , reset()");
        if (mEpgExitView != null) {
            mEpgExitView.StopTask();
            mViewGroup.removeView(mEpgExitView);
            isView = false;
        }
    }

}
