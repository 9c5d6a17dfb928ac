/*
 * Sends each message of the Handler it is attached to into ViewOrg.refreshBlurBg. A true result
 * stops the Handler from also calling its own handleMessage.
 */
package com.dortanix.widget.view;

import android.os.Handler;
import android.os.Message;

public final class ViewOrgHandlerCallback implements Handler.Callback {

    public final ViewOrg viewOrg;

    @Override
    public final boolean handleMessage(Message message){ return this.viewOrg.refreshBlurBg(message); }

    public ViewOrgHandlerCallback(ViewOrg viewOrg){ this.viewOrg = viewOrg; }
}
