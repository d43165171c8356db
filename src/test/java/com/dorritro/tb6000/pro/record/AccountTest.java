package com.dorritro.tb6000.pro.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorritro.lms.sdk.LMS;
import com.dorritro.lms.sdk.activity.LmsLoginActivity;
import com.dorritro.tb6000.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J18: sign-in from the my tab makes the app signed in (name, user id, token); sign-out clears it. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void signInAndOutFromMyTab() {
        RecordSteps app = new RecordSteps().launch();
        TextView name = app.main.findViewById(R.id.tv_name);
        app.signInFromMyTab("tester@example.com", "Test1234");
        assertEquals("tester@example.com", LMS.getInstance().getLoginName());
        assertEquals("100001", LMS.getInstance().getLocalUserInfo().getDorritroId());
        assertEquals("tester@example.com", app.harness.server.accountOf(LMS.getInstance().getToken()));
        assertEquals("Test User", name.getText().toString());

        // Signed in, the header opens the account screen (started by the SDK from the application).
        app.main.findViewById(R.id.ll_head).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LmsLoginActivity.class.getName(), intent.getComponent().getClassName());
        app.away(() -> {
            ViewGroup form = (ViewGroup) ((ViewGroup) Robolectric.buildActivity(LmsLoginActivity.class, intent)
                    .setup().get().findViewById(android.R.id.content)).getChildAt(0);
            assertTrue(RecordSteps.shownTexts(form).contains("tester@example.com"));
            form.getChildAt(1).performClick(); // sign out
        });
        assertFalse(LMS.getInstance().isLogin());
        assertEquals(app.main.getString(R.string.lms_app_sign_in), name.getText().toString());
    }
}
