// Stand-in for the 4399 operate SDK's settings (cn.m4399.operate.OperateCenterConfig, outside code).
// Nothing reads the settings back, so the stand-in keeps none.
package cn.m4399.operate;

import android.content.Context;

/** 4399 运营中心配置替身. */
public class OperateCenterConfig {

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder setDebugEnabled(boolean debug) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setSupportExcess(boolean support) {
            return this;
        }

        public Builder setGameKey(String key) {
            return this;
        }

        public Builder setGameName(String name) {
            return this;
        }

        public OperateCenterConfig build() {
            return new OperateCenterConfig();
        }
    }
}
