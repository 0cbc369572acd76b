/*
 * Dismisses a ChoiceDialogFragment when run: it pops the back stack, then removes the fragment in
 * a commit that tolerates saved state.
 */
package app.callbacks;

import com.telnevio.phone.osama.app.ChoiceDialogFragment;

public final class ShowFragmentRunnable implements Runnable {

    public final ChoiceDialogFragment host;

    public ShowFragmentRunnable(ChoiceDialogFragment host) {

        this.host = host;
    }

    @Override
    public final void run() {

        // pop the back stack, then remove the fragment
        final androidx.fragment.app.Fragment f = host;
        androidx.fragment.app.FragmentManager fm = f.getParentFragmentManager();
        fm.popBackStack();
        // The manager is fetched again after the pop. The fragment must still be attached, or
        // getParentFragmentManager throws.
        fm = f.getParentFragmentManager();
        androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
        ft.remove(f);
        ft.commitAllowingStateLoss();
    }
}
