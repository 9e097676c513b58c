/*
 * Holds one feedback entry: its text in data, plus a category number and name.
 */
package com.sytevia.repoapp.DB;

public
class DBfeedback {
    public String catName;
    public String data;
    public int cat;

    /**
     * The txt argument is stored under data.
     */
    public DBfeedback ( String txt, int cat, String catName ) {
        this.data = txt;
        this.cat = cat;
        this.catName = catName;
    }

}
