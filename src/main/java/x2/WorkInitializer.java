package x2;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

/**
 * Stands in for datatransport's WorkInitializer, whose fields are private there: its event store
 * and its scheduler.
 */
public class WorkInitializer {

    public EventStore store;
    public WorkScheduler scheduler;
}
