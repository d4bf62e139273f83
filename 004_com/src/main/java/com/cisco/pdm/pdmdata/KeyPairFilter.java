/*
 * Returns null for null, empty, or text containing the key-pair hostname notice, otherwise the
 * text itself.
 */
package com.cisco.pdm.pdmdata;

class KeyPairFilter implements OutputFilter
{
    public String filter(String s)
    {
        if ((s==null) || (s.equals("")) || (s.indexOf("%Key pair with hostname")!=-1))
            return null;
        else
            return s;
    }

}
