package com.vo.sdk.vr;

import com.vo.sdk.base.ConfigAuth;

/**
 * Auth settings of the VR build: the same keys and defaults as ConfigAuth.
 */
public class VRAuth extends ConfigAuth {
}
