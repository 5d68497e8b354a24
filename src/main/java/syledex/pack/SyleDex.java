/*
 * Application subclass that adds nothing beyond the default onCreate.
 */
package syledex.pack;

import android.app.Application;

public class SyleDex extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
