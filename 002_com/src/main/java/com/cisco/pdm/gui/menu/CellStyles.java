package com.cisco.pdm.gui.menu;

public class CellStyles
{
}
