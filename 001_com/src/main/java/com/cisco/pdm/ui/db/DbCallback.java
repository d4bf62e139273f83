/*
 * Marker type that adds nothing to the update-listener contract it extends.
 */
package com.cisco.pdm.ui.db;

public interface DbCallback extends com.cisco.ui.widgets.UpdateListener {

}
