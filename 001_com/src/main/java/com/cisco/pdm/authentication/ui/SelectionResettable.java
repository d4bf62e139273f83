package com.cisco.pdm.authentication.ui;

/**
 * A row editor whose entered value can be cleared: the pre-shared key field is emptied, the CA
 * certificate box is unchecked.
 */
public interface SelectionResettable {

    void clearSelection();

}
