package com.fentatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs: sign up, sign in, the navigation header (jobs-and-api 1, 2, 5). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestBase {

    static void type(View frame, int editId, String text) {
        ((EditText) frame.findViewById(editId)).setText(text);
    }

    static void clickSpan(TextView view) {
        Spanned text = (Spanned) view.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(view);
    }

    @Test
    public void signUpThenSignInOpensMainActivityWithTheUsersName() {
        SignInUpActivity activity = Robolectric.buildActivity(SignInUpActivity.class).setup().get();
        clickSpan(activity.findViewById(R.id.tv_new_user));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_sign_up).getVisibility());
        type(activity.findViewById(R.id.frame_name_first), R.id.et_name_first, "Ada");
        type(activity.findViewById(R.id.frame_name_last), R.id.et_name_last, "Lovelace");
        type(activity.findViewById(R.id.included_rl_email_sign_up), R.id.et_email, "ada@example.org");
        type(activity.findViewById(R.id.frame_phone), R.id.et_phone_number, "5551234567");
        type(activity.findViewById(R.id.included_rl_pass_sign_up), R.id.et_pass, "secret1");
        type(activity.findViewById(R.id.included_rl_pass_confirm_sign_up), R.id.et_pass, "secret1");
        ((android.widget.CheckBox) activity.findViewById(R.id.cb_tnc)).setChecked(true);
        activity.findViewById(R.id.btn_sign_up).performClick();
        waitUntil("the sign-in form after registering", () -> activity.findViewById(R.id.ll_sign_in).getVisibility() == View.VISIBLE);

        type(activity.findViewById(R.id.included_rl_email_sign_in), R.id.et_email, "ada@example.org");
        type(activity.findViewById(R.id.included_rl_pass_sign_in), R.id.et_pass, "secret1");
        activity.findViewById(R.id.btn_sign_in).performClick();
        waitUntil("MainActivity", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TextView name = main.findViewById(R.id.tv_user_name);
        waitUntil("the user's name in the drawer header", () -> "Ada Lovelace".equals(name.getText().toString()));
    }
}
