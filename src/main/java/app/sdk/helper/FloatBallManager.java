package app.sdk.helper;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.util.ActivityStack;
import app.util.ResUtil;

/**
 * The float ball: a small button over the game's top activity while the user is logged in; a tap
 * runs the action it was shown with.
 */
public class FloatBallManager {
    private static final FloatBallManager instance = new FloatBallManager();

    private View ball;

    public static FloatBallManager getInstance() {
        return instance;
    }

    /**
     * Shows the ball over the top activity, in place of one shown before.
     */
    public void show(Context context, Runnable onClick) {
        Activity activity = ActivityStack.getTopActivity();
        if (activity == null) {
            return;
        }
        hide(context);
        ViewGroup content = activity.findViewById(android.R.id.content);
        ball = LayoutInflater.from(activity).inflate(ResUtil.getLayoutId("ky_float_ball"), content, false);
        ball.setOnClickListener(v -> onClick.run());
        content.addView(ball);
    }

    public void hide(Context context) {
        if (ball != null && ball.getParent() != null) {
            ((ViewGroup) ball.getParent()).removeView(ball);
        }
        ball = null;
    }
}
