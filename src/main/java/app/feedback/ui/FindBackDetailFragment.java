/*
 * Shows one submitted feedback item with its reply thread and lets the user post a follow-up,
 * optionally with a picture. newInstance stores the item in the arguments as a Serializable.
 * initView reads it back, sets the headers and visibility from its status and type, creates the
 * presenter and requests the reply list, which returns through showFindbackResult. A follow-up
 * first goes through an optional picture upload and then postReply, and on success a new
 * FeedBackFragment is pushed. The picker result comes back through the static
 * handleActivityResult, so the picked Uri, the file and the preview view sit in static fields
 * belonging to whichever page was built last.
 */
package app.feedback.ui;

import app.widget.FragmentHost;
import app.widget.ViewInflater;
import app.util.ResUtil;
import app.util.ToastUtil;
import app.util.FileUtil;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feedback.presenter2.FeedBackPresenter;
import app.login.feedback2.FeedbackView;
import com.app.commom_ky.base.BaseFragment;
import com.app.login_ky.bean.CheckFeedBackBean;
import com.app.login_ky.bean.FindbackBean;
import com.app.login_ky.bean.PicUpload;
import com.app.login_ky.ui.custom_new.adapter.FindBackDetailListAdapter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 反馈详情页面
 */
public class FindBackDetailFragment extends BaseFragment implements View.OnClickListener,FeedbackView {
    View rootView;
    /**
     * Read from the arguments in initView. Most later steps call its getters, so the page needs
     * the "bean" argument.
     */
    CheckFeedBackBean.ItemsBean item;
    private FeedBackPresenter presenter;
    private RecyclerView recyclerView;
    EditText inputEditText;
    private FindBackDetailListAdapter adapter;
    
    /**
     * The picked-image view, Uri and file are static so the static handleActivityResult can reach
     * them. Only the most recently built page's state is held.
     */
    public static ImageView uploadPicView;

    /**
     * Set in fillViewHolder. handleActivityResult uses it to resolve the file and to show toasts.
     */
    private static Context appContext;
    static Uri selectedImageUri ;// 保存选中文件的URI
    static File selectedImageFile ;
    private FindbackBean findBack;


    public FindBackDetailFragment(FragmentHost hostFragmentManager) {
        super(hostFragmentManager);
    }

    public static FindBackDetailFragment  newInstance(CheckFeedBackBean.ItemsBean itemsBean,FragmentHost fragmentHost) {
        FindBackDetailFragment fragment = new FindBackDetailFragment(fragmentHost);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", itemsBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    private  void initView(){
        // Must run after rootView has been inflated, since every view here is looked up in it.
        TextView text_app_name = rootView.findViewById(ResUtil.getId("ky_text_app_name"));
        TextView text_server_name = rootView.findViewById(ResUtil.getId("ky_text_server_name"));
        TextView text_role_name = rootView.findViewById(ResUtil.getId("ky_text_role_name"));
        rootView.findViewById(ResUtil.getId("ky_button_close")).setOnClickListener(this);
        rootView.findViewById(ResUtil.getId("ky_button_faq")).setOnClickListener(this);
        if (getArguments() != null) {
            item = (CheckFeedBackBean.ItemsBean) getArguments().getSerializable("bean");

            text_app_name.setText(item.getApp_name());
            text_server_name.setText(item.getServer());
            text_role_name.setText(item.getRole_name());

        }

        LinearLayout ky_layout_as = rootView.findViewById(ResUtil.getId("ky_layout_as"));
        LinearLayout ky_layout_btn = rootView.findViewById(ResUtil.getId("ky_layout_btn"));

        // The status controls both layouts. "1" shows the reply area and the buttons, "2" hides
        // both, and "0" hides the reply area but keeps the buttons. Any other value leaves the
        // visibility set by the layout file.
        switch (item.getStatus()) {
            case "1":
                ky_layout_as.setVisibility(View.VISIBLE);
                ky_layout_btn.setVisibility(View.VISIBLE);
                break;
            case "2":
                ky_layout_as.setVisibility(View.GONE);
                ky_layout_btn.setVisibility(View.GONE);
                break;
            case "0":
                ky_layout_as.setVisibility(View.GONE);
                ky_layout_btn.setVisibility(View.VISIBLE);
                break;
        }

        TextView text_title = rootView.findViewById(ResUtil.getId("ky_text_title"));
        TextView text_time = rootView.findViewById(ResUtil.getId("ky_text_time"));
        TextView text_content = rootView.findViewById(ResUtil.getId("ky_text_content"));

        // A type of "1" selects the ky_float_my_q_a title; any other type selects ky_float_my_q_d.
        if (item.getType().equals("1")) {
            text_title.setText(ResUtil.getString("ky_float_my_q_a"));
        }else{
            text_title.setText(ResUtil.getString("ky_float_my_q_d"));
        }
        // created_at holds seconds as a decimal string, and multiplying by 1000 gives the
        // milliseconds that DateFormat expects. For example, "90" becomes 90000.
        Long time = Long.parseLong(item.getCreated_at()) * 1000;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // 使用 SimpleDateFormat 格式化时间
        String formattedDate = sdf.format(time);

        text_time.setText(formattedDate);
        text_content.setText(item.getContent());
        inputEditText = rootView.findViewById(ResUtil.getId("ky_edit_question_input"));
        inputEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 检查 EditText 是否可以滚动
                if (inputEditText.canScrollVertically(1) || inputEditText.canScrollVertically(-1)) {
                    // 禁止 ScrollView 拦截触摸事件
                    v.getParent().requestDisallowInterceptTouchEvent(true);

                    // 当手指离开屏幕时恢复事件拦截
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                // Returning false leaves the touch event to the EditText, so typing and its own
                // scrolling still work. The listener only controls whether the parent may
                // intercept.
                return false;
            }
        });
        uploadPicView = rootView.findViewById(ResUtil.getId("ky_upload_pic"));
        uploadPicView.setOnClickListener(this);
        
        recyclerView = rootView.findViewById(ResUtil.getId("find_back_detail_recycleview"));
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is built from the findBack field. The replies themselves arrive later
        // through showFindbackResult, which calls setData.
        adapter = new FindBackDetailListAdapter(findBack);
        recyclerView.setAdapter(adapter);

        rootView.findViewById(ResUtil.getId("ky_button_back")).setOnClickListener(this);
        presenter = new FeedBackPresenter(this);
        // The reply list is requested last, after the adapter and the presenter exist, so its
        // callback finds both ready.
        presenter.loadReplyList(item.getId());
    }

    @Override
    public void showFeedbackList(List<CheckFeedBackBean.ItemsBean> items) {

    }

    @Override
    public void showFeedbackClosed() {
        // A closed question shows its hint and dismisses the whole dialog, not just this page.
        showToast(ResUtil.getString("ky_float_btn_close_hint"));
        mSupportDialog.onDialogDismiss();
    }

    @Override
    public void fillViewHolder(ViewGroup viewHolder) {
        rootView = ViewInflater.getInstance().inflate(mContext, ResUtil.getLayout("ky_float_find_back_detail_fragment"));
        viewHolder.addView(rootView);
        // appContext is saved and the static picture state is cleared before initView runs, so a
        // picture picked on an earlier page is not sent with this page's reply.
        appContext = mContext; // 保存上下文
        selectedImageUri = null;
        selectedImageFile = null;
        initView();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == ResUtil.getId("ky_button_close")) {
            presenter.closeFeedBack(item.getId());
        }else if (v.getId() == ResUtil.getId("ky_button_back")) {
            pop();
        }else if (v.getId() == ResUtil.getId("ky_button_faq")) {
            // Follow-ups are allowed only while the status is "1". Any other status just shows a
            // hint.
            if (item.getStatus().equals("1")) {
                // Any exception while validating or starting the post is caught, and the click
                // then ends with no message.
                try {
                    if (TextUtils.isEmpty(inputEditText.getText().toString().trim())) {
                        showToast(ResUtil.getString("ky_feed_back_desc_not_empty"));
                        return;
                    }
                    // The picture is uploaded first only when both the Uri and the file are set.
                    // Otherwise the same posting path runs at once, with a newly built PicUpload
                    // in place of an upload result.
                    if (selectedImageUri != null && selectedImageFile != null) {
                        presenter.uploadPic(selectedImageFile);
                    } else {
                        showPicUploadResult(new PicUpload());
                    }
                }catch (Exception e){
                }
            }else{
                showToast(ResUtil.getString("ky_float_btn_submit_hint"));
            }
        }else if (v.getId() == ResUtil.getId("ky_upload_pic")) {
            //上传图片
            Intent intent = new Intent();
            // An openable image picker. Its result reaches this page only if the code that
            // receives activity results forwards it to the static handleActivityResult.
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // 988 must match the check in handleActivityResult. FindCustomFragment uses 987, which
            // keeps the two pickers apart.
            mContext.startActivityForResult(intent, 988);
        }
    }

    @Override
    public void showPicUploadResult(PicUpload upload) {

        // The file is checked again before posting. An invalid file stops the post and clears the
        // Uri and the file, so the next submit goes without a picture.
        if (selectedImageFile != null && !FileUtil.isValid(selectedImageFile)) {
            showToast(ResUtil.getString("ky_float_upload_pic_hint"));
            selectedImageUri = null;
            selectedImageFile = null;
            return;
        }


        // The reply text is trimmed the same way as in the empty check. The item id is sent as a
        // string, so 7 becomes "7".
        presenter.postReply(upload.getId(),inputEditText.getText().toString().trim(),item.getId() + "");
    }

    @Override
    public void showFeedbackSuccess() {
        showToast(ResUtil.getString("ky_submit_feedback_success"));
        // After a successful reply, a new FeedBackFragment is pushed on top rather than popping
        // back to an existing one.
        start(new FeedBackFragment(mSupportDialog));
    }

    /**
     * 处理从系统相册中选择的图片，校验图片后更新UI显示
     *
     * @param requestCode 请求码，用于标识请求的类型
     * @param resultCode  结果码，用于标识结果的状态
     * @param data        返回的意图，包含用户选择图片的URI
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 988 from this page's picker is handled, and the result code is not
        // checked. A null Intent throws inside the try before anything is assigned, so both fields
        // keep their previous values.
        if (requestCode == 988) {
            try {
                // 获取选中文件的URI
                selectedImageUri = data.getData();


                // appContext comes from the most recent fillViewHolder. If the file resolves to
                // null, the else branch still shows the Uri in the preview, and the later submit
                // posts without a picture because the file is missing.
                selectedImageFile = FileUtil.getFileFromUri(selectedImageUri, appContext);
                if (selectedImageFile != null && !FileUtil.isValid(selectedImageFile)) {
                    if(appContext!=null){
                        ToastUtil.show(appContext,appContext.getString(ResUtil.getString("ky_float_upload_pic_hint")));
                    }
                    selectedImageUri = null;
                    selectedImageFile = null;
                }else{
                    // The preview is set on the static view, which belongs to the most recently
                    // built page.
                    uploadPicView.setImageURI(selectedImageUri);
                }

            } catch (Exception e) {
            }
        }
    }


    @Override
    public void showFindbackResult(FindbackBean data) {
        // The adapter is updated only when both the result and its reply list are non-null.
        // Otherwise the thread already shown stays as it is.
        if(data!=null&&data.getReplies()!=null){
            adapter.setData(data);
        }
    }

}
