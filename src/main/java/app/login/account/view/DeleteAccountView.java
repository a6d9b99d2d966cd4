package app.login.account.view;

import com.app.commom_ky.base.mvp.BaseView;
import com.app.commom_ky.entity.login.DeleteInfo;

/**
 * Receives delete-account info and failures; both carry a state value.
 */
public interface DeleteAccountView extends BaseView {

        /**
         * 展示删除账号设置
         * @param states
         * @param deleteInfo
         */
        void showDeleteInfo(int states, DeleteInfo deleteInfo);

        /**
         * 删除或恢复账号的结果：7 完成，9 打开协议页
         * @param state
         */
        void onDeleteResult(int state);
}
