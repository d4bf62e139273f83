package com.cisco.monitor.events;

/**
 * A line made of a key and a value separated by the first space.
 */
class ResponseLine
{
    private String value = "";
    private String status = "";
    private String key = "";

    /**
     * Splits at the first space, so "KEY some value" gives key "KEY" and value "some value". A
     * line without a space makes substring throw.
     */
    public void parseLine(String line)
    {
        int idx = line.indexOf(' ');
        this.key = line.substring(0, idx);
        this.value = line.substring(idx + 1, line.length());
    }

    public void setStatus(String value){status = value;}
    public void setKey(String key){this.key = key;}

    public String getValue(){return this.value;}
    public String getStatus(){return status;}
    public String getKey(){return key;}
}
