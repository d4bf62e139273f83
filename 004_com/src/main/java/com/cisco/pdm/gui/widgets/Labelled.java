/*
 * Marker type that extends Validatable and declares nothing of its own.
 */
package com.cisco.pdm.gui.widgets;

import com.cisco.dmcommon.gui.widgets.Validatable;

public interface Labelled
    extends Validatable
{

}
