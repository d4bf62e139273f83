package com.cisco.common.ui.monitor;

public class MonitorPanel
{
}
