package com.cisco.common.swing.panels;

public class BasePanel
{
}
