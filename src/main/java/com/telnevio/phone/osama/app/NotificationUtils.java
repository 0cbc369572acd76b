/*
 * A ContextWrapper built with no base context; it can be constructed only from this package or
 * from subclasses, because the constructor is protected.
 */
package com.telnevio.phone.osama.app;

import android.content.ContextWrapper;

public class NotificationUtils extends ContextWrapper {

    protected NotificationUtils() {
        super(null);
    }
}
