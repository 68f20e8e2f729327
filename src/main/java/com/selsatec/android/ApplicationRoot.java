package com.selsatec.android;

import android.app.Application;

/**
 * Application基类：应用的Application类继承它，在onCreate、onLowMemory中先调用super。
 */
public abstract class ApplicationRoot extends Application {
}
