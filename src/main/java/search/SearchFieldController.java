package search;

import android.widget.EditText;

/**
 * Drives the clear button of a search field (the shrunk Material ClearTextEndIconDelegate):
 * ClickDispatcher clears searchField and then calls onSearchCleared, which hides the button.
 */
public class SearchFieldController {

    public EditText searchField;
    public android.view.View clearButton;

    public SearchFieldController(EditText searchField, android.view.View clearButton) {
        this.searchField = searchField;
        this.clearButton = clearButton;
    }

    /** Shows the clear button only while the field holds text. */
    public void onSearchCleared() {
        boolean hasText = searchField != null && searchField.getText() != null && searchField.getText().length() > 0;
        if (clearButton != null) {
            clearButton.setVisibility(hasText ? android.view.View.VISIBLE : android.view.View.GONE);
        }
    }
}
