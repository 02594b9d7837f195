/*
 * Keeps a process-wide static Context and applies a shared logging setup, either when Android
 * creates this Application or, for library use, through initAsLib with a host context. getContext
 * returns whatever was set last, and null before either path runs or after onTerminate.
 */
package com.bramevan.library;

import android.app.Application;
import android.content.Context;

import com.bramevan.library.utils.LogConfig;

public class BaseApplication extends Application {

    private static Context application;

    public static Context getContext() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        init();
    }

    private static void init() {
        //统一log
        new LogConfig.Builder()
                .setLogEnable(true)
                .setTag("LogUtils")
                .setBorderEnable(false)
                .setThreadEnable(true)
                .setMethodCount(1);

    }

    /**
     * 初始化application
     */
    public static void initAsLib(Context application) {
        BaseApplication.application = application;
        init();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (application != null) {
            application = null;
        }
    }
}
