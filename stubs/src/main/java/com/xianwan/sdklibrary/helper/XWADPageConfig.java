// Stand-in for the Xianwan offer-wall SDK: how its page opens, for which user.
package com.xianwan.sdklibrary.helper;

public class XWADPageConfig {
    final String userId;

    XWADPageConfig(String userId) {
        this.userId = userId;
    }

    public static class Builder {
        private final String mUserId;

        public Builder(String userId) {
            mUserId = userId;
        }

        /**
         * Ignored, like the settings below; the SDK applies them.
         */
        public Builder pageType(int type) {
            return this;
        }

        public Builder actionBarBgColor(String color) {
            return this;
        }

        public Builder actionBarTitleColor(String color) {
            return this;
        }

        public Builder msaOAID(String oaid) {
            return this;
        }

        public Builder setNoBottomTab(boolean noBottomTab) {
            return this;
        }

        public Builder setShowFloatMenu(boolean show) {
            return this;
        }

        public XWADPageConfig build() {
            return new XWADPageConfig(mUserId);
        }
    }
}
