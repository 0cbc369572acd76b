package b6;

/**
 * Stands in for firebase-messaging's GmsRpc (package-private there); the code only checks it is
 * not null.
 */
public class GmsRpc {
}
