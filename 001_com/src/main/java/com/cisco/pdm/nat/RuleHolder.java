/*
 * A table row type that also exposes its access-list rule.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.jidesoft.grid.Row;

interface RuleHolder extends Row {
	ExtendedAccessList getRule();
}
