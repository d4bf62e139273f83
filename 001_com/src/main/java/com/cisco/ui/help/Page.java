/*
 * Contract a PagePanel uses to create, open, validate, apply, cancel and close one dialog page.
 */
package com.cisco.ui.help;

import java.awt.Container;

public interface Page
{
    Container createContent();
    void onOpen();
    void onCancel();
    void onClose();
    void onUpdate();
    boolean applyChanges();
    boolean isValid();

    boolean isApplicable();
    boolean hasChanges();
    boolean isCancelable();

    PagePanel getPanel();
}
