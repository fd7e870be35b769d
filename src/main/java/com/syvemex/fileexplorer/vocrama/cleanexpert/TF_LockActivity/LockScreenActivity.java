/*
 * Shows a four-digit PIN pad that unlocks into FirstActivity. Each digit button's tag is parsed
 * into pinEntries, and updateDots fills one dot per entry. On the fourth digit, addDigit compares
 * the joined digits with the stored PASSWORD value. A wrong PIN vibrates, shows a toast and clears
 * the entries after 200 ms. A forgot-password link asks the stored security question and, if the
 * answer matches, displays the stored password.
 */
package com.syvemex.fileexplorer.vocrama.cleanexpert.TF_LockActivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.github.siyamed.shapeimageview.StarImageView;
import com.syvemex.fileexplorer.R;
import com.syvemex.fileexplorer.vocrama.cleanexpert.ui.FirstActivity;

import java.util.ArrayList;

import unnamed.BaseActivity;
import unnamed.FlagStore;

public class LockScreenActivity extends BaseActivity implements View.OnClickListener {

    public Button btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, btn0, btnBack;
    /**
     * Dot colours read from resources in onCreate. They must be set before initViews, which draws
     * the empty dots with them.
     */
    public int fillColor, strokeColor;
    /**
     * Digits entered so far, in tap order. resetPin replaces the list rather than clearing it.
     */
    public ArrayList<Integer> pinEntries;
    public StarImageView dot1, dot2, dot3, dot4;
    public TextView txtForgotPassword;
    /**
     * Replaces the view's background with an oval outlined in strokeColor with a 1-pixel stroke.
     * It is filled with fillColor only when fill is true, so an unfilled dot gets just the
     * outline.
     */
    public static void styleDot(View view, int fillColor, int strokeColor, boolean fill) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setCornerRadii(new float[]{4, 4, 4, 4, 0, 0, 0, 0});
        if (fill)
            shape.setColor(fillColor);
        shape.setStroke(1, strokeColor);
        view.setBackgroundDrawable(shape);

    }

    /**
     * Appends the digits as text in entry order, so entries [1, 0, 2, 9] give "1029". A leading
     * zero is kept, because each digit is added as a character, not as part of a number.
     */
    public String joinPin(ArrayList<Integer> pinEntries) {
        String sumPinEntries = "";
        for (int i : pinEntries) {
            sumPinEntries += i;
        }
        return sumPinEntries;
    }

    /**
     * For n entries, the first n dots are filled and the rest cleared. With one entry, dot1 is
     * filled and dot2 and dot3 are cleared here, while dot4 is cleared by the shared call after
     * the chain. More than four entries return early without changing any dot.
     */
    public void updateDots(ArrayList<Integer> pinEntries, int strokeColor, int fillColor) {
        if (pinEntries.size() <= 0) {
            styleDot(dot1, fillColor, strokeColor, false);
            styleDot(dot2, fillColor, strokeColor, false);
            styleDot(dot3, fillColor, strokeColor, false);
        } else if (pinEntries.size() == 1) {
            styleDot(dot1, fillColor, strokeColor, true);
            styleDot(dot2, fillColor, strokeColor, false);
            styleDot(dot3, fillColor, strokeColor, false);

        } else if (pinEntries.size() == 2) {
            styleDot(dot1, fillColor, strokeColor, true);
            styleDot(dot2, fillColor, strokeColor, true);
            styleDot(dot3, fillColor, strokeColor, false);
        } else if (pinEntries.size() == 3) {
            styleDot(dot1, fillColor, strokeColor, true);
            styleDot(dot2, fillColor, strokeColor, true);
            styleDot(dot3, fillColor, strokeColor, true);

        } else {
            if (pinEntries.size() == 4) {
                styleDot(dot1, fillColor, strokeColor, true);
                styleDot(dot2, fillColor, strokeColor, true);
                styleDot(dot3, fillColor, strokeColor, true);
                styleDot(dot4, fillColor, strokeColor, true);
            }
            // The fourth dot is only cleared for fewer than four digits
            return;
        }
        styleDot(dot4, fillColor, strokeColor, false);

    }

    public void deleteDigit() {
        // With two or more digits, only the last one is removed and the dots are redrawn. With one
        // or none, the whole entry is reset, which also creates a fresh list.
        if (pinEntries.size() > 1) {
            pinEntries.remove(pinEntries.size() - 1);
            updateDots(pinEntries, strokeColor, fillColor);
        } else {
            resetPin();
        }
    }

    public void resetPin() {
        pinEntries = new ArrayList<>();
        styleDot(dot1, fillColor, strokeColor, false);
        styleDot(dot2, fillColor, strokeColor, false);
        styleDot(dot3, fillColor, strokeColor, false);
        styleDot(dot4, fillColor, strokeColor, false);

    }
    @SuppressLint("WrongConstant")
    public void addDigit(int digit) {
        // The digit is appended and drawn before the check, so the fourth dot is already filled
        // when the comparison runs.
        pinEntries.add(digit);
        updateDots(pinEntries, strokeColor, fillColor);

        // The check runs once the list holds four digits. A correct PIN opens FirstActivity and
        // finishes this screen, so back does not return to it.
        if (pinEntries.size() > 3) {
            String pass=FlagStore.get(this, String.class, "PASSWORD", "");
            String enteredPin= joinPin(pinEntries);

            if (pass.equalsIgnoreCase(enteredPin)){

                Intent intent = new Intent(LockScreenActivity.this, FirstActivity.class);
                startActivity(intent);
                finish();

            }
            else {
                ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(200);
                Toast.makeText(this, "Enter correct password", Toast.LENGTH_SHORT).show();
                // Resetting is delayed 200 ms so the filled fourth dot stays visible during the
                // vibration before all dots clear.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetPin();
                    }
                }, 200);
            }
        }
    }

    // Link assests with varibles
    public final void initViews() {

        // A fresh list is created before any button can be pressed, so addDigit and deleteDigit
        // never see null.
        pinEntries = new ArrayList<>();

        txtForgotPassword = (TextView) findViewById(R.id.txt_forgotpassword);
        txtForgotPassword.setOnClickListener(LockScreenActivity.this);
        txtForgotPassword.setVisibility(View.VISIBLE);

        // Every key routes to this activity's onClick, which dispatches by view id.
        btn1 = (Button) findViewById(R.id.btn_1);
        btn1.setOnClickListener(LockScreenActivity.this);
        btn2 = (Button) findViewById(R.id.btn_2);
        btn2.setOnClickListener(LockScreenActivity.this);
        btn3 = (Button) findViewById(R.id.btn_3);
        btn3.setOnClickListener(LockScreenActivity.this);
        btn4 = (Button) findViewById(R.id.btn_4);
        btn4.setOnClickListener(LockScreenActivity.this);
        btn5 = (Button) findViewById(R.id.btn_5);
        btn5.setOnClickListener(LockScreenActivity.this);
        btn6 = (Button) findViewById(R.id.btn_6);
        btn6.setOnClickListener(LockScreenActivity.this);
        btn7 = (Button) findViewById(R.id.btn_7);
        btn7.setOnClickListener(LockScreenActivity.this);
        btn8 = (Button) findViewById(R.id.btn_8);
        btn8.setOnClickListener(LockScreenActivity.this);
        btn9 = (Button) findViewById(R.id.btn_9);
        btn9.setOnClickListener(LockScreenActivity.this);
        btn0 = (Button) findViewById(R.id.btn_0);
        btn0.setOnClickListener(LockScreenActivity.this);
        btnBack = (Button) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(LockScreenActivity.this);


        dot1 = (StarImageView) findViewById(R.id.dot_one);
        dot2 = (StarImageView) findViewById(R.id.dot_two);
        dot3 = (StarImageView) findViewById(R.id.dot_three);
        dot4 = (StarImageView) findViewById(R.id.dot_four);
        // Draws all four dots unfilled for the empty list. dot4 is cleared by the shared call that
        // follows the zero-entry branch.
        updateDots(pinEntries, strokeColor, fillColor);

    }

    @SuppressLint("RestrictedApi")
    public final void showForgotPasswordDialog() {

        LayoutInflater layoutInflaterAndroid = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View mView = layoutInflaterAndroid.inflate(R.layout.get_answer_dialog_layout, null);
        final EditText answer = (EditText) mView.findViewById(R.id.answer);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogTheme);

        builder.setTitle("Enter Answer");


        // Gives the inflated answer field 60, 30, 60 and 20 pixels of left, top, right and bottom
        // spacing. This builder overload is restricted, hence the lint suppression.
        builder.setView(mView, 60, 30, 60, 20);

        // The stored security question appears as the dialog message above the answer field.
        builder.setMessage(FlagStore.get(this, String.class,"securityquestion",""));
        builder.setPositiveButton(
                "ENTER",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                        // Whitespace is trimmed first, so a blank answer only shows a toast.
                        // Otherwise the trimmed answer must match the stored answer exactly,
                        // including case.
                        if (answer.getText().toString().trim().isEmpty())
                            Toast.makeText(LockScreenActivity.this, "Enter correct answer", Toast.LENGTH_SHORT).show();
                        else {

                           String ans=FlagStore.get(LockScreenActivity.this, String.class,"securityanswer","");

                            if (answer.getText().toString().trim().equals(ans)) {
                                showPasswordRecovered();
                            } else {
                                showWrongAnswer();
                            }
                        }
                    }
                });

        Dialog dialog = builder.create();
        dialog.show();


    }

    public void showPasswordRecovered() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Woohooo...");
        // The password is read fresh from storage and shown in a dialog that cannot be cancelled
        // and closes only through its button.
        String pass=FlagStore.get(this, String.class,"PASSWORD","");
        dialog.setMessage("Your Password : " + pass);
        dialog.setCancelable(false);
        dialog.setPositiveButton("GOT IT", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        dialog.create().show();
    }

    public void showWrongAnswer() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.DialogTheme);
        dialog.setTitle("Snap...");
        dialog.setMessage("Your answer is wrong.");
        dialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        Dialog d = dialog.create();
        d.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_1 || view.getId() == R.id.btn_2 || view.getId() == R.id.btn_3 || view.getId() == R.id.btn_4 || view.getId() == R.id.btn_5 || view.getId() == R.id.btn_6 ||
                view.getId() == R.id.btn_7 || view.getId() == R.id.btn_8 || view.getId() == R.id.btn_9 || view.getId() == R.id.btn_0) {
            // Each digit button's tag holds its digit as text, and parseInt turns it into the int
            // stored in pinEntries.
            addDigit(Integer.parseInt((String) view.getTag()));
        } else if (view.getId() == R.id.btn_back) {
            deleteDigit();
        } else if (view.getId() == R.id.txt_forgotpassword) {
                showForgotPasswordDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_lock1);
        // The colours are loaded before initViews because updateDots draws with them there.
        fillColor = getResources().getColor(R.color.card);
        strokeColor = getResources().getColor(R.color.white);
        initViews();
    }
}
