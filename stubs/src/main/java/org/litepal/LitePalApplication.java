// Stand-in for the LitePal ORM (org.litepal, not served by Maven Central): the application class
// that gives LitePal its Context.
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {
    protected static Context sContext;

    public LitePalApplication() {
        sContext = this;
    }

    public static Context getContext() {
        return sContext;
    }
}
