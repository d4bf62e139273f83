package com.cisco.common.config.owner;

public class ConfigOwner
{
}
