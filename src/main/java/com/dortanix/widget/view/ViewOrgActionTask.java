/*
 * Runnable that passes its stored list to the static ViewOrg.deleteFiles when run.
 */
package com.dortanix.widget.view;

import java.util.ArrayList;

public final class ViewOrgActionTask implements Runnable {

    public final ArrayList list;

    @Override
    public final void run(){ ViewOrg.deleteFiles(this.list); }

    public ViewOrgActionTask(ArrayList arrayList){ this.list = arrayList; }
}
