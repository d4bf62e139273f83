/*
 * Declares no members of its own; it only extends Refreshable.
 */
package com.cisco.pdm.gui.widgets;

import com.cisco.dmcommon.gui.widgets.Refreshable;

public interface DisplayWidget extends Refreshable
{
    
}
