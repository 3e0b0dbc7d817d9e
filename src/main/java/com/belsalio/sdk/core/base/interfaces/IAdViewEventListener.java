/*
 * Callback that receives the clicked view, a click type and a jump link.
 */
package com.belsalio.sdk.core.base.interfaces;

import android.view.View;

public interface IAdViewEventListener {
    void onClick(View link, int clickType, String jumpLink);
}
