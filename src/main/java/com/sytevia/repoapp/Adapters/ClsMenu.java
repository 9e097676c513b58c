/*
 * Holds one MenuAdapter row: an icon drawable resource ID, a heading and a subtitle.
 */
package com.sytevia.repoapp.Adapters;

public class ClsMenu {
    int  menuIcon;
    String menuHead;
    String menuSub;

    public ClsMenu(int menuIcon, String menuHead, String menuSub) {
        this.menuIcon = menuIcon;
        this.menuHead = menuHead;
        this.menuSub = menuSub;
    }
}
