package com.cisco.pdm.ui.components.table;

public class TableController
{
}
