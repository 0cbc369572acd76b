package helpers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telnevio.phone.osama.app.EditSpinner;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.callbacks.TaggedText;

/**
 * Fills the app's EditSpinners with TaggedText items (tag = id, shown text = label), and turns
 * numbers and dates into the text the screens show: amounts in Arabic words, digits as ASCII.
 */
public class SpinnerHelper {

    private static final String[] ONES = {"", "واحد", "اثنان", "ثلاثة", "أربعة", "خمسة", "ستة", "سبعة", "ثمانية", "تسعة"};
    private static final String[] TEENS = {"عشرة", "أحد عشر", "اثنا عشر", "ثلاثة عشر", "أربعة عشر", "خمسة عشر",
            "ستة عشر", "سبعة عشر", "ثمانية عشر", "تسعة عشر"};
    private static final String[] TENS = {"", "", "عشرون", "ثلاثون", "أربعون", "خمسون", "ستون", "سبعون", "ثمانون", "تسعون"};
    private static final String[] HUNDREDS = {"", "مائة", "مائتان", "ثلاثمائة", "أربعمائة", "خمسمائة", "ستمائة",
            "سبعمائة", "ثمانمائة", "تسعمائة"};
    /** {one, two, three to ten} of thousand, million, billion. */
    private static final String[][] SCALES = {{"ألف", "ألفان", "آلاف"}, {"مليون", "مليونان", "ملايين"},
            {"مليار", "ملياران", "مليارات"}};

    /** The spinner filled last and its items, for select(). */
    private static WeakReference<EditSpinner> lastSpinner = new WeakReference<>(null);
    private static List<TaggedText> lastItems = new ArrayList<>();

    // ---------------------------------------------------------------- spinners

    /**
     * Gives the spinner its items. The list may hold TaggedText, String[] {tag, label} or String
     * (tag and label alike). The spinner's tag is left as it was.
     */
    public static void populate(EditSpinner spinner, ArrayList list, Context context) {
        final ArrayList<TaggedText> items = new ArrayList<>();
        for (Object o : list) {
            if (o instanceof TaggedText) {
                items.add((TaggedText) o);
            } else if (o instanceof String[]) {
                String[] row = (String[]) o;
                items.add(new TaggedText(row[0], row.length > 1 ? row[1] : row[0]));
            } else {
                items.add(new TaggedText(String.valueOf(o), String.valueOf(o)));
            }
        }
        spinner.setAdapter(new ArrayAdapter<TaggedText>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView v = (TextView) super.getView(position, convertView, parent);
                v.setText(items.get(position).label);
                return v;
            }
        });
        // A spinner that can't be typed into shows its first item as chosen, like Android's Spinner.
        if (spinner.getInputType() == android.text.InputType.TYPE_NULL && !items.isEmpty()) {
            spinner.setText(items.get(0).label);
            spinner.setTag(items.get(0).tag);
        }
        lastSpinner = new WeakReference<>(spinner);
        lastItems = items;
    }

    /** Picks the item with this tag in the spinner filled last (its tag and text). */
    public static void select(String tag) {
        EditSpinner spinner = lastSpinner.get();
        if (spinner == null) return;
        for (TaggedText item : lastItems) {
            if (item.tag != null && item.tag.equals(tag)) {
                spinner.setTag(item.tag);
                spinner.setText(item.label);
                return;
            }
        }
    }

    public static void fillSpinner(EditSpinner spinner, ArrayList list, Context context) { populate(spinner, list, context); }
    public static void fill(EditSpinner spinner, ArrayList list, Context context) { populate(spinner, list, context); }
    public static void populateSpinner(EditSpinner spinner, ArrayList list, Context context) { populate(spinner, list, context); }
    public static void setupSpinner(EditSpinner spinner, ArrayList list, Context context) { populate(spinner, list, context); }
    public static void bindSpinnerSingleItem(EditSpinner spinner, ArrayList list, Context context) { populate(spinner, list, context); }

    // ---------------------------------------------------------------- amounts in words

    /**
     * The amount in Arabic words with its currency, e.g. 1500 gives "ألف وخمسمائة ريال" and 3 gives
     * "ثلاثة ريالات" (callers swap "ريال"/"ريالات" for "وحدة"/"وحدات" where units are meant).
     * Fractions are given as فلس.
     */
    public static String formatAmount(double amount) {
        String sign = amount < 0 ? "سالب " : "";
        amount = Math.abs(amount);
        long whole = (long) Math.floor(amount);
        long fils = Math.round((amount - whole) * 100);
        if (fils == 100) {
            whole++;
            fils = 0;
        }
        long lastTwo = whole % 100;
        String text = sign + words(whole) + " " + (lastTwo >= 3 && lastTwo <= 10 ? "ريالات" : "ريال");
        if (fils > 0) text += " و" + words(fils) + " فلس";
        return text;
    }

    /** A whole number (below 10^12) in Arabic words. */
    private static String words(long n) {
        if (n == 0) return "صفر";
        ArrayList<String> parts = new ArrayList<>();
        for (int scale = 3; scale >= 1; scale--) {
            long unit = (long) Math.pow(1000, scale);
            int group = (int) (n / unit % 1000);
            if (group == 0) continue;
            String[] names = SCALES[scale - 1];
            int lastTwo = group % 100;
            if (group == 1) parts.add(names[0]);
            else if (group == 2) parts.add(names[1]);
            else if (lastTwo >= 3 && lastTwo <= 10) parts.add(upTo999(group) + " " + names[2]);
            else parts.add(upTo999(group) + " " + names[0]);
        }
        if (n % 1000 != 0) parts.add(upTo999((int) (n % 1000)));
        StringBuilder sb = new StringBuilder();
        for (String p : parts) sb.append(sb.length() == 0 ? "" : " و").append(p);
        return sb.toString();
    }

    private static String upTo999(int n) {
        String hundreds = HUNDREDS[n / 100];
        int rest = n % 100;
        String tens;
        if (rest == 0) tens = "";
        else if (rest < 10) tens = ONES[rest];
        else if (rest < 20) tens = TEENS[rest - 10];
        else tens = rest % 10 == 0 ? TENS[rest / 10] : ONES[rest % 10] + " و" + TENS[rest / 10];
        if (hundreds.isEmpty()) return tens;
        return tens.isEmpty() ? hundreds : hundreds + " و" + tens;
    }

    public static String format(double amount) { return formatAmount(amount); }
    public static String amountToWords(double amount) { return formatAmount(amount); }
    public static String numberToArabicWords(double amount) { return formatAmount(amount); }

    // ---------------------------------------------------------------- digits and dates

    /** Arabic-Indic and Persian digits to ASCII, so the text parses (e.g. "٢٠٢٤/٠١/٠٥" gives "2024/01/05"). */
    public static String convertDigits(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (char ch : text.toCharArray()) {
            if (ch >= '\u0660' && ch <= '\u0669') sb.append((char) ('0' + ch - '\u0660'));
            else if (ch >= '\u06F0' && ch <= '\u06F9') sb.append((char) ('0' + ch - '\u06F0'));
            else sb.append(ch);
        }
        return sb.toString();
    }

    /** A yyyy/MM/dd date with ASCII digits (callers turn "/" into "-" for the server). */
    public static String formatDate(String date) {
        return convertDigits(date);
    }

    /** A timestamp for display: yyyyMMddHHmmss becomes yyyy/MM/dd HH:mm:ss; other text keeps its form. */
    public static String convertDate(String stamp) {
        String s = convertDigits(stamp);
        if (s.matches("\\d{14}")) {
            try {
                return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH)
                        .format(new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).parse(s));
            } catch (ParseException ignored) {
            }
        }
        return s;
    }
}
