package com.cisco.idscommon.config;

/**
 * Three strings kept together, e.g. an account's name, role and status as
 * ConfigUtil.parseAccountStatus returns them.
 */
public class ValueTriple
{
    public String firstValue;
    public String secondValue;
    public String thirdValue;

    public ValueTriple(String firstValue, String secondValue, String thirdValue)
    {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
    }
}
