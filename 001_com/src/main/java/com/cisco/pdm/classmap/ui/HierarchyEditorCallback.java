/*
 * Receives notice of a changed criterion control or edited text string.
 */
package com.cisco.pdm.classmap.ui;

public interface HierarchyEditorCallback {
    public void onControlChanged(MatchCriterionEditor.CriterionControl lControl);
    public void onTextChanged(String lData);
}
