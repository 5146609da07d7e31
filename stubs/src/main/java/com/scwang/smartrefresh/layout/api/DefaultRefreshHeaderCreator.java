// Stand-in for SmartRefreshLayout 1.x: com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator (not served by any registry).
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/**
 * Makes the header of every new refresh layout.
 */
public interface DefaultRefreshHeaderCreator {

    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
