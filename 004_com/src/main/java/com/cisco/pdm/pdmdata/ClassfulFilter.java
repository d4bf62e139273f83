/*
 * Output filter that turns null, empty or classful-redistribution notice text into null and passes
 * any other text through unchanged.
 */
package com.cisco.pdm.pdmdata;

class ClassfulFilter implements OutputFilter
{
    public String filter(String s)
    {
        if ((s==null) || (s.equals("")) || (s.startsWith("% Only classful networks will be redistributed")))
            return null;
        else
            return s;
    }

}
