/*
 * When the dialog is created, it starts an OkGo GET of the url. convertResponse streams the body
 * to upgrade.apk in the activity's cache directory. onSuccess then closes the dialog and asks the
 * system to open the file as a package; onError closes it and shows a toast. The message is always
 * shown and the dialog cannot be cancelled, so it stays until one of those callbacks runs.
 */
package com.app.commom_ky.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.util.FileUtil;
import app.util.ResUtil;
import app.util.ToastUtil;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Downloads the new version of the game while it is shown, then hands the file to the system
 * installer.
 */
public class UpgradeDownloadDialog extends LoadingDialog {
    private final Activity activity;
    private final String url;

    public UpgradeDownloadDialog(Activity activity, String url) {
        super(activity, true, false, ResUtil.getStringId("ky_upgrade_downloading"));
        this.activity = activity;
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request starts in onCreate, so it begins only when the dialog is first shown, not
        // when it is constructed.
        OkGo.<File>get(url).execute(new AbsCallback<File>() {
            @Override
            public File convertResponse(okhttp3.Response response) throws Exception {
                // The file name is always the same, so each download overwrites the previous one.
                File file = new File(activity.getCacheDir(), "upgrade.apk");
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                return file;
            }

            @Override
            public void onSuccess(Response<File> response) {
                dismiss();
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(FileUtil.getFileUri(activity, response.body()), "application/vnd.android.package-archive");
                // Without this flag, the installer could not read the file through the URI it is
                // given.
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(install);
            }

            @Override
            public void onError(Response<File> response) {
                dismiss();
                ToastUtil.show(activity, activity.getString(ResUtil.getStringId("ky_upgrade_download_failed")));
            }
        });
    }
}
