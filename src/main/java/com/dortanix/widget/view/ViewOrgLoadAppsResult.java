/*
 * Bridges LoadAppsResult to ViewOrg. When onListenApps delivers its two lists, both go in the same
 * order to ViewOrg.onLoadAppsCompleteV2.
 */
package com.dortanix.widget.view;

import com.dortanix.widget.utils.LoadAppsResult;

import java.util.ArrayList;

public final class ViewOrgLoadAppsResult implements LoadAppsResult {

    public final ViewOrg viewOrg;

    @Override
    public final void onListenApps(ArrayList arrayList, ArrayList arrayList2){ this.viewOrg.onLoadAppsCompleteV2(arrayList, arrayList2); }

    public ViewOrgLoadAppsResult(ViewOrg viewOrg){ this.viewOrg = viewOrg; }
}
