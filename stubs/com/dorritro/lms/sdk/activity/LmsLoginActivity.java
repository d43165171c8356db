// Stand-in for the account/cloud SDK: a plain sign-in screen built in code. Signed out it asks
// for account and password and signs in through LMS.login; signed in it shows the account and a
// sign-out button.
package com.dorritro.lms.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorritro.lms.sdk.LMS;
import com.dorritro.lms.sdk.weiget.TToast;

public class LmsLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(LMS.getInstance().getScreenOrientation());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        Button button = new Button(this);
        if (LMS.getInstance().isLogin()) {
            TextView name = new TextView(this);
            name.setText(LMS.getInstance().getLoginName());
            root.addView(name);
            button.setText("Sign out");
            button.setOnClickListener(v -> {
                LMS.getInstance().logout();
                setResult(RESULT_OK);
                finish();
            });
        } else {
            EditText account = new EditText(this);
            account.setHint("Account");
            account.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            EditText password = new EditText(this);
            password.setHint("Password");
            password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            root.addView(account);
            root.addView(password);
            button.setText("Sign in");
            button.setOnClickListener(v -> {
                button.setEnabled(false);
                LMS.getInstance().login(account.getText().toString(), password.getText().toString(), bean -> {
                    button.setEnabled(true);
                    if (bean.code == 2000) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        TToast.shortToast(this, "Sign-in failed (" + bean.code + ")");
                    }
                });
            });
        }
        root.addView(button);
        setContentView(root);
    }
}
