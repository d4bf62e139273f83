/*
 * Callback contract with three notifications, attached, detached and changed, each passing the
 * affected ConfigObject and a RuleHolder.
 */
package com.cisco.pdm.pdmdata.model;

public interface ModelListener {
    void onAttached(ConfigObject model, RuleHolder rules);
    void onDetached(ConfigObject model, RuleHolder rules);
    void onChanged(ConfigObject model, RuleHolder rules);
}
