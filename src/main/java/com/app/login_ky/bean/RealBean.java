package com.app.login_ky.bean;

import com.app.commom_ky.entity.RealApiResponse;

/**
 * The real-name check reply: info_updated is true once the user's real-name info is on file.
 */
public class RealBean extends RealApiResponse<RealBean> {
    private boolean info_updated;

    public boolean getInfo_updated() {
        return info_updated;
    }
}
