package com.telnevio.phone.osama.app;

import android.content.Context;
import android.os.SystemClock;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import app.callbacks.SpinnerDismissListener;
import app.callbacks.TaggedText;
import app.callbacks.ValueCallback;

/**
 * A text field with a drop-down list (filled with setAdapter, usually TaggedText items). Picking an
 * item puts its label in the field and hands the item to selectionListener. setEditable(false)
 * leaves picking as the only way to fill it.
 */
public class EditSpinner extends AppCompatEditText {
    /** Told of every picked item. */
    public ValueCallback selectionListener;
    /** Told when the list closes. */
    public PopupWindow.OnDismissListener dismissListener;
    /** When the list last closed (elapsedRealtime), so the tap that closed it does not reopen it. */
    public long lastDismissTime;
    public ListAdapter adapter;
    public final ListPopupWindow popup;

    public EditSpinner(Context context) {
        this(context, null);
    }

    public EditSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public EditSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        popup = new ListPopupWindow(context);
        popup.setAnchorView(this);
        popup.setModal(true);
        popup.setOnDismissListener(new SpinnerDismissListener(this));
        popup.setOnItemClickListener((parent, view, position, id) -> {
            Object item = parent.getItemAtPosition(position);
            if (item instanceof TaggedText) {
                setText(((TaggedText) item).label);
            } else if (view instanceof TextView) {
                setText(((TextView) view).getText());
            } else {
                setText(String.valueOf(item));
            }
            popup.dismiss();
            if (selectionListener != null) {
                selectionListener.accept(item);
            }
        });
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        popup.setAdapter(adapter);
    }

    /** false: no typing, the field only opens the list. */
    public void setEditable(boolean editable) {
        setInputType(editable ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_NULL);
        setFocusable(editable);
        setFocusableInTouchMode(editable);
        setCursorVisible(editable);
    }

    public void showList() {
        if (adapter != null && adapter.getCount() > 0 && isEnabled()) {
            popup.show();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && !popup.isShowing()
                && SystemClock.elapsedRealtime() - lastDismissTime > 200) {
            showList();
        }
        return super.onTouchEvent(event);
    }
}
