package com.cisco.pdm.gui.widgets;

import com.cisco.dmcommon.gui.widgets.PagedTable;

/**
 * A PagedTable under this package's name; adds nothing.
 */
public class SimpleWidget extends PagedTable
{

}
