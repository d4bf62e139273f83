package com.cisco.pdm.gui.monitor;

/**
 * Placeholder class without members.
 */
public class UnusedPanel
{
}
