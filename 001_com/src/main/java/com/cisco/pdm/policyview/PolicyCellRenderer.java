/*
 * Renders cells exactly as ValueCellRenderer does and adds no behaviour of its own.
 */
package com.cisco.pdm.policyview;

import com.cisco.table.renderer.ValueCellRenderer;

public class PolicyCellRenderer extends ValueCellRenderer {
}
