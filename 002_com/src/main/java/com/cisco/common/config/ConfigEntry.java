package com.cisco.common.config;

public class ConfigEntry
{
}
