/*
 * Gates entry to MainActivity behind a numeric passcode typed on an on-screen keypad. With no
 * passcode stored in SharedUtil, Done is pressed twice: the first press captures the new code, and
 * the second must match it before it is saved and MainActivity opens. With a passcode stored,
 * typing the matching digits opens MainActivity at once through the text watcher, and Done
 * performs the same check.
 */
package com.galletra;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.database.SharedUtil;

import java.util.Locale;

public class PasswordActivity extends AppCompatActivity {

    public static final String TAG = PasswordActivity.class.getSimpleName();
    public SharedUtil sharedUtil;

    public TextView txt_password;
    public EditText edt_password;

    public Button btn_save;

    public Button btn_one;
    public Button btn_two;
    public Button btn_three;
    public Button btn_four;
    public Button btn_five;
    public Button btn_six;
    public Button btn_seven;
    public Button btn_eight;
    public Button btn_nine;
    public Button btn_zero;
    public Button btn_back;
    public Button btn_done;

    /**
     * new_password is captured on the first Done and confirm_password on the second.
     */
    public String new_password, confirm_password;

    /**
     * 0 while waiting for the new code, 1 while waiting for its confirmation. The code never
     * resets it to 0, so after a mismatch the next Done compares against the first entry again.
     */
    public int count = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);

        initView();
        events();
    }


    private void initView() {
        sharedUtil = new SharedUtil(this);

        txt_password = findViewById(R.id.txt_password);

        edt_password = findViewById(R.id.edt_password);

        btn_save = findViewById(R.id.btn_save);

        btn_one = findViewById(R.id.btn_one);
        btn_two = findViewById(R.id.btn_two);
        btn_three = findViewById(R.id.btn_three);
        btn_four = findViewById(R.id.btn_four);
        btn_five = findViewById(R.id.btn_five);
        btn_six = findViewById(R.id.btn_six);
        btn_seven = findViewById(R.id.btn_seven);
        btn_eight = findViewById(R.id.btn_eight);
        btn_nine = findViewById(R.id.btn_nine);
        btn_zero = findViewById(R.id.btn_zero);
        btn_back = findViewById(R.id.btn_back);
        btn_done = findViewById(R.id.btn_done);

    }

    private void events() {

        edt_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence mUserPassword, int start, int before, int count) {

                // The check runs on every change, including digit and backspace presses. For
                // example, with "1234" stored, the fourth digit unlocks without pressing Done.
                // Lowercasing leaves digits unchanged.
                String enterValue = edt_password.getText().toString().toLowerCase(Locale.getDefault());
                // While no passcode is stored, typing alone never unlocks.
                if (sharedUtil.getPassword() != null) {
                    if (enterValue.equals(sharedUtil.getPassword())) {
                        Intent i = new Intent(PasswordActivity.this, MainActivity.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        finish();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btn_zero.setOnClickListener(v -> setPasswordText("0"));
        btn_one.setOnClickListener(v -> setPasswordText("1"));
        btn_two.setOnClickListener(v -> setPasswordText("2"));
        btn_three.setOnClickListener(v -> setPasswordText("3"));
        btn_four.setOnClickListener(v -> setPasswordText("4"));
        btn_five.setOnClickListener(v -> setPasswordText("5"));
        btn_six.setOnClickListener(v -> setPasswordText("6"));
        btn_seven.setOnClickListener(v -> setPasswordText("7"));
        btn_eight.setOnClickListener(v -> setPasswordText("8"));
        btn_nine.setOnClickListener(v -> setPasswordText("9"));


        btn_back.setOnClickListener(v -> {
            String source = edt_password.getText().toString();
            if (!source.isEmpty()) {
                // Removes the last digit and moves the cursor to the end.
                source = source.substring(0, source.length() - 1);
                edt_password.setText(source);
                edt_password.setSelection(source.length());
            }
        });

        btn_done.setOnClickListener(v -> {

            if (sharedUtil.getPassword() == null) {
                // This branch is checked before count == 0, so the first press, which sets count
                // to 1, does not also run the confirmation in the same click.
                if (count == 1) {

                    confirm_password = edt_password.getText().toString();
                    if (new_password.equals(confirm_password)) {
                        sharedUtil.addPassword(new_password);

                        Intent i = new Intent(PasswordActivity.this, MainActivity.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        finish();
                    } else {
                        txt_password.setText("Wrong Passcode");
                    }

                }
                if (count == 0) {
                    new_password = edt_password.getText().toString();
                    count = 1;
                    txt_password.setText("Please re-enter passcode");
                    // Clears the field so the confirmation is typed fresh.
                    edt_password.setText(null);

                }
            } else {
                String enterValue = edt_password.getText().toString();
                if (enterValue.equals(sharedUtil.getPassword())) {
                    Intent i = new Intent(PasswordActivity.this, MainActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    finish();
                } else {
                    txt_password.setText("Wrong Passcode");
                }

            }
        });

    }

    private void setPasswordText(String value) {
        // Appends the digit, which fires the text watcher's unlock check.
        edt_password.setText(edt_password.getText().toString() + value);
    }

}
