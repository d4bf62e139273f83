/*
 * Adds no members to Captioned. Implementers are marked only by this type.
 */
package com.cisco.pdm.ui.db;

import com.cisco.ui.widgets.Captioned;

public interface ReorderableItems extends Captioned
{

}
