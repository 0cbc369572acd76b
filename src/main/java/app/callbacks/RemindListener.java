package app.callbacks;

/**
 * Marker set by MainActivity in NotificationActivityAction.remindListener; it declares nothing.
 */
public interface RemindListener {
}
