/*
 * Collects a security question and answer before a PIN is set. Choosing a spinner item saves its
 * trimmed text under "securityquestion" right away. The OK button then saves the typed answer
 * under "securityanswer", sets the NEW_PASSWORD flag and opens PinLockActivity in "newpassword"
 * mode. If that flag is already set at launch, the screen forwards straight to PinLockActivity.
 * Leaving by the back image or the back key calls FlagStore.clear and returns to FirstActivity.
 */
package com.syvemex.fileexplorer.vocrama.cleanexpert.TF_LockActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.syvemex.fileexplorer.R;
import com.syvemex.fileexplorer.vocrama.cleanexpert.ui.FirstActivity;

import unnamed.BaseActivity;
import unnamed.FlagStore;
import unnamed.PrefKeys;

public class SecurityActivity extends BaseActivity {
    public ImageView backImage;
    public String selectedQuestion;
    public Spinner questionSpinner;
    public EditText answerInput;
    public Button okButton;
    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security);
        backImage = (ImageView)findViewById(R.id.img_back_theme);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same exit as onBackPressed, using the application context for FlagStore.
                FlagStore.clear(SecurityActivity.this.getApplicationContext());
                startActivity(new Intent(SecurityActivity.this, FirstActivity.class));
                finish();
            }
        });
        this.context = this;
        // Skips the question step once an answer has already led to a PIN screen. There is no
        // return here, so the views below are still set up while the activity finishes.
        if (FlagStore.get(this, Boolean.class, PrefKeys.NEW_PASSWORD, false)) {
            Intent intent = new Intent(getApplicationContext(), PinLockActivity.class);
            intent.putExtra("type", "newpassword");
            startActivity(intent);
            finish();
        }
        initViews();
        setupSpinner();
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SecurityActivity.this.submitAnswer();
            }
        });
    }

    public void setupSpinner() {
        // Options come from the array_question string resource, with separate layouts for the
        // closed spinner and its dropdown.
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_textview, getResources().getStringArray(R.array.array_question));
        adapter.setDropDownViewResource(R.layout.spinner_dropdowntextview);
        questionSpinner.setAdapter(adapter);
    }

    public void submitAnswer() {
        // Reads the question that the spinner listener stored, not the selectedQuestion field.
        String ques = FlagStore.get(context, String.class, "securityquestion", null);
        if (ques == null) {
            Toast.makeText(getApplicationContext(), "Select security question", Toast.LENGTH_SHORT).show();
        } else if (answerInput.getText().length() > 0) {
            FlagStore.put(context, "securityanswer", answerInput.getText().toString());
            // With this flag set, a later launch of this screen forwards directly to
            // PinLockActivity.
            FlagStore.put(getApplicationContext(), PrefKeys.NEW_PASSWORD, true);
            Intent intent = new Intent(getApplicationContext(), PinLockActivity.class);
            intent.putExtra("type", "newpassword");
            startActivity(intent);
            finish();
        } else {
            Toast.makeText(getApplicationContext(), "Enter security answer", Toast.LENGTH_SHORT).show();
        }
    }

    public final void initViews() {
        questionSpinner = (Spinner) findViewById(R.id.spinner1);
        answerInput = (EditText) findViewById(R.id.edt_answer);
        answerInput.setHint("Enter your answer");
        okButton = (Button) findViewById(R.id.btnOk);
        questionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Each selection overwrites the stored question, so only the last choice is kept.
                SecurityActivity.this.selectedQuestion = adapterView.getItemAtPosition(i).toString().trim();
                FlagStore.put(SecurityActivity.this, "securityquestion", SecurityActivity.this.selectedQuestion);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        FlagStore.clear(getApplicationContext());
        startActivity(new Intent(this, FirstActivity.class));
        finish();
    }
}
