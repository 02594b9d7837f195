package com.bramevan.library.utils;

/**
 * The chained log settings BaseApplication sets at start. It builds nothing from them, and no log
 * output reads them, so they are not kept.
 */
public class LogConfig {

    public static class Builder {

        public Builder setLogEnable(boolean logEnable) {
            return this;
        }

        public Builder setTag(String tag) {
            return this;
        }

        public Builder setBorderEnable(boolean borderEnable) {
            return this;
        }

        public Builder setThreadEnable(boolean threadEnable) {
            return this;
        }

        public Builder setMethodCount(int methodCount) {
            return this;
        }
    }
}
