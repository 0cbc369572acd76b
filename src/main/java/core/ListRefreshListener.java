package core;

/** Told to reload an accounts list after an operation; the argument names what changed. */
public interface ListRefreshListener {

    void onOperationResult(String value);
}
