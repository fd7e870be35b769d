/*
 * Shows the dialog_input layout with a text field and two buttons. Each click forwards to the
 * InputDialogListener stored by setListener. The text is read at the moment OK is tapped, so edits
 * made through getEditText before then are included.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatDialog;

import com.syvemex.fileexplorer.R;

/**
 * Asks for one line of text. OK hands the text to the listener's onConfirm and Cancel calls
 * onCancel; the listener dismisses the dialog itself.
 */
public class InputDialog extends AppCompatDialog {
    public EditText textField;
    /**
     * Must be set before either button is tapped, because both click handlers call it without a
     * null check.
     */
    public InputDialogListener listener;

    public interface InputDialogListener {
        void onCancel();

        void onConfirm(String text);
    }

    public InputDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_input);
        textField = findViewById(R.id.input_text);
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
            }
        });
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm(textField.getText().toString());
            }
        });
    }

    public EditText getEditText() {
        return textField;
    }

    public void setListener(InputDialogListener listener) {
        this.listener = listener;
    }
}
