package com.bramevan.library.utils;

/**
 * Settings of the app's log output, set through the chained Builder.
 */
public class LogConfig {

    public static class Builder {
        private boolean logEnable;
        private String tag;
        private boolean borderEnable;
        private boolean threadEnable;
        private int methodCount;

        public Builder setLogEnable(boolean logEnable) {
            this.logEnable = logEnable;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setBorderEnable(boolean borderEnable) {
            this.borderEnable = borderEnable;
            return this;
        }

        public Builder setThreadEnable(boolean threadEnable) {
            this.threadEnable = threadEnable;
            return this;
        }

        public Builder setMethodCount(int methodCount) {
            this.methodCount = methodCount;
            return this;
        }
    }
}
