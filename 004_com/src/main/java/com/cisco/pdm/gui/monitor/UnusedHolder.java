package com.cisco.pdm.gui.monitor;

/**
 * Placeholder class without members.
 */
public final class UnusedHolder
{
}
