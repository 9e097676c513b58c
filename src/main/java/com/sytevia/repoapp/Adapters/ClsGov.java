/*
 * Holds one GovAdapter row: an icon drawable resource ID, a heading and a subtitle.
 */
package com.sytevia.repoapp.Adapters;

public class ClsGov {
    int  authIcon;
    public String authHead;
    String authSub;

    public ClsGov(int authIcon, String authHead, String authSub) {
        this.authIcon = authIcon;
        this.authHead = authHead;
        this.authSub = authSub;
    }
}
