/*
 * Test that decides whether a given View meets some criterion.
 */
package com.velviria.huangli.impl;

import android.view.View;

public interface ViewFilter {
     boolean matches(View view);
}
