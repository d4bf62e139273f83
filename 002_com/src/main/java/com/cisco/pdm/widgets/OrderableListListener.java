package com.cisco.pdm.widgets;

import com.cisco.common.ui.widgets.ListListener;

/**
 * Declares no members beyond those of ListListener.
 */
public interface OrderableListListener extends ListListener {
}
