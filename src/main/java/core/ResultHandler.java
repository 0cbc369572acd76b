package core;

/** Told that an account was added: its currency, its id and whether the insert succeeded. */
public interface ResultHandler {

    void handleResult(String currencyName, String accountOID, boolean success);
}
