/*
 * The main feedback form: it shows the logged-in user id, lets the user pick a question type from
 * a popup, takes a title, description and contact, and sends them through the presenter. It also
 * opens the history list. initView requests the question types; showQuestionTypes stores them and
 * preselects the first, and both the popup and the submitted type id depend on that callback
 * having arrived. A successful submission shows a toast and dismisses the host. Tapping one label
 * twenty times flips a debug flag in the config store.
 */
package app.login.feedback;

import app.config.ConfigReader;
import app.widget.FragmentHost;
import app.widget.ViewInflater;
import app.sdk.common.util.ClickGuard;
import app.util.ResUtil;
import app.feedback.presenter.FeedBackPresenter;
import app.feedback.view.FeedBackView;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.commom_ky.base.BaseFragment;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.login_ky.bean.CheckFeedBackBean;
import com.app.login_ky.bean.FeedBackDetail;
import com.app.login_ky.bean.QuestionType;
import com.app.login_ky.bean.ReplyBean;
import com.app.login_ky.ui.custom.adapter.FeedTypeListAdapter;

import java.util.List;

/**
 * 客户反馈提交界面
 * */
public class FeedBackSubmitFragment extends BaseFragment implements  View.OnClickListener  , FeedBackView {

    View rootView;
    private TextView userIdView;
    private EditText titleEdit;
    private EditText descEdit;
    private EditText contactEdit;

    private FrameLayout typeLayout;
    private TextView typeView;
    private TextView submitView;
    private TextView checkFeedBackView;

    /**
     * Null until showQuestionTypes runs; the popup's adapter receives whatever this holds when it
     * opens.
     */
    private List<QuestionType> questionTypes;
    /**
     * Null until the types arrive or the user picks one, and it is submitted as it stands.
     */
    private String selectedTypeId;

    private FeedBackPresenter presenter;

    /**
     *  下拉箭头
     * */
    private ImageView dropDownView;

    public FeedBackSubmitFragment(FragmentHost support) {
        super(support);
        // Keeps its own copy of the host, which this class uses for dismissing and for starting
        // the list screen.
        this.supportHost = support;

    }

    /**
     * 显示 选择问题类型弹出界面
     */
    private void showTypePopup() {

        PopupWindow popup = new PopupWindow();
        // The popup is as wide as the type field's measured width, so it lines up with the field
        // once layout has run.
        popup.setWidth(typeLayout.getMeasuredWidth());
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        View view = LayoutInflater.from(mContext).inflate(
                ResUtil.getLayout("ky_pop_account_layout"), null);
        RecyclerView recyclerView = view
                .findViewById(ResUtil.getId("account_list_recyclerView"));

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        FeedTypeListAdapter customTypeListAdapter = new FeedTypeListAdapter(questionTypes, new FeedTypeListAdapter.OnQuestionTypeClickListener() {

            @Override
            public void onQuestionTypeClick(QuestionType questionType) {
                typeView.setText( questionType.getName() );
                selectedTypeId = questionType.getId();
                // Dismissing here also runs the dismiss listener below, which shows the arrow
                // again.
                popup.dismiss(); //每次选择后让popup隐藏
            }
        });
        recyclerView.setAdapter(customTypeListAdapter);

        popup.setContentView(view);
        popup.setBackgroundDrawable(new ColorDrawable());
        popup.setFocusable(true);
        popup.setTouchable(true); //设置PopupWindow可触摸
        popup.setOutsideTouchable(true);
        popup.setAnimationStyle(ResUtil.getStyle("popwin_anim")); //自定义动画

        // The arrow is hidden while the popup is open and restored only by the dismiss listener,
        // so both selection and an outside touch bring it back.
        dropDownView.setVisibility( View.GONE );

        popup.setOnDismissListener( new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dropDownView.setVisibility( View.VISIBLE );
            }
        });

        // Only on API 24 exactly is the popup placed at the field's window coordinates. Every
        // other version uses a drop-down with a y offset of minus the field height; for a field
        // 120 px tall the offset is -120, so the popup's top sits on the field's top.
        if ( Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            int[] location = new int[2];
            typeLayout.getLocationInWindow(location);
            popup.showAtLocation( typeLayout , Gravity.NO_GRAVITY, location[0],location[1]);

        } else {
            popup.showAsDropDown(typeLayout, 0, -typeLayout.getMeasuredHeight());
        }

    }

    @Override
    public void fillViewHolder(ViewGroup viewHolder) {
        rootView = ViewInflater.getInstance().inflate( mContext , ResUtil.getLayout("ky_submit_feedback_fragment") );

        viewHolder.addView( rootView );

        initView();
    }

    public void initView() {

        rootView.findViewById( ResUtil.getId("back_ib") ).setOnClickListener( this );
        rootView.findViewById( ResUtil.getId("delete_bt") ).setOnClickListener( this );
        rootView.findViewById( ResUtil.getId("submit_bt") ).setOnClickListener( this );

        userIdView = rootView.findViewById( ResUtil.getId("feedback_fragment_text_userId") );
        titleEdit = rootView.findViewById(ResUtil.getId("title_feed_back_et"));
        descEdit = rootView.findViewById(ResUtil.getId("desc_feed_back_tv"));
        contactEdit = rootView.findViewById(ResUtil.getId("contact_feed_back_et"));
        typeLayout = rootView.findViewById(ResUtil.getId("question_type_fl"));
        typeView = rootView.findViewById(ResUtil.getId("question_type_tv"));
        dropDownView = rootView.findViewById(ResUtil.getId("drop_down_iv"));
        submitView = rootView.findViewById(ResUtil.getId("feedback_fragment_text_submit"));
        submitView.setOnClickListener(this);

        checkFeedBackView = rootView.findViewById(ResUtil.getId("feedback_fragment_text_check_fb"));
        checkFeedBackView.setOnClickListener(this);

        typeLayout.setOnClickListener( this );

        // 加载问题分类选择列表
        presenter = new FeedBackPresenter( this );
        // The list of types comes back through showQuestionTypes.
        presenter.loadQuestionTypes();

        // With no logged-in user the id field is cleared instead of keeping the layout's text.
        if( UserInfoOperateUtil.getLoginUserInfo() != null ){
            userIdView.setText( UserInfoOperateUtil.getLoginUserInfo().getUser_id() );
        }else {
            userIdView.setText( "" );
        }
    }

    @Override
    public void onClick(View view) {

        if( view.getId() == ResUtil.getId("back_ib") ){
            pop();
        }else  if( view.getId() == ResUtil.getId("delete_bt") ){
            supportHost.onDialogDismiss();
        }else if( view.getId() == ResUtil.getId("submit_bt") ){

            // The guard is checked before the fields are read, so a fast repeat tap sends nothing.
            if( ClickGuard.isFastClick() ){
                return;
            }

            // Each field is trimmed, for example "  hi " becomes "hi".
            String title = titleEdit.getText().toString().trim();
            String desc = descEdit.getText().toString().trim();
            String contact = contactEdit.getText().toString().trim();

            // No emptiness check is made here, and selectedTypeId may still be null if no types
            // have arrived.
            presenter.submitFeedback( selectedTypeId ,  title , desc ,  contact );

        }else if( view.getId() == ResUtil.getId("question_type_fl") ){
            showTypePopup();
        }else if( view.getId() == ResUtil.getId("feedback_fragment_text_check_fb") ){
            start( FeedBackListFragment.newInstance( supportHost  ) );
        }else if( view.getId() == ResUtil.getId("feedback_fragment_text_submit") ){
            changeSDKLogStatus();
        }
    }

    /**
     * Counts taps for the whole life of this fragment with no time limit, and is reset only when
     * it reaches 20.
     */
    private int clickCount = 0;
    FragmentHost supportHost;

    private void changeSDKLogStatus(){
        clickCount = clickCount + 1;
        // Read on every tap with false as the default, so the stored value decides which way the
        // flag flips.
        boolean debug = ConfigReader.getBoolean(  "ky_sdk_debug" , false );
        // Taps 1 to 19 do nothing; the 20th flips the stored flag and resets the count, so the
        // 40th flips it back.
        if( clickCount >= 20  ){
            if( debug ){
                ConfigReader.setBoolean(  "ky_sdk_debug" , false );
                showToast("sdk log 已经关闭，请关闭应用，重新启动查看log");
            }else {
                ConfigReader.setBoolean(  "ky_sdk_debug" , true );
                showToast("sdk log 已经开启，请关闭应用，重新启动查看log");
            }
            clickCount = 0;
        }

    }

    public static FeedBackSubmitFragment newInstance( FragmentHost supportHost ){
        return new FeedBackSubmitFragment( supportHost);
    }

    @Override
    public void showFeedBackDetail(FeedBackDetail feedBackDetail) {
    }

    @Override
    public void showQuestionTypes(List<QuestionType> questionTypes) {
        this.questionTypes = questionTypes;

        // A null or empty list leaves the type text and selectedTypeId unchanged.
        if( questionTypes != null && questionTypes.size() > 0 ){
            typeView.setText( questionTypes.get( 0 ).getName() );
            selectedTypeId = questionTypes.get( 0 ).getId();
        }
    }

    @Override
    public void showSubmitSuccess() {
        showToast( ResUtil.getString("ky_submit_feedback_success"));
        // Success closes the whole host rather than returning to an earlier screen.
        supportHost.onDialogDismiss();
    }

    @Override
    public void showFeedBackList(List<CheckFeedBackBean.ItemsBean> items) {

    }
    @Override
    public void showReplies(List<ReplyBean> replyList) {

    }
}
