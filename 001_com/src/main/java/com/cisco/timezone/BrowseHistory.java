package com.cisco.timezone;

public class BrowseHistory
{
}
