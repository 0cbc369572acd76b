package core;

/** Receives a text result, such as the calculator's display. */
public interface LongClickListener {

    void onResult(String text);
}
