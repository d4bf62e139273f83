package com.cisco.timezone;

public class ZoneInfo
{
}
