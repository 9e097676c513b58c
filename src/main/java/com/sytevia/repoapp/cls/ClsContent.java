/*
 * Holds one contact's name, phone and id, with a flag that starts false.
 */
package com.sytevia.repoapp.cls;

public
class ClsContent {
    public Boolean sendInv;
    public String cName;
    public String cPhone;
    public int id;

    public ClsContent ( String cName, String cPhone, int id ) {
        this.cName = cName;
        this.cPhone = cPhone;
        // Each new contact starts with sendInv false; it is a Boolean object, so code may also set
        // it to null.
        this.sendInv = false;
        this.id = id;
    }
}
