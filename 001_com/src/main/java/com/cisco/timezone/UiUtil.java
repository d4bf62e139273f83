package com.cisco.timezone;

public class UiUtil
{
}
