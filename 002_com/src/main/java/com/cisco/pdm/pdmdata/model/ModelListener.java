package com.cisco.pdm.pdmdata.model;

/**
 * Receives attach, detach and change events that pair a model object with a RuleHolder.
 */
public interface ModelListener {
    void onAttached(AbstractDMObject model, RuleHolder rules);
    void onDetached(AbstractDMObject model, RuleHolder rules);
    void onChanged(AbstractDMObject model, RuleHolder rules);
}
