/*
 * Keeps a piece of text together with the Context it came with.
 */
package com.sytevia.repoapp.cls;

import android.content.Context;

import java.util.List;

public
class LangTrans {
    static final String TAG = "trans lang";
    private List< String > transList;
    Context context;
    String myText = "";

    public LangTrans ( Context context, String s ) {
        // myText starts as "" and is replaced here by s.
        this.myText = s;
        this.context = context;
    }
}
