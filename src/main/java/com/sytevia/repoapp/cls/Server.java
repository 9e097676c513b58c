/*
 * Describes one server by name, address, four region fields and an active flag, all public.
 */
package com.sytevia.repoapp.cls;

public
class Server {
    public String regionP1;
    public String regionP2;
    public String regionP3;
    public String regionP4;
    public String serverIp;
    public String serverName;
    /**
     * With no constructor, each string starts null and serverActive starts false.
     */
    public boolean serverActive;
}
