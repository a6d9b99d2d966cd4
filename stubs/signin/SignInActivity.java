/*
 * Stand-in for the sign-in providers' own screens (Google, Facebook, Naver, Line and Twitter
 * sign-in), whose SDKs no registry here serves. Started for a result with the provider's name, it
 * asks for the provider account: Sign in returns RESULT_OK with the extra "token"
 * ("<provider>:<account>", which the stand-in game server's /third/authorize accepts), Sign in with
 * no account returns RESULT_FIRST_USER with the extra "error", Cancel returns RESULT_CANCELED.
 */
package signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SignInActivity extends Activity {
    public static final String EXTRA_PROVIDER = "provider";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_ERROR = "error";

    /** What the user fills in and taps. */
    public EditText account;
    public Button signIn;
    public Button cancel;

    public static Intent intent(Context context, String provider) {
        return new Intent(context, SignInActivity.class).putExtra(EXTRA_PROVIDER, provider);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String provider = getIntent().getStringExtra(EXTRA_PROVIDER);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Sign in with " + provider);
        account = new EditText(this);
        account.setHint("Account");
        signIn = new Button(this);
        signIn.setText("Sign in");
        cancel = new Button(this);
        cancel.setText("Cancel");
        layout.addView(title);
        layout.addView(account);
        layout.addView(signIn);
        layout.addView(cancel);
        setContentView(layout);

        signIn.setOnClickListener(v -> {
            String name = account.getText().toString().trim();
            if (name.isEmpty()) {
                setResult(RESULT_FIRST_USER, new Intent().putExtra(EXTRA_ERROR, "No account entered"));
            } else {
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_TOKEN, provider + ":" + name));
            }
            finish();
        });
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
    }
}
