/*
 * Shows a centred, fixed-size modal with a title, a message and one button, and the button's
 * action depends on the integer type given to the constructor. onCreate sets the layout and then
 * binds the views, since findViewById needs that content. show() resizes the window once the base
 * show has created it. A back key-up is swallowed, so the button is the way to act on the dialog.
 */
package com.app.login_ky.ui.dialog;

import sdk.core.common.utils.DpUtil;
import app.util.ResUtil;
import sdk.core.login.utils.CacheUtil;
import app.login.home.LoginHomeActivity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.app.commom_ky.utils.account.UserInfoOperateUtil;

public class HintDialog extends Dialog {
    Activity activity;
    String title;
    String content;
    String buttonText;
    /**
     * Selects the button action in bindViews; the handled values are 1 to 6 and 8.
     */
    int type;

    public HintDialog(Activity activity,int type, String title, String content, String buttonText) {
        super(activity, ResUtil.getStyleId("dialog"));
        this.activity = activity;
        this.type = type;
        this.content = content;
        this.buttonText = buttonText;
        this.title = title;
    }

    private void bindViews() {
        TextView tv_title = findViewById(ResUtil.getId("ky_text_title"));
        TextView tv_content = findViewById(ResUtil.getId("ky_text_content"));
        Button but_ok = findViewById(ResUtil.getId("ky_button_confirm"));
        tv_title.setText(title);
        tv_content.setText(content);
        but_ok.setText(buttonText);
        but_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Type 1 opens LoginHomeActivity with 10001 and closes; types 3 and 8 only close;
                // type 6 does nothing, so the dialog stays up; types 2, 4 and 5 back up the role
                // info, clear the cache and close. Any unlisted type such as 7 leaves the button
                // without effect.
                if(type==1){
                    new LoginHomeActivity(activity, 10001).show();
                    dismiss();
                }else if(type==3){
                    dismiss();
                }else if(type==6){

                } else if(type==8){
                    dismiss();
                }else if(type==4 || type==2 || type==5){
                    // The current role info is read and backed up before CacheUtil.clear runs.
                    UserInfoOperateUtil.saveGameRoleInfoBk(UserInfoOperateUtil.getGameRoleInfo());
                    CacheUtil.clear();
                    dismiss();
                }

            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId("ky_activity_hint"));
        bindViews();
    }

    @Override
    public void show() {
        // Dialog.show() runs onCreate on first display, so the window attributes are changed only
        // after the content exists.
        super.show();
        final Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // A fixed 320 by 206 dp box, converted to pixels for the activity's screen density.
        layoutParams.width = DpUtil.dp2px(activity, 320);
        layoutParams.height = DpUtil.dp2px(activity,206);
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returning true for the back key consumes it before Dialog's default handling, which
        // would otherwise cancel the dialog; other keys return false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }
}
