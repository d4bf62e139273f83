/*
 * A grid row for a NAT rule, held in the inherited cryptoMap field, together with an optional
 * access-rule selector. The rule's flags choose how each cell behaves. Flag 128 yields an
 * exemption row whose setting columns are blank and have no editors, while 256 and 512 are the
 * dynamic and static NAT kinds. The enabled-through-logging columns merge vertically when the rule
 * covers several objects. The static apply methods write edited address and service cells back
 * onto a traffic or access rule, while applySettingValue writes the setting columns onto the NAT
 * rule itself.
 */
package com.cisco.pdm.nat;

import com.cisco.table.editor.IntegerRangeCellEditor;
import com.cisco.table.editor.IntegerRangeContext;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.NatRule;
import com.cisco.pdm.pdmdata.acl.NatRule4;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.pdmdata.acl.TrafficRule;
import com.cisco.pdm.address.editor.DescriptionCellEditor;
import com.cisco.pdm.address.editor.InterfaceCellEditor;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.CellSpan;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.validation.ValidationResult;

import java.util.List;

public class PolicyTableModel extends AbstractCryptoRow {
    public static final int NAME_COLUMN = 0;

    public static final int STATE_COLUMN = 1;

    public static final int SOURCE_COLUMN = 2;

    public static final int DESTINATION_COLUMN = 3;

    public static final int SERVICE_COLUMN = 4;

    public static final int DESCRIPTION_COLUMN = 5;

    public static final int PROFILE_COLUMN = 6;

    public static final int POLICY_COLUMN = 7;

    public static final int ENABLED_COLUMN = 8;

    public static final int TIMEOUT_COLUMN = 9;

    public static final int IDLE_TIMEOUT_COLUMN = 10;

    public static final int LIMIT_COLUMN = 11;

    public static final int LOGGING_COLUMN = 12;

    public static final int TAGS_COLUMN = 13;

    /**
     * Limits integer edits in the timeout, idle-timeout and limit columns to 0 through 65535.
     */
    static IntegerRangeContext portRangeContext = new IntegerRangeContext(0, 65535);

    public PolicyTableModel(NatRule4 rule, ExtendedAccessRule flags) {
        super(rule, flags);
    }

    public int getFlagBits() {
        int bits = cryptoMap.getFlags();
        // Static or dynamic NAT with multiple sources adds bit 0x10000000 to the flags, so 256
        // becomes 0x10000100.
        if ((bits == 512 || bits == 256) && cryptoMap.isMultiSource()) {
            bits |= 0x10000000;
        }
        return bits;
    }

    public CellSpan spanAt(int row, int column, CellSpan result) {
        // The span starts at this row minus the selector's index and covers one row per object.
        // For example, row 7 with index 2 and three objects spans rows 5 to 7. A null return
        // leaves the cell unspanned.
        if (column >= ENABLED_COLUMN && column <= LOGGING_COLUMN) {
            int objCount = cryptoMap.getObjectCount();
            if (objCount > 1 && selector != null) {
                result.setRow(row - selector.getIndex4());
                result.setRowSpan(objCount);
                result.setColumn(column);
                result.setColumnSpan(1);
                return result;
            }
        }
        return null;
    }

    @Override
    public EditorContext getEditorContextAt(int column) {
        // The setting columns get editors only when the flags are not 128, which matches the empty
        // strings getValueAt returns for exemption rows.
        if (column == DESCRIPTION_COLUMN) {
            return InterfaceCellEditor.interfaceContext;
        }
        else if ((column == ENABLED_COLUMN || column == LOGGING_COLUMN) && cryptoMap.getFlags() != 128) {
            return BooleanCheckBoxCellEditor.CONTEXT;
        }
        else if ((column == TIMEOUT_COLUMN || column == IDLE_TIMEOUT_COLUMN || column == LIMIT_COLUMN)
                && cryptoMap.getFlags() != 128) {
            return IntegerRangeCellEditor.INTEGER_CONTEXT;
        }
        else if (column == TAGS_COLUMN && selector != null) {
            return DescriptionCellEditor.descriptionContext;
        }

        return null;
    }

    @Override
    public Class<?> getCellClassAt(int column) {
        if (column == STATE_COLUMN) {
            return RuleType.class;
        }
        else if (column == SOURCE_COLUMN) {
            return AbstractNetworkObject.class;
        }
        else if (column == DESTINATION_COLUMN) {
            return AbstractNetworkObject.class;
        }
        else if (column == SERVICE_COLUMN) {
            return NetworkService.class;
        }
        else if (column == DESCRIPTION_COLUMN) {
            return String.class;
        }
        else if (column == PROFILE_COLUMN) {
            return AbstractNetworkObject.class;
        }
        else if (column == POLICY_COLUMN) {
            return NetworkService.class;
        }
        else if ((column == ENABLED_COLUMN || column == LOGGING_COLUMN) && cryptoMap.getFlags() != 128) {
            return Boolean.class;
        }
        else if (column == TAGS_COLUMN && selector != null) {
            return List.class;
        }
        else {
            return String.class;
        }
    }

    @Override
    public ConverterContext getConverterContextAt(int column) {
        if ((column == TIMEOUT_COLUMN || column == IDLE_TIMEOUT_COLUMN || column == LIMIT_COLUMN)
                && cryptoMap.getFlags() != 128) {
            return portRangeContext;
        }
        return null;
    }

    private RuleType getStateValue() {
        int flags = cryptoMap.getFlags();
        if (flags == 128) {
            return selector.isPermit() ? RuleType.NAT_EXEMPT : RuleType.NO_NAT_EXEMPT;
        }
        else if (flags == 512) {
            return cryptoMap.isMultiSource() ? RuleType.STATIC_POLICY_NAT : RuleType.STATIC_NAT;
        }
        else if (flags == 256) {
            if (cryptoMap.isMultiSource()) {
                return RuleType.DYNAMIC_POLICY_NAT;
            }
            else if (((NatRule) cryptoMap).getNatId() == 0L) {
                return RuleType.IDENTITY_NAT;
            }
            else {
                return RuleType.DYNAMIC_NAT;
            }
        }
        else {
            // Flags other than 128, 256 and 512 leave the state cell empty.
            return null;
        }
    }

    @Override
    public Object getValueAt(int column) {
        if (column == NAME_COLUMN) {
            // The name column shows the row's depth.
            return String.valueOf(depth);
        }
        else if (column == STATE_COLUMN) {
            return getStateValue();
        }
        else if (column == SOURCE_COLUMN) {
            if (selector != null) {
                return selector.getSource();
            }
            else {
                // Without a selector, the source comes from the NAT rule's owned object, which
                // must be a TrafficRule.
                return ((TrafficRule) cryptoMap.getOwnedObject()).getSource();
            }
        }
        else if (column == DESTINATION_COLUMN) {
            if (selector != null) {
                return selector.getDestination();
            }
            else {
                return null;
            }
        }
        else if (column == SERVICE_COLUMN) {
            // The service, profile and policy columns always show nothing.
            return null;
        }
        else if (column == PROFILE_COLUMN) {
            return null;
        }
        else if (column == POLICY_COLUMN) {
            return null;
        }
        else if (column == ENABLED_COLUMN) {
            if (cryptoMap.getFlags() != 128) {
                return cryptoMap.isDnsRewrite() ? Boolean.TRUE : Boolean.FALSE;
            }
            return "";
        }
        else if (column == TIMEOUT_COLUMN) {
            if (cryptoMap.getFlags() != 128) {
                int value = cryptoMap.getProtocol();
                // Zero or a negative value shows as "Unlimited", so 0 gives "Unlimited" and 300
                // gives "300".
                return value > 0 ? String.valueOf(value) : "Unlimited";
            }
            return "";
        }
        else if (column == IDLE_TIMEOUT_COLUMN) {
            if (cryptoMap.getFlags() != 128) {
                int value = cryptoMap.getPort();
                return value > 0 ? String.valueOf(value) : "Unlimited";
            }
            return "";
        }
        else if (column == LIMIT_COLUMN) {
            if (cryptoMap.getFlags() != 128) {
                int value = cryptoMap.getMaxConns();
                return value > 0 ? String.valueOf(value) : "Unlimited";
            }
            return "";
        }
        else if (column == LOGGING_COLUMN) {
            if (cryptoMap.getFlags() != 128) {
                // The logging column reflects the rule's enabled state.
                return cryptoMap.isEnabled() ? Boolean.TRUE : Boolean.FALSE;
            }
            return "";
        }
        else if (column == TAGS_COLUMN) {
            if (selector != null) {
                return selector.getRemarks();
            }
            return "";
        }
        else {
            return "";
        }
    }

    public boolean isSelectable() {
        return true;
    }

    /**
     * The columns shared with traffic rules are applied first, and then the remarks list, which
     * only access rules take.
     */
    public static void applyDetailValue(ExtendedAccessRule row, Object value, int column) {
        applyRowValue(row, value, column);
        if (column == TAGS_COLUMN) {
            if (value instanceof List) {
                row.setRemarks((List) value);
            }
        }
    }

    public static void applyRowValue(TrafficRule row, Object value, int column) {
        if (column == SOURCE_COLUMN) {
            if (value instanceof AbstractNetworkObject) {
                row.setSource((AbstractNetworkObject) value);
            }
        }
        else if (column == DESTINATION_COLUMN) {
            if (value instanceof AbstractNetworkObject) {
                row.setDestination((AbstractNetworkObject) value);
            }
        }
        else if (column == SERVICE_COLUMN) {
            // Null is accepted so the service can be cleared, and the service column is stored as
            // the source port.
            if (value == null || value instanceof NetworkService) {
                row.setSourcePort((NetworkService) value);
            }
        }
    }

    /**
     * Values of the wrong type are ignored. The timeout and idle-timeout columns map onto
     * setProtocol and setPort, mirroring the getters used in getValueAt.
     */
    public void applySettingValue(Object value, int column) {
        if (column == ENABLED_COLUMN) {
            if (value instanceof Boolean) {
                cryptoMap.setDnsRewrite((Boolean) value);
            }
        }
        else if (column == TIMEOUT_COLUMN) {
            if (value instanceof Integer) {
                cryptoMap.setProtocol((Integer) value);
            }
        }
        else if (column == IDLE_TIMEOUT_COLUMN) {
            if (value instanceof Integer) {
                cryptoMap.setPort((Integer) value);
            }
        }
        else if (column == LIMIT_COLUMN) {
            if (value instanceof Integer) {
                cryptoMap.setMaxConns((Integer) value);
            }
        }
        else if (column == LOGGING_COLUMN) {
            if (value instanceof Boolean) {
                cryptoMap.setEnabled4((Boolean) value);
            }
        }
    }

    /**
     * Every value is accepted, whatever the column.
     */
    protected ValidationResult validateValue(int column, Object value) {
        return ValidationResult.OK;
    }
}
