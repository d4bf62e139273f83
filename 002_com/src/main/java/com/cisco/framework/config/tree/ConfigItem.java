package com.cisco.framework.config.tree;

public class ConfigItem
{
}
