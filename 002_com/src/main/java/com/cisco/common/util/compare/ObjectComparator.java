package com.cisco.common.util.compare;

public class ObjectComparator
{
}
