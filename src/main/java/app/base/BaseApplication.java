package app.base;

import android.app.Application;

/** Base of the App application class. */
public class BaseApplication extends Application {
}
