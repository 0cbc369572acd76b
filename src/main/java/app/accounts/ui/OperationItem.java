package app.accounts.ui;

public class OperationItem {
}
