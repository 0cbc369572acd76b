package handlers;

/**
 * Hook type of BaseFawry.listener: the main payment screen puts its holder here, so the Fawry
 * replies can reach it. Declares no methods.
 */
public interface FawryMarker {
}
