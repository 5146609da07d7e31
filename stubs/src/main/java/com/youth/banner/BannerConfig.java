// Stand-in for Banner 1.x: com.youth.banner.BannerConfig (not served by any registry).
package com.youth.banner;

public class BannerConfig {
    /** Round page indicators with the page title beside them. */
    public static final int CIRCLE_INDICATOR_TITLE = 4;
}
