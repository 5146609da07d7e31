package com.torralor.cjh;

/**
 * Attribute arrays of the app's custom views, taken from the styleables in res/values/attrs.xml.
 */
public final class Attrs {

    public static final class ViewStyles {
        /**
         * Indexes: 0 border color, 1 border width, 2 corner radius, 3 type.
         */
        public static final int[] RoundImageView = R.styleable.RoundImageView;
        /**
         * Indexes: 0 bottom-left, 1 bottom-right, 2 corner, 3 top-left, 4 top-right radius.
         */
        public static final int[] RoundAngleFrameLayout = R.styleable.RoundAngleFrameLayout;
    }
}
