// Stand-in for SmartRefreshLayout 1.x: com.scwang.smartrefresh.layout.api.RefreshHeader (not served by any registry).
package com.scwang.smartrefresh.layout.api;

/**
 * Marks a View that a refresh layout shows above its content while it is pulled or refreshing.
 */
public interface RefreshHeader {
}
