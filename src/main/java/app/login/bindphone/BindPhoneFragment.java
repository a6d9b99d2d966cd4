/*
 * Shows a phone-binding screen inside a host-supplied container. The user picks a country dial
 * code from a popup list, types a number, asks for a verification code and submits it. Clicks go
 * through onClick to the BindPresenter made in initView, which sends the requests and answers
 * through onBindResult with a number: 1 starts a 60-second resend countdown, and 2 ends the
 * screen. The "isweb" argument that newInstance stores decides how success ends it. fillViewHolder
 * must run before any click, because it inflates the layout and initView looks up every view used
 * later.
 */
package app.login.bindphone;

import app.widget.FragmentHost;
import app.widget.ViewInflater;
import app.sdk.common.util.ClickGuard;
import app.util.ResUtil;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.login.bindphone.presenter.BindPresenter;
import app.login.listener.ProtocolCallback;

import com.app.commom_ky.base.BaseFragment;
import com.app.login_ky.ui.dialog.HintDialog;
import com.app.login_ky.ui.phone.adapter.CountryListAdapter;

import java.util.Arrays;

/**
 * 绑定手机
 */

public class BindPhoneFragment extends BaseFragment implements ProtocolCallback,View.OnClickListener{
    /**
     * Holds the inflated layout; it stays null until fillViewHolder runs, and every view lookup
     * reads from it.
     */
    View rootView;
    /**
     * Its text is sent as the zone, and the presenter drops its first character, so it must keep a
     * leading "+" like the one the picker writes.
     */
    private TextView tvZone;
    private EditText etPhone;
    private EditText etCode;
    private  TextView tvSendCode;
    private FrameLayout layoutPhone;


    private BindPresenter presenter;
    /**
     * Stays false when the fragment has no arguments, for example when it is built with the
     * constructor instead of newInstance.
     */
    boolean fromWeb = false ;   //是否是web跳转的


    /**
     * Sets no arguments bundle, so a fragment built only this way runs with fromWeb false.
     */
    public BindPhoneFragment(FragmentHost host) {
        super(host);
    }

    /**
     * Resolves the layout by name through ResUtil, attaches it to the given group and then wires
     * the views.
     */
    @Override
    public void fillViewHolder(ViewGroup group) {
        // 初始化页面布局
        rootView = ViewInflater.getInstance().inflate(mContext, ResUtil.getLayoutId( "ky_fragment_bind_phone"));
        group.addView(rootView);
        initView();
    }

    public void initView() {

        // Arguments are read here and not in the constructor, because newInstance attaches them
        // only after construction.
        Bundle bundle = getArguments();
        if (bundle != null) {
            fromWeb = bundle.getBoolean("isweb");
        }

        // The fragment passes itself as the view, so presenter results arrive back in onBindResult
        // and showToast.
        presenter = new BindPresenter(this);

        rootView.findViewById(ResUtil.getId( "ky_button_back")).setOnClickListener(this);
        rootView.findViewById(ResUtil.getId( "ky_button_close")).setOnClickListener(this);
        tvZone = rootView.findViewById(ResUtil.getId( "ky_text_zone_input"));
        etPhone = rootView.findViewById(ResUtil.getId( "ky_edit_phone_input"));
        etCode = rootView.findViewById(ResUtil.getId( "ky_edit_code_input"));
        tvSendCode = rootView.findViewById(ResUtil.getId( "ky_button_send_code"));
        LinearLayout llChooseCountry = rootView.findViewById(ResUtil.getId( "ky_layout_choose_country"));
        layoutPhone = rootView.findViewById(ResUtil.getId( "ky_layout_phone"));
        Button confirmBtn = rootView.findViewById(ResUtil.getId( "ky_button_confirm"));
        tvSendCode.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        llChooseCountry.setOnClickListener(this);

        // 文字过长时缩小字号
        if (tvSendCode.getText().length() > 10) tvSendCode.setTextSize(9);
    }

    @Override
    public void onClick(View v) {
        // The IDs are looked up by name at run time and are not compile-time constants, so the
        // dispatch uses an if/else chain, not a switch.
        int vId = v.getId();
        if (vId == ResUtil.getId( "ky_button_back")) {
            pop();
        } else if (vId == ResUtil.getId( "ky_button_close")) {
            mSupportDialog.onDialogDismiss();
        } else if (vId == ResUtil.getId( "ky_button_send_code")) {  //发送手机验证码
            // The last argument is the code type sent to the server as "type". ClickGuard drops
            // rapid repeat taps, so one tap sends one request.
            if (!ClickGuard.isFastClick())
                presenter.requestPhoneVerifyCode(etPhone.getText().toString().trim(), tvZone.getText().toString().trim(), 5);
        } else if (vId == ResUtil.getId( "ky_button_confirm")) {  //绑定手机
            // Only the code is checked for emptiness before sending. An empty phone field is still
            // sent.
            if (!ClickGuard.isFastClick())
                presenter.bindPhone(etPhone.getText().toString().trim(), tvZone.getText().toString().trim(), etCode.getText().toString().trim());
        } else if (vId == ResUtil.getId( "ky_layout_choose_country")) { //选择国家区号
            if (!ClickGuard.isFastClick()) showCountryPicker();
        }
    }


    /**
     * Stores the flag under "isweb", the same key initView reads back.
     */
    public static BindPhoneFragment newInstance(FragmentHost host, boolean isWeb) {
        BindPhoneFragment fragment = new BindPhoneFragment(host);
        Bundle args = new Bundle();
        args.putBoolean("isweb", isWeb);
        fragment.setArguments(args);
        return fragment;
    }



    private void showCountryPicker() {
        final PopupWindow popupWindow = new PopupWindow();
        // Matches the popup width to the phone row so the list lines up under it.
        popupWindow.setWidth(layoutPhone.getMeasuredWidth());
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        View view = LayoutInflater.from(mContext).inflate(ResUtil.getLayoutId( "ky_pop_country_layout"), null);
        RecyclerView rv = view.findViewById(ResUtil.getId( "account_list_recyclerView"));

        String[] countries = mContext.getResources().getStringArray(ResUtil.getArrayId( "Country_Codes"));
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        CountryListAdapter adapter = new CountryListAdapter(Arrays.asList(countries), new CountryListAdapter.OnCountrySelectedListener() {
            @Override
            public void onCountrySelected(String zoneCode) {
                popupWindow.dismiss();
                if (tvZone != null) {
                    tvZone.setText("+" + zoneCode);
                }
            }
        });
        rv.setAdapter(adapter);

        popupWindow.setContentView(view);

        // A non-null background, together with outside touch, lets a tap outside the list close
        // the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setFocusable(true);

        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(ResUtil.getStyleId( "popwin_anim"));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });


        // On API 24 only, the popup is placed below the phone row by hand. For example, a row at
        // window y 300 with height 120 puts the popup top at 420.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            int[] location = new int[2];
            layoutPhone.getLocationInWindow(location);
            popupWindow.showAtLocation(layoutPhone, Gravity.NO_GRAVITY, location[0],
                    location[1] + layoutPhone.getMeasuredHeight());
        } else {
            popupWindow.showAsDropDown(layoutPhone, 0, 0);
        }

    }


    /**
     * Greys the button and blocks clicks, then counts down 60 seconds, updating once a second. It
     * runs only after a code request succeeds, so a failed request leaves the button usable.
     */
    private void startCountdown() {
        tvSendCode.setTextColor(ContextCompat.getColor(mContext, ResUtil.getColorId( "ky_color_7b7b7b")));
        tvSendCode.setClickable(false);
        new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (tvSendCode != null) {
                    // Integer division truncates, so 59,800 ms left shows as 59 followed by the
                    // seconds unit.
                    String leftTime = millisUntilFinished / 1000 + mContext.getString(ResUtil.getStringId( "ky_unit_second"));
                    tvSendCode.setText(leftTime);
                }
            }
            @Override
            public void onFinish() {
                if (tvSendCode != null) {
                    tvSendCode.setText(mContext.getString(ResUtil.getStringId( "ky_login_second_code_send")));
                    tvSendCode.setTextColor(ContextCompat.getColor(mContext, ResUtil.getColorId( "ky_color_eec883")));
                }
                // Clicks are enabled again here, which restores the send button after the full
                // minute.
                tvSendCode.setClickable(true);
            }
        }.start();
    }

    /**
     * Handles only 1 and 2. The other values the presenter can report, such as 4, 5 or 6, do
     * nothing here.
     */
    @Override
    public void onBindResult(int type) {
        // The presenter also reports 1 when an email code is sent, so this branch covers both
        // kinds.
        if (type == 1) {  //获取验证码
            startCountdown();
            showToast(ResUtil.getStringId( "ky_get_code_success"));
        }else if (type == 2) {  //绑定成功
            // A web-started flow pops back to the previous screen and shows a toast. Otherwise a
            // hint dialog is shown and the whole host dialog is dismissed.
            if (fromWeb) {
                pop();
                showToast(ResUtil.getStringId( "ky_upgrade_bind_phone_success"));
            } else {
                new HintDialog(mContext, 3,
                        mContext.getString(ResUtil.getStringId( "ky_upgrade_bind_phone")),
                        mContext.getString(ResUtil.getStringId( "ky_upgrade_bind_phone_success")),
                        mContext.getString(ResUtil.getStringId( "ky_play_game_continue"))).show();
                mSupportDialog.onDialogDismiss();
            }
        }
    }


}
