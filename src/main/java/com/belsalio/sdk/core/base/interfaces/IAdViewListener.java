/*
 * Gives a view its MediaInfo and the listener for its clicks.
 */
package com.belsalio.sdk.core.base.interfaces;

import com.belsalio.sdk.core.base.MediaInfo;

public interface IAdViewListener {
    void setAdInfo(MediaInfo mediaInfo, IAdViewEventListener eventListener);
}
