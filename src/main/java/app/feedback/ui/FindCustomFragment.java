/*
 * Lets the user write a new question for customer service and attach an optional picture.
 * bindViews clears the shared picture state and wires the views. On submit, the chosen file is
 * either uploaded through the presenter first, or the flow goes straight to showPicUploadResult,
 * which posts the text with postFeedBack. The picker result comes back through the static
 * handleActivityResult, which works on static fields. On success the page shows a toast and pushes
 * a new FeedBackFragment.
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
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import app.feedback.presenter2.FeedBackPresenter;
import app.login.feedback2.FeedbackView;
import com.app.commom_ky.base.BaseFragment;
import com.app.login_ky.bean.CheckFeedBackBean;
import com.app.login_ky.bean.FindbackBean;
import com.app.login_ky.bean.PicUpload;

import java.io.File;
import java.util.List;

/**
 * 联系客服页面
 */
public class FindCustomFragment extends BaseFragment implements View.OnClickListener ,FeedbackView{
    View rootView;
    EditText inputEditText;
    private FeedBackPresenter presenter;
    /**
     * Set in bindViews. The static handleActivityResult uses it to resolve the picked file and to show
     * toasts.
     */
    private static Context appContext;
    /**
     * Static so the static handleActivityResult can update the preview. It holds the most recently
     * built page's view.
     */
    public static ImageView uploadPicView;
    
    static Uri selectedImageUri ;// 保存选中文件的URI
    static File selectedImageFile ;


    public FindCustomFragment(FragmentHost hostFragmentManager) {
        super(hostFragmentManager);
    }

    public void bindViews(View rootView) {
        // Clearing the static picture state here keeps a picture chosen on an earlier page from
        // being sent with this question.
        selectedImageUri = null;
        selectedImageFile = null;
        rootView.findViewById(ResUtil.getId("ky_button_back")).setOnClickListener(this);
        rootView.findViewById(ResUtil.getId("ky_button_submit")).setOnClickListener(this);
        uploadPicView = rootView.findViewById(ResUtil.getId("ky_upload_pic"));
        uploadPicView.setOnClickListener(this);
        inputEditText = rootView.findViewById(ResUtil.getId("ky_edit_question_input"));
        presenter = new FeedBackPresenter(this);
        // handleActivityResult reads this static Context, so it holds the Context of the page that
        // was bound most recently.
        appContext = mContext; // 保存上下文
    }


    @Override
    public void fillViewHolder(ViewGroup viewHolder) {
        rootView = ViewInflater.getInstance().inflate(mContext, ResUtil.getLayout("ky_float_find_custom_fragment"));
        viewHolder.addView(rootView);
        bindViews(rootView);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == ResUtil.getId("ky_button_submit")) {
            // Any exception while validating or starting the post is caught, and the click then
            // ends with no message.
            try {
                if (TextUtils.isEmpty(inputEditText.getText().toString().trim())) {
                    showToast(ResUtil.getString("ky_feed_back_desc_not_empty"));
                    return;
                }
                // The picture is uploaded first only when both the Uri and the file are set.
                // Otherwise posting starts at once, with a newly built PicUpload in place of an
                // upload result.
                if (selectedImageUri != null && selectedImageFile != null) {
                    presenter.uploadPic(selectedImageFile);
                } else {
                    showPicUploadResult(new PicUpload());
                }
            }catch (Exception e){
                
            }
        } else if (v.getId() == ResUtil.getId("ky_button_back")) {
            pop();
        } else if (v.getId() == ResUtil.getId("ky_upload_pic")) {
            //上传图片
            Intent intent = new Intent();
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // 987 must match the check in handleActivityResult below. FindBackDetailFragment uses 988.
            mContext.startActivityForResult(intent, 987);
        }
    }

    /**
     * 处理从系统相册中选择的图片，校验图片后更新UI显示
     *
     * @param requestCode 请求码，用于标识请求的类型
     * @param resultCode  结果码，用于标识结果的状态
     * @param data        返回的意图，包含用户选择图片的URI
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 987 from this page's picker is handled, and the result code is not
        // checked.
        if (requestCode == 987) {
            try {
                // 获取选中文件的URI
                selectedImageUri = data.getData();


                // If the file resolves to null, the else branch still shows the Uri in the
                // preview, and the submit posts without a picture because the file is missing.
                selectedImageFile = FileUtil.getFileFromUri(selectedImageUri, appContext);
                if (selectedImageFile != null && !FileUtil.isValid(selectedImageFile)) {
                    if(appContext!=null){
                        ToastUtil.show(appContext,appContext.getString(ResUtil.getString("ky_float_upload_pic_hint")));
                    }
                    selectedImageUri = null;
                    selectedImageFile = null;
                }else{
                    uploadPicView.setImageURI(selectedImageUri);
                }

            } catch (Exception e) {
                // If resolving the file throws, selectedImageUri already holds the new Uri while
                // selectedImageFile keeps its earlier value.
                e.printStackTrace();
            }
        }
    }
    
    @Override
    public void showPicUploadResult(PicUpload upload) {
        // The file is checked again before posting. An invalid file stops the post and clears the
        // Uri and the file.
        if (selectedImageFile != null && !FileUtil.isValid(selectedImageFile)) {
            showToast(ResUtil.getString("ky_float_upload_pic_hint"));
            selectedImageUri = null;
            selectedImageFile = null;
            return;
        }
        // A new question carries only the upload id and the trimmed text. Unlike a reply, it has
        // no feedback item id.
        presenter.postFeedBack(upload.getId(),inputEditText.getText().toString().trim());
    }

    @Override
    public void showFeedbackSuccess() {
        showToast(ResUtil.getString("ky_submit_feedback_success"));
        // Pushes a new FeedBackFragment on top rather than popping back to an existing one.
        start(new FeedBackFragment(mSupportDialog));

    }

    /**
     * This page has nothing to show for these FeedbackView callbacks, so they are left empty.
     */
    @Override
    public void showFindbackResult(FindbackBean data) {

    }

    @Override
    public void showFeedbackList(List<CheckFeedBackBean.ItemsBean> items) {

    }

    @Override
    public void showFeedbackClosed() {

    }
}
