/*
 * Supplies each column's value, cell class, editor and converter for a rule row built on the
 * inherited source and target objects, and writes cell edits back. Rows of kind 128 show blank,
 * non-editable text in the enabled, limit and logging columns. Other kinds get checkboxes and
 * number editors, with the limits bounded to 0..65535. The label, address and description columns
 * read from target when it is present. Static helpers write source, destination, service and
 * remarks onto a rule, while setRowAttribute writes flags and limits to source.
 */
package com.cisco.pdm.nat;

import com.cisco.gui.components.editors.NumberEditor;
import com.cisco.pdm.address.editor.DescriptionCellEditor;
import com.cisco.pdm.address.editor.InterfaceCellEditor;
import com.cisco.pdm.pdmdata.acl.NatRule4;
import com.cisco.table.editor.IntegerRangeContext;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.NatRule;
import com.cisco.pdm.pdmdata.acl.TrafficRule;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.CellSpan;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.validation.ValidationResult;

import java.util.List;

public class ServiceRuleTableModel extends BaseFilterView {
    public static final int COL_NUMBER = 0;
    public static final int COL_TYPE = 1;
    public static final int COL_SOURCE = 2;
    public static final int COL_DESTINATION = 3;
    public static final int COL_SERVICE = 4;
    public static final int COL_ACTION = 5;
    public static final int COL_PROTOCOL = 6;
    public static final int COL_PORT = 7;
    public static final int COL_ENABLED = 8;
    public static final int COL_LIMIT_CONN = 9;
    public static final int COL_LIMIT_RATE = 10;
    public static final int COL_LIMIT_BURST = 11;
    public static final int COL_LOGGING = 12;
    public static final int COL_DESCRIPTION = 13;

    /**
     * One shared 0..65535 range, used as the converter for all three limit columns.
     */
    static IntegerRangeContext PORT_RANGE_CONVERTER = new IntegerRangeContext(0, 65535);

    public ServiceRuleTableModel(NatRule4 rule, ExtendedAccessRule ace) {
        super(rule, ace);
    }

    /**
     * Starts from the source's kind and sets bit 0x10000000 for dynamic sources of kind 512 or
     * 256; for example, a dynamic kind 256 gives 0x10000100. Every other case returns the kind
     * unchanged.
     */
    public int getStateFlags() {
        int stateFlags = source.getKind();
        // dynamic identity and pool translations carry an extra flag bit
        if((stateFlags == 512 || stateFlags == 256) && source.isDynamic()) {
            stateFlags |= 0x10000000;
        }
        return stateFlags;
    }

    /**
     * Only columns 8 to 12 merge. The span starts at rowIndex minus the target's getIndex4() and
     * covers the source's row span, filled into outSpan in place. For example, rowIndex 7, index 2
     * and span 3 merge rows 5 to 7. A span of 1 or less, or any other column, returns null.
     */
    public CellSpan spanRowsAt(int rowIndex, int columnIndex, CellSpan outSpan) {
        if(columnIndex >= 8 && columnIndex <= 12) {
            int rowSpan = source.getRowSpan();
            if(rowSpan > 1) {
                outSpan.setRow(rowIndex - target.getIndex4());
                outSpan.setRowSpan(rowSpan);

                outSpan.setColumn(columnIndex);
                outSpan.setColumnSpan(1);
                return outSpan;
            }
        }
        return null;
    }


    /**
     * COL_DESCRIPTION gets the description editor only when there is a target; without one it
     * falls through to default and returns null. Columns not listed have no editor.
     */
    @Override
    public EditorContext getEditorContextAt(int columnIndex) {
        switch(columnIndex) {
            case COL_ACTION:
                return InterfaceCellEditor.CONTEXT;
            case COL_ENABLED:
            case COL_LOGGING:
                if(source.getKind() == 128)
                    return null;
                return BooleanCheckBoxCellEditor.CONTEXT;
            case COL_LIMIT_CONN:
            case COL_LIMIT_RATE:
            case COL_LIMIT_BURST:
                if(source.getKind() == 128)
                    return null;
                return NumberEditor.CONTEXT;
            case COL_DESCRIPTION:
                if(target != null) {
                    return DescriptionCellEditor.CONTEXT;
                }
            default:
                return null;
        }
    }

    /**
     * For kind 128, the enabled and logging columns report String, matching the empty strings
     * getValueAt returns there. Description is a List only when there is a target; otherwise it
     * falls through to String.
     */
    @Override
    public Class<?> getCellClassAt(int columnIndex) {
        switch(columnIndex) {
            case COL_TYPE:
                return RuleType.class;
            case COL_SOURCE:
                return AbstractNetworkObject.class;
            case COL_DESTINATION:
                return AbstractNetworkObject.class;
            case COL_SERVICE:
                return NetworkService.class;
            case COL_ACTION:
                return String.class;
            case COL_PROTOCOL:
                return AbstractNetworkObject.class;
            case COL_PORT:
                return NetworkService.class;
            case COL_ENABLED:
            case COL_LOGGING:
                if(source.getKind() == 128)
                    return String.class;
                return Boolean.class;
            case COL_DESCRIPTION:
                if(target != null) {
                    return List.class;
                }
            default:
                return String.class;
        }
    }

    /**
     * The limit columns get the 0..65535 converter except for kind 128, which breaks out to null
     * like every other column.
     */
    @Override
    public ConverterContext getConverterContextAt(int columnIndex) {
        switch(columnIndex) {
            case COL_LIMIT_CONN:
            case COL_LIMIT_RATE:
            case COL_LIMIT_BURST:
                if(source.getKind() == 128)
                    break;
                return PORT_RANGE_CONVERTER;
            default:
                break;
        }
        return null;
    }

    /**
     * Kind 128 takes permit or deny from the target, while kinds 512 and 256 take the source's
     * dynamic flag. A non-dynamic kind 256 source is cast to NatRule, and a pool size of 0 gives
     * NO_POOL. Any other kind yields null.
     */
    private RuleType getRuleTypeAt() {
        int kind = source.getKind();
        if(kind == 128) {
            if(target.isPermit()) return RuleType.STATIC_PERMIT;
            return RuleType.STATIC_DENY;
        } else if(kind == 512) {
            if(source.isDynamic()) return RuleType.IDENTITY_PERMIT;
            return RuleType.IDENTITY_DENY;
        } else if(kind == 256) {
            if(source.isDynamic()) return RuleType.DYNAMIC_POOL;
            NatRule poolTranslation = (NatRule) source;
            if(poolTranslation.getPoolSize() == 0) {
                return RuleType.NO_POOL;
            } else {
                return RuleType.STATIC_POOL;
            }
        }
        return null;
    }

    /**
     * Limits of 0 or below display as Unlimited; for example, a rate limit of 0 shows Unlimited
     * and 50 shows 50. Without a target, the source column shows the name of the source's value,
     * read as a TrafficRule. The service, protocol and port columns return null, and action breaks
     * out to the final empty string.
     */
    @Override
    public Object getValueAt(int columnIndex) {
        switch(columnIndex) {
            case COL_NUMBER:
                return String.valueOf(rowNumber);
            case COL_TYPE:
                return getRuleTypeAt();
            case COL_SOURCE:
                if(target != null) {
                    return target.getLabel();
                }
                TrafficRule ritem2 = (TrafficRule) source.getValue();
                return ritem2.getName();
            case COL_DESTINATION:
                if(target != null) {
                    return target.getAddress();
                } else {
                    return null;
                }
            case COL_SERVICE:
            case COL_PROTOCOL:
            case COL_PORT:
                return null;
            case COL_ACTION:
                break;
            case COL_ENABLED:
                if(source.getKind() == 128)
                    return "";
                return source.isEnabled() ? Boolean.TRUE : Boolean.FALSE;
            case COL_LIMIT_CONN:
                if(source.getKind() == 128)
                    return "";
                int connLimit = source.getConnLimit();
                return connLimit > 0 ? String.valueOf(connLimit) : "Unlimited";
            case COL_LIMIT_RATE:
                if(source.getKind() == 128)
                    return "";
                int rateLimit = source.getRateLimit();
                return rateLimit > 0 ? String.valueOf(rateLimit) : "Unlimited";
            case COL_LIMIT_BURST:
                if(source.getKind() == 128)
                    return "";
                int burstLimit = source.getBurstLimit();
                return burstLimit > 0 ? String.valueOf(burstLimit) : "Unlimited";
            case COL_LOGGING:
                if(source.getKind() == 128)
                    return "";
                return source.isLogging() ? Boolean.TRUE : Boolean.FALSE;
            case COL_DESCRIPTION:
                if(target != null) {
                    return target.getRemarks();
                }
                break;
        }
        return "";
    }


    public boolean isCellEditable2() {
        return true;
    }

    /**
     * Accepts every value for every column.
     */
    protected ValidationResult validateValue(int columnIndex, Object value) {
        return ValidationResult.OK;
    }

    /**
     * Applies the service-column write first. For the description column, a List value is then
     * stored as remarks, and any other type is ignored.
     */
    public static void setRowValue(ExtendedAccessRule model, Object aValue, int columnIndex) {
        setServiceValue(model, aValue, columnIndex);
        if(columnIndex == COL_DESCRIPTION) {
            if(aValue instanceof List) {
                model.setRemarks((List) aValue);
            }
        }
    }

    /**
     * Writes only when the value's type fits the column. The service column also accepts null,
     * which is passed on to setService. Other columns and mismatched types leave the model
     * unchanged.
     */
    public static void setServiceValue(TrafficRule model, Object aValue, int columnIndex) {
        if(columnIndex == COL_SOURCE && aValue instanceof AbstractNetworkObject) {
            model.setSource((AbstractNetworkObject) aValue);
        } else if(columnIndex == COL_DESTINATION && aValue instanceof AbstractNetworkObject) {
            model.setDestination((AbstractNetworkObject) aValue);
        } else if(columnIndex == COL_SERVICE && (aValue == null || aValue instanceof NetworkService)) {
            model.setService((NetworkService) aValue);
        }
    }

    /**
     * Limits must arrive as Integer and flags as Boolean; values of any other type, or other
     * columns, change nothing.
     */
    public void setRowAttribute(Object aValue, int columnIndex) {
        if(columnIndex == COL_ENABLED && aValue instanceof Boolean) {
            source.setEnabled((Boolean) aValue);
        } else if(columnIndex == COL_LIMIT_CONN && aValue instanceof Integer) {
            source.setConnLimit((Integer) aValue);
        } else if(columnIndex == COL_LIMIT_RATE && aValue instanceof Integer) {
            source.setRateLimit((Integer) aValue);
        } else if(columnIndex == COL_LIMIT_BURST && aValue instanceof Integer) {
            source.setBurstLimit((Integer) aValue);
        } else if(columnIndex == COL_LOGGING && aValue instanceof Boolean) {
            source.setLogging((Boolean) aValue);
        }
    }

}
