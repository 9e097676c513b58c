/*
 * Holds a feedback text with the moment it was made, in epoch milliseconds.
 */
package com.sytevia.repoapp.cls;

public
class FeedBack {
    public String feedback;
    public long feedBackMili;

    /**
     * Leaves feedback null and feedBackMili at 0.
     */
    public FeedBack ( ) {
    }

    public FeedBack ( String s ) {
        this.feedback = s;
        this.feedBackMili = System.currentTimeMillis( );
    }

}
