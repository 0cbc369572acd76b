/*
 * Adds a ChoiceDialogFragment to a FragmentManager when run and records the transaction on the
 * back stack, so a back press or a later popBackStack undoes the add.
 */
package app.callbacks;

import com.telnevio.phone.osama.app.ChoiceDialogFragment;

public final class AddFragmentRunnable implements Runnable {

    public final ChoiceDialogFragment target;

    public final androidx.fragment.app.FragmentManager manager;

    public final String tag;

    public AddFragmentRunnable(ChoiceDialogFragment target, androidx.fragment.app.FragmentManager manager) {

        this.target = target;
        this.manager = manager;
        // Fixed tag: every instance adds its fragment as "actionSheet".
        this.tag = "actionSheet";
    }

    @Override
    public final void run() {

        // add the sheet under its tag, put it on the back stack and commit
        final androidx.fragment.app.FragmentManager fm = manager;
        androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
        ft.add(target, tag);
        // addToBackStack throws on a transaction that disallows it; checking first gives this
        // explicit message instead.
        if (!ft.isAddToBackStackAllowed()) {
            throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
        } else {
            ft.addToBackStack(null);
            // Commits even after the host's state was saved, so the add may be lost on restore
            // rather than throwing.
            ft.commitAllowingStateLoss();
            return;
        }
    }
}
