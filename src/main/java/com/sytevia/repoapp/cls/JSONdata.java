/*
 * Pairs a string key with a value turned into its string form.
 */
package com.sytevia.repoapp.cls;

public
class JSONdata {
    public String key;
    public String value;

    public
    JSONdata ( String k, Object v ) {
        this.key = k;
        // Concatenating with "" turns any object into text: 5 becomes "5", and null becomes
        // "null".
        this.value = "" + v;

    }
}
