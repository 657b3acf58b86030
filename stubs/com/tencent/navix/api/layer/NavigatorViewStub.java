// Stand-in for the Tencent navigation SDK (com.tencent.navix), which is not served on Maven Central:
// the view that holds the navigation layer; the stand-in draws no map.
package com.tencent.navix.api.layer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NavigatorViewStub extends View {
    public NavigatorViewStub(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
