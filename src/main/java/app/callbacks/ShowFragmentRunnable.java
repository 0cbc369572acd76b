package app.callbacks;

import com.telnevio.phone.osama.app.ChoiceDialogFragment;

/**
 * Closes the choice sheet that AddFragmentRunnable commits, popping the back stack before removing
 * the fragment.
 */
public final class ShowFragmentRunnable implements Runnable {

    public final ChoiceDialogFragment host;

    public ShowFragmentRunnable(ChoiceDialogFragment host) {

        this.host = host;
    }

    @Override
    public final void run() {

        // pop the back stack, then remove the fragment
        final androidx.fragment.app.n_2 f = host;
        androidx.fragment.app.x fm = f.A;
        androidx.fragment.app.x.m msg =
                fm.new m(-1, 0);
        fm.w(msg, false);
        fm = f.A;
        androidx.fragment.app.a_2 ft = new androidx.fragment.app.a_2(fm);
        ft.i(f);
        ft.d(true);
    }
}
