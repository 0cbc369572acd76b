package b6;

/**
 * The shrinker's name for the messaging RPC client; the code only checks it is not null.
 */
public class p_2 {
}
