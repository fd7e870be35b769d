/*
 * Runs a four-digit PIN keypad that either sets a new PIN or changes the stored one. The intent
 * extra "type" picks the starting step: 0 checks the old PIN against the "PASSWORD" entry in
 * FlagStore, 1 takes a new PIN, and 2 or more asks for the new PIN again. Each key tap goes from
 * onClick to addDigit, which grows enteredDigits, redraws the four dots through updateDots and,
 * once four digits are in, acts on the current step. updateTitle both sets the prompt and, on
 * confirm steps, clears the entry, so the step must change before it is called. A matching
 * confirmation saves the PIN and opens FirstActivity.
 */
package com.syvemex.fileexplorer.vocrama.cleanexpert.TF_LockActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.syvemex.fileexplorer.R;
import com.syvemex.fileexplorer.vocrama.cleanexpert.ui.FirstActivity;

import java.util.ArrayList;

import unnamed.BaseActivity;
import unnamed.FlagStore;

public class PinLockActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Digits typed so far for the current step, in order; resetPin replaces it with a new empty
     * list, so other code must not keep a reference to the old list.
     */
    public ArrayList<Integer> enteredDigits;
    public TextView titleText;
    public Button button0, button1, button2, button3, button4, button5, button6, button7, button8, button9, backButton;
    /**
     * Both colors are read as white in onCreate, so filled and empty dots differ only by their
     * fill.
     */
    public int fillColor;
    public int strokeColor;
    public View dot1, dot2, dot3, dot4;
    public Context context;
    public TextView forgotPasswordText;

    /**
     * In step 1 this holds the first four-digit entry as a string, e.g. "1209", for the confirm
     * step to match. Step 0 also writes the old PIN here, and step 1 then overwrites it.
     */
    public String pendingPin = null;
    public int step = 1; // 0 - old, 1 - new, 2 and above - confirm

    /**
     * Styles one PIN dot as an oval with a stroke in strokeColor; only a selected dot is filled
     * with fillColor.
     */
    public static void styleDot(View view, int fillColor, int strokeColor, boolean selected) {
        // A new drawable is built on each call, so a dot's earlier look never carries over; an
        // unselected dot is only a 1-pixel ring.
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setCornerRadii(new float[]{4, 4, 4, 4, 0, 0, 0, 0});
        if (selected)
            shape.setColor(fillColor);
        shape.setStroke(1, strokeColor);
        view.setBackgroundDrawable(shape);
    }

    /**
     * Joins the digits with no separator, e.g. [1, 2, 0, 9] gives "1209"; an empty list gives an
     * empty string.
     */
    public String pinToString(ArrayList<Integer> pin) {
        String p = "";
        for (int digit : pin) {
            p += digit;
        }

        return p;
    }

    /**
     * Left empty so the back key cannot leave the PIN screen partway through the flow.
     */
    @Override
    public void onBackPressed() {}

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_pin_lock1);
        fillColor = getResources().getColor(R.color.white);
        strokeColor = getResources().getColor(R.color.white);
        context =this;
        if(getIntent()!=null){
            String type  = getIntent().getStringExtra("type");
            // A "type" other than the three listed leaves step at its default of 1.
            switch (type){
                case "newpassword":
                    step = 1;
                    break;
                case "forgotpassword":
                    step = 1;
                    break;
                case "changepassword":
                    step = 0;
                    break;
            }
        }
        // Views must be bound before updateTitle, which writes to titleText.
        initViews();
        updateTitle();
    }

    /**
     * Fills as many leading dots as there are digits and clears the rest. For example, size 2
     * fills dot1 and dot2, clears dot3, and clears dot4 in the shared line at the end. Size 4
     * fills all four and returns early, and a size above 4 returns without redrawing.
     */
    public void updateDots(ArrayList<Integer> pin, int strokeColor, int fillColor) {
        if (pin.size() > 0) {
            if (pin.size() == 1) {
                styleDot(dot1, fillColor, strokeColor, true);
                styleDot(dot2, fillColor, strokeColor, false);
                styleDot(dot3, fillColor, strokeColor, false);
            } else if (pin.size() == 2) {
                styleDot(dot1, fillColor, strokeColor, true);
                styleDot(dot2, fillColor, strokeColor, true);
                styleDot(dot3, fillColor, strokeColor, false);
            } else if (pin.size() == 3) {
                styleDot(dot1, fillColor, strokeColor, true);
               styleDot(dot2, fillColor, strokeColor, true);
               styleDot(dot3, fillColor, strokeColor, true);
            } else {
                if (pin.size() == 4) {
                    styleDot(dot1, fillColor, strokeColor, true);
                   styleDot(dot2, fillColor, strokeColor, true);
                    styleDot(dot3, fillColor, strokeColor, true);
                   styleDot(dot4, fillColor, strokeColor, true);
                }
                return;
            }
        } else {
            styleDot(dot1, fillColor, strokeColor, false);
             styleDot(dot2, fillColor, strokeColor, false);
           styleDot(dot3, fillColor, strokeColor, false);
        }
       // Reached for sizes 0 to 3, where the fourth dot is always empty.
       styleDot(dot4, fillColor, strokeColor, false);
    }

    /**
     * Called after every step change; for step 2 and above it also empties the entry so the
     * confirmation starts blank.
     */
    public void updateTitle() {
        if (step == 0) {
            titleText.setText("Enter your old password");
        } else if (step == 1) {
            titleText.setText("Set a new password");
        } else {
            titleText.setText("Confirm new password");
            resetPin();
        }
    }

    /**
     * With one digit or none left, it resets to an empty entry instead of removing, so the list
     * never drops below empty.
     */
    public void removeLastDigit() {
        if (enteredDigits.size() > 1) {
            enteredDigits.remove(enteredDigits.size() - 1);
            updateDots(enteredDigits, strokeColor, fillColor);
        } else {
            resetPin();
        }
    }

    public void resetPin() {
        enteredDigits = new ArrayList<>();
        styleDot(dot1, fillColor, strokeColor, false);
        styleDot(dot2, fillColor, strokeColor, false);
        styleDot(dot3, fillColor, strokeColor, false);
        styleDot(dot4, fillColor, strokeColor, false);
    }

    /**
     * Only the fourth digit triggers the step logic; sizes 1 to 3 just redraw the dots. The branch
     * for an empty entry at the bottom cannot reach four digits, so it skips the checks.
     */
    @SuppressLint("WrongConstant")
    public void addDigit(int code) {
        if (enteredDigits.size() > 0) {
            enteredDigits.add(code);
            updateDots(enteredDigits, strokeColor, fillColor);
            if (enteredDigits.size() <= 3) {
                return;
            } else if (step >= 2) {
                // Confirm step: the new entry must equal pendingPin, e.g. first "1209" then "1209"
                // saves it.
                String confirm = pinToString(enteredDigits);
                if (pendingPin.equalsIgnoreCase(confirm)) {
                    FlagStore.put(context, "PASSWORD", pendingPin);

                    Toast.makeText(getApplicationContext(), "Password set successfully", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getApplicationContext(), FirstActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // On a mismatch the code falls through to step++ and updateTitle below, which
                    // clear the entry at once; the delayed reset clears it again 200 ms later.
                    Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                    v.vibrate(200);
                    Toast.makeText(context,"Enter correct password", Toast.LENGTH_SHORT).show();
                   new Handler().postDelayed(new Runnable() {
                      @Override
                      public void run() {
                          PinLockActivity.this.resetPin();
                      }
                  },200);
                    Toast.makeText(getApplicationContext(),"Enter correct password", Toast.LENGTH_SHORT).show();
                }
            } else if (step == 1) {
                // First entry of the new PIN; execution then reaches step++, so the next four
                // digits are the confirmation.
                pendingPin = pinToString(enteredDigits);
            } else {
                if (step == 0) {
                    // An absent PASSWORD reads as an empty string, which a four-digit entry can
                    // never equal.
                    String storedPin = FlagStore.get(context, String.class, "PASSWORD", "");
                    String enteredPin = pinToString(enteredDigits);
                    pendingPin = enteredPin;
                    if (enteredPin.equalsIgnoreCase(storedPin)) {
                        // Moves to step 1; the return below skips the shared step++, so this step
                        // advances only on a match.
                        step++;
                        updateTitle();
                    } else {
                        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                        v.vibrate(200);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                PinLockActivity.this.resetPin();
                            }
                        },200);
                        Toast.makeText(context,"Please Enter Corrent Password", Toast.LENGTH_SHORT).show();
                    }
                    // Clears the entry whatever the result, so the new-PIN step or a retry starts
                    // empty.
                    resetPin();
                }
                return;
            }
            // Reached from step 1 and from every confirm attempt, matched or not; confirm steps
            // keep counting past 2 but stay in the confirm branch.
            step++;
            updateTitle();

        } else {
            // First digit of an entry: it is stored and shown without any step check.
            enteredDigits.add(code);
            updateDots(enteredDigits, strokeColor, fillColor);
        }
    }

    public final void initViews() {
        enteredDigits = new ArrayList<>();
        titleText = (TextView) findViewById(R.id.txt_title);
        forgotPasswordText = (TextView) findViewById(R.id.txt_forgotpassword);
        forgotPasswordText.setOnClickListener(this);

        button1 = (Button) findViewById(R.id.btn_1);
        button1.setOnClickListener(this);
        button2 = (Button) findViewById(R.id.btn_2);
        button2.setOnClickListener(this);
        button3 = (Button) findViewById(R.id.btn_3);
        button3.setOnClickListener(this);
        button4 = (Button) findViewById(R.id.btn_4);
        button4.setOnClickListener(this);
        button5 = (Button) findViewById(R.id.btn_5);
        button5.setOnClickListener(this);
        button6 = (Button) findViewById(R.id.btn_6);
        button6.setOnClickListener(this);
        button7 = (Button) findViewById(R.id.btn_7);
        button7.setOnClickListener(this);
        button8 = (Button) findViewById(R.id.btn_8);
        button8.setOnClickListener(this);
        button9 = (Button) findViewById(R.id.btn_9);
        button9.setOnClickListener(this);
        button0 = (Button) findViewById(R.id.btn_0);
        button0.setOnClickListener(this);

        backButton = (Button) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);

        dot1 = findViewById(R.id.dot_one);
        dot2 = findViewById(R.id.dot_two);
        dot3 = findViewById(R.id.dot_three);
        dot4 = findViewById(R.id.dot_four);
        // Draws all four dots empty for the starting entry.
        updateDots(enteredDigits, strokeColor, fillColor);

    }


    @Override
    public void onClick(View view) {
        // Digit buttons carry their value as a string tag, which parseInt turns into the digit, so
        // each tag must be numeric.
        if (view.getId() == R.id.btn_1 || view.getId() == R.id.btn_2 || view.getId() == R.id.btn_3 || view.getId() == R.id.btn_4 || view.getId() == R.id.btn_5 || view.getId() == R.id.btn_6 || view.getId() == R.id.btn_7 || view.getId() == R.id.btn_8 || view.getId() == R.id.btn_9 || view.getId() == R.id.btn_0) {
            addDigit(Integer.parseInt((String) view.getTag()));
        } else if (view.getId() == R.id.btn_back) {
            removeLastDigit();
        } else if (view.getId() == R.id.txt_forgotpassword) {
        }
    }
}
