/*
 * Output filter returning null for null, empty, or text that contains the key-exchange notice, and
 * the text unchanged otherwise.
 */
package com.cisco.pdm.pdmdata;

class KeyExchangeFilter implements OutputFilter
{
    public String filter(String s)
    {
        if ((s==null) || (s.equals("")) || (s.indexOf("Key exchange is now based on")!=-1))
            return null;
        else
            return s;
    }

}
