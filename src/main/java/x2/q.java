package x2;

/**
 * The shrinker's name for the datatransport work initializer: its event store and its scheduler.
 */
public class q {

    public y2.d b;
    public WorkScheduler c;
}
