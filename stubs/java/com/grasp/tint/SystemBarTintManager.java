// Stand-in for the SystemBarTint copy shipped under com.grasp.tint (not served): the served systembartint 1.0.3 does the tinting.
package com.grasp.tint;

import android.app.Activity;

public class SystemBarTintManager extends com.readystatesoftware.systembartint.SystemBarTintManager {

    public SystemBarTintManager(Activity activity) {
        super(activity);
    }
}
