package com.cisco.pdm.ui.db.table;

public class TablePanelController
{
}
