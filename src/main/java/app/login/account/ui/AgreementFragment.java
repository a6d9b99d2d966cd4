package app.login.account.ui;

import app.login.protocol.ProtocolDetailFragment;
import app.widget.FragmentHost;

/**
 * An agreement opened from the login page, shown by the protocol detail page: type 2 the terms of
 * service (the game protocol), any other type the privacy policy (the user protocol).
 */
public class AgreementFragment {

    public static ProtocolDetailFragment newInstance(FragmentHost host, int type) {
        return ProtocolDetailFragment.newInstance(host, type == 2 ? 0 : 1);
    }
}
