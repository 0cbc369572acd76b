package handlers;

/**
 * Hook type of BasePayment.runner: the main payment screen puts its holder here, so the
 * payment replies can reach it. Declares no methods.
 */
public interface OperationRunner {
}
