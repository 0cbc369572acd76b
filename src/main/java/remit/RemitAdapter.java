package remit;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;

import com.telnevio.phone.osama.app.R;

import java.util.ArrayList;

/**
 * The item lines of the remittance notice screen: a check box with the item's label, its amount and
 * its notes. What the user enters is written straight into the items, which the screen reads back
 * through the static items list when it submits.
 */
public class RemitAdapter extends BaseAdapter {

    /** The lines of the last adapter created. */
    public static ArrayList<RemitItem> items;
    public final Activity activity;

    public RemitAdapter(Activity activity, ArrayList<RemitItem> list) {
        this.activity = activity;
        items = list;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row each time, so no watcher of a recycled row writes into another item.
        View row = LayoutInflater.from(activity).inflate(R.layout.remit_item, parent, false);
        final RemitItem item = items.get(position);
        CheckBox check = row.findViewById(R.id.chk_remit_item);
        EditText amount = row.findViewById(R.id.txt_remit_amount);
        EditText notes = row.findViewById(R.id.txt_remit_notes);
        check.setText(item.label);
        check.setChecked(item.selected);
        amount.setText(item.amount == null ? "" : item.amount);
        notes.setText(item.notes);
        check.setOnCheckedChangeListener((button, checked) -> item.selected = checked);
        amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                item.amount = text.isEmpty() ? null : text;
            }
        });
        notes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                item.notes = s.toString().trim();
            }
        });
        return row;
    }
}
