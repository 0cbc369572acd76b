package y2;

import r2.s_2;

/**
 * The shrinker's name for the datatransport event store: a() cleans it up, c() lists the
 * transport contexts that still hold events.
 */
public interface d {

    Object a();

    Iterable<s_2> c();
}
