package com.cisco.pdm.ospf;

/**
 * A table cell holding an OSPF id (process, area or router id) as typed, either a number or a
 * dotted IPv4 address. AbstractOspfPanel registers the comparator that sorts these cells by value.
 */
final class OspfIdValue
{
    private final String id;

    OspfIdValue(String id)
    {
        this.id = id;
    }

    @Override
    public String toString()
    {
        return id;
    }
}
