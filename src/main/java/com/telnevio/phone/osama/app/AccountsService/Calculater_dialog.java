/*
 * Simple one-operation calculator shown as a dialog that returns its display text to a
 * caller-supplied callback. Digit and operator buttons call digit() and operator() with the tapped
 * view. An operator saves the displayed number in accumulator, sets its pending flag and clears
 * the display. Equals then combines accumulator with the new number and resets all state. OK
 * finishes the dialog and hands the display string to the static resultCallback, which must be set
 * before launch.
 */
package com.telnevio.phone.osama.app.AccountsService;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

import com.telnevio.phone.osama.app.R;

import utils.AppUtils;

import core.LongClickListener;

/**
 * Calculator dialog
 */
public class Calculater_dialog extends Activity {

    /**
     * some operator variables
     */
    public TextView display;
    /**
     * Each pending field is used as a 0 or 1 flag. accumulator holds the first operand captured
     * when an operator was tapped.
     */
    public double accumulator, addPending = 0, subtractPending = 0,
           multiplyPending = 0, dividePending = 0;

    /**
     * Static so the launching screen can install it before starting this activity; it receives the
     * display text as a String.
     */
    public static LongClickListener resultCallback;

    /////////////////////////////
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calculator_dialog);
        display = (TextView) findViewById(R.id.view);
        ///////////////// close button action
        ((ImageView)findViewById(R.id.cancl)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((Button)findViewById(R.id.ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact texts "" and "0.0" are rejected. A formatted result such as
                // "0.00" is accepted.
                if (display.getText().toString().equals("") || display.getText().toString().equals("0.0")) {
                    AppUtils.showAlert("العملية الحسابيه غير صحيحه", "خطاء", Calculater_dialog.this);
                } else {
                    // The activity finishes before the callback runs, but the text is still read
                    // from the display for the callback.
                    finish();
                    resultCallback.onResult(display.getText().toString());
                }
            }
        });
    }// onCreate

    /**
     * digit button function
     * @param digit : touched button behind it
     */
    public void digit(View digit) {
        // The display view is looked up again on every tap rather than relying on the field set in
        // onCreate.
        display = (TextView) findViewById(R.id.view);
        String value = ((Button) digit).getText().toString();
        String number = display.getText().toString();

        // A non-empty, non-zero number shorter than 12 characters gets the digit appended, for
        // example "12" then "3" gives "123". A zero value such as "0" is replaced by the digit.
        // Text of exactly 12 characters ignores the tap. Empty text, "Error" or longer text is
        // replaced, so a 15-character result like "123456789012.00" becomes just the tapped digit.
        if (!number.equals("") && !number.equals("Error") && number.length() < 12) {
            if (Double.parseDouble(number) != 0) {
                display.setText(number + value);
                return;
            }
        } else if (number.length() == 12) {
            return;
        }
        display.setText(value);
    }// digit button function

    /**
     * operator button function
     * @param operator : touched button (operator) behind it
     */
    public void operator(View operator) {
        display           = (TextView) findViewById(R.id.view);
        String  number    = display.getText().toString();

        // Each operator captures the number only if its own flag is not yet set, and the flags are
        // independent. If several get set, equals uses the first of add, subtract, multiply,
        // divide in that order.
        if (!number.equals("") && !number.equals("Error")) { // has values
            if (operator.getId() == R.id.add && addPending == 0) { // addition
                accumulator = Double.parseDouble(number);
                display.setText("");
                addPending = 1;
            }
            if (operator.getId() == R.id.subtract && subtractPending == 0) { // subtraction
                accumulator = Double.parseDouble(number);
                display.setText("");
                subtractPending = 1;}
             if (operator.getId() == R.id.multiply && multiplyPending == 0) { // multiplication
                 accumulator = Double.parseDouble(number);
                 display.setText("");
                 multiplyPending = 1;}
             if (operator.getId() == R.id.divide && dividePending == 0) { // division
                 accumulator = Double.parseDouble(number);
                 display.setText("");
                 dividePending = 1;}
        }

        // Example: accumulator 7 with display "2" and add pending gives "9.00". Only the upper
        // bound is checked, so 5 divided by 0 gives Infinity, which exceeds 999999999999 and shows
        // "Error". Results are always formatted with two decimals in the US locale.
        if (operator.getId() == R.id.equals && !number.equals("")) { // equal
            if (addPending == 1) {           // addition
                double result   = accumulator + Double.parseDouble(number);
                display.setText(result <= 999999999999d ? String.format(Locale.US, "%.2f", result) : "Error");
            } else if (subtractPending == 1) { // subtraction
                double result = accumulator - Double.parseDouble(number);
                display.setText(result <= 999999999999d ? String.format(Locale.US, "%.2f", result) : "Error");
            } else if (multiplyPending == 1) { // multiplication
                double result = accumulator * Double.parseDouble(number);
                display.setText(result <= 999999999999d ? String.format(Locale.US, "%.2f", result) : "Error");
            } else if (dividePending == 1) {   // division
                double result = accumulator / Double.parseDouble(number);
                display.setText(result <= 999999999999d ? String.format(Locale.US, "%.2f", result) : "Error");
            }
            // reset all flags
            dividePending = multiplyPending = subtractPending = addPending = accumulator = 0;
        }
    } // operator button function

    /**
     * clear button function
     * @param clear : touched button behind it
     */
    public void clear(View clear) {
        // Clearing drops any pending operation and the captured operand as well as the display
        // text.
        dividePending = multiplyPending = subtractPending = addPending = accumulator = 0;
        (display = (TextView) findViewById(R.id.view)).setText("");
    }
}
