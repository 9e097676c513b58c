/*
 * Holds one entry's name, icon and sort order. One constructor instead keeps a Context and calls
 * getData.
 */
package com.sytevia.repoapp.cls;

import android.content.Context;

import java.util.List;

public
class GovData {
    /**
     * Static, so one list is shared by every instance; it starts null.
     */
    protected static List< GovData > myGov;
    private boolean isloading = true;
    private Context context;
    public String govIcon;
    public String govName;
    public int order;

    public GovData ( ) {
    }

    public GovData ( Context context ) {
        this.context = context;
        // context is stored first, so it is already set when getData runs.
        getData( );
    }

    public GovData ( String govName, int order, String govIcon ) {
        // The name is padded with one space on each side: "Tax" becomes " Tax ".
        this.govName = " " + govName + " ";
        this.govIcon = govIcon;
        this.order = order;

    }

    public void getData ( ) {
    }


}
