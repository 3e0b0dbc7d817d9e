package com.vo.sdk.example;

import com.mirono.tvutils.BaseApplication;

/** The example app's Application: the SDK needs the app to extend BaseApplication. */
public class ExampleApplication extends BaseApplication {
}
