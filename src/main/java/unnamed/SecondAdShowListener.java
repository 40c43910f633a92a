package unnamed;

import com.talrobex.function.mm.ui.BaseGeneralPostActivity;

/**
 * AdCloseCallback for a full-screen second ad (FullScreenAdImpl.showListener).
 */
public class SecondAdShowListener extends AdCloseCallback {

    public SecondAdShowListener(BaseGeneralPostActivity activity) {
        super(activity);
    }
}
