package com.cisco.common.util;

public class OptionMap
{
}
