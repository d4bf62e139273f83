/*
 * Table model for certificate-matching conditions: each row is a CertificateMapRule and the four
 * columns show its field, field component, operator and value. The static block registers one
 * String converter per context for the first three columns, and getConverterContextAt picks a
 * context by column so each column uses its own converter.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.crypto.CertificateMapRule;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverterManager;

class ConditionTableModel extends BoundTableModel {

    /**
     * Column indexes used as case labels below; they must stay in step with the four names given
     * to setColumnNames.
     */
    private final int FIELD_COLUMN = 0;
    private final int COMPONENT_COLUMN = 1;
    private final int OPERATOR_COLUMN = 2;
    private final int VALUE_COLUMN = 3;

    static {
        // Register the converters
        ObjectConverterManager.registerConverter(String.class,
                new CertMatchingFieldList(),
                CertMatchingFieldList.CONVERTER_CONTEXT);

        // The class registers these converters when it loads. Each is keyed by String plus its own
        // context, so the context returned for a column decides which converter handles that
        // column.
        ObjectConverterManager.registerConverter(String.class,
                new CertCriterionCombo(),
                CertCriterionCombo.CONVERTER_CONTEXT);

        ObjectConverterManager.registerConverter(String.class,
                new CertMatchingOperatorMap(),
                CertMatchingOperatorMap.converterContext);

    }

    ConditionTableModel() {
        super();
        setColumnNames("Field", "Component", "Operator", "Value ");
    }

    /**
     * The value column, and any index past it, returns null and so gets no column-specific
     * converter.
     */
    @Override
    public ConverterContext getConverterContextAt(int row, int col) {
        switch (col) {
            case FIELD_COLUMN:
                return CertMatchingFieldList.CONVERTER_CONTEXT;
            case COMPONENT_COLUMN:
                return CertCriterionCombo.CONVERTER_CONTEXT;
            case OPERATOR_COLUMN:
                return CertMatchingOperatorMap.converterContext;
        }
        return null;
    }

    @Override
    public Object getValueAt(int row, int col) {
        // Rows are expected to be CertificateMapRule objects; any other row type fails this cast.
        CertificateMapRule rule = (CertificateMapRule) getRowAt(row);

        switch (col) {
            case FIELD_COLUMN: // Field
                return rule.getField();
            case COMPONENT_COLUMN:
                return rule.getFieldComponent();
            case OPERATOR_COLUMN:
                return rule.getOperator();
            case VALUE_COLUMN:
                return rule.getValue();
            default:
                break;

        }

        // Reached only for a column index outside 0 to 3, which yields an empty cell.
        return "";
    }
}
