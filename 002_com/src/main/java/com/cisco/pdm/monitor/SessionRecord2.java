/*
 * Plain record of six string fields; status starts empty and the others start null.
 */
package com.cisco.pdm.monitor;

class SessionRecord2
{
    public String name;
    public String type;
    public String address;
    public String mask;
    public String description;
    public String status;

    SessionRecord2()
    {
        status = "";
    }
}
