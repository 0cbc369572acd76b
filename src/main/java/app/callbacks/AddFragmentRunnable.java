package app.callbacks;

import com.telnevio.phone.osama.app.ChoiceDialogFragment;

/**
 * Shows the choice sheet by committing a back-stack transaction under the fixed tag "actionSheet".
 */
public final class AddFragmentRunnable implements Runnable {

    public final ChoiceDialogFragment target;

    public final androidx.fragment.app.x manager;

    public final String tag;

    public AddFragmentRunnable(ChoiceDialogFragment target, androidx.fragment.app.x manager) {

        this.target = target;
        this.manager = manager;
        this.tag = "actionSheet";
    }

    @Override
    public final void run() {

        // add the sheet under its tag, put it on the back stack and commit
        final androidx.fragment.app.x fm = manager;
        androidx.fragment.app.a_2 ft = new androidx.fragment.app.a_2(fm);
        ft.e(0, target, tag, 1);
        // As the message says, a transaction that may not join the back stack is rejected here
        // rather than committed.
        if (!ft.h) {
            throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
        } else {
            ft.g = true;
            ft.i = null;
            ft.d(true);
            return;
        }
    }
}
