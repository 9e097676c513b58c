/*
 * Holds a feedback text with its category number and name. When it is built, it reads the feedback
 * API keys and database names from string resources.
 */
package com.sytevia.repoapp.cls;

import android.content.Context;

import com.sytevia.repoapp.R;

public
class SendFeedBack {
    private Context context;
    private String DB_USER_NAME;
    private String FEEDBACK_API_KEY;
    private String FEEDBACK_API_SECRET;
    private String DB_NAME_TEXT;
    public String data;
    public int cat;
    public String catName;


    /**
     * context must be non-null with usable resources, since four strings are read from it before
     * the constructor returns; txt is stored as data.
     */
    public SendFeedBack ( Context context, String txt, int cat, String catName ) {
        this.context = context;
        this.data = txt;
        this.cat = cat;
        this.catName = catName;

        this.FEEDBACK_API_KEY = context.getResources( ).getString( R.string.FEEDBACK_API_KEY );
        this.FEEDBACK_API_SECRET = context.getResources( ).getString( R.string.FEEDBACK_API_SECRET );
        this.DB_NAME_TEXT = context.getResources( ).getString( R.string.FEEDBACK_DB_NAME );
        this.DB_USER_NAME = context.getResources( ).getString( R.string.DB_USER_NAME );
    }

}
