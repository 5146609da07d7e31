// Stand-in for SmartRefreshLayout 1.x: com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer (not served by any registry).
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/**
 * Called for every new refresh layout before its header is created.
 */
public interface DefaultRefreshInitializer {

    void initialize(Context context, RefreshLayout layout);
}
