package x2;

import r2.s_2;

/**
 * The datatransport work scheduler as the shrunk code uses it: b() schedules an upload attempt for
 * a transport context.
 */
public interface WorkScheduler {

    void b(s_2 context, int attemptNumber);
}
