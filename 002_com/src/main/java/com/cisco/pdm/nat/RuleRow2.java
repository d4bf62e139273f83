/*
 * Adapts one NatRule to a JIDE grid row, giving each of six columns a value and a matching cell
 * class. Columns 1 to 3 read the source, destination and service from the rule's body, which must
 * be a TrafficMatch. Column 4 maps the rule type and its negation to a NatActions constant. Column
 * 5 returns the rule itself when it is a TimedRule.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.nat.AddressRef;
import com.cisco.pdm.pdmdata.rules.NatRule;
import com.cisco.pdm.pdmdata.nat.ServiceObject;
import com.cisco.pdm.pdmdata.rules.TimedRule;
import com.cisco.pdm.pdmdata.rules.TrafficMatch;
import com.jidesoft.grid.AbstractRow;

public class RuleRow2 extends AbstractRow
{
    public static final int COL_NO = 0;
    public static final int COL_ADDRESS = 1;
    public static final int COL_SERVICE = 2;
    public static final int COL_LOGGING = 3;
    public static final int COL_ACTION = 4;
    public static final int COL_TIME = 5;

    //================================================================
    NatRule ruleObject;
    /**
     * Shown as the column 0 text. Nothing in this class sets it, so it reads 0 until package code
     * assigns it.
     */
    int rowNumber;

    //================================================================
    public RuleRow2(NatRule ruleObject)
    {
        this.ruleObject = ruleObject;
    }

    //================================================================
    public RuleRow2 copy()
    {
        // The copy wraps a duplicated rule, so it does not share the rule object. Its rowNumber
        // starts at 0.
        return new RuleRow2((NatRule)ruleObject.duplicate());
    }

    //================================================================
    public int getRuleType()
    {
        return ruleObject.getRuleType();
    }

    //================================================================
    @Override
    public Class getCellClassAt(int col)
    {
        // The classes match what getValueAt returns: addresses for columns 1 and 2, a service for
        // 3, an action for 4, and TimedRule or String for 5, depending on the rule.
        if (col == 1 || col == 2)
        {
            return AddressRef.class;
        }
        if (col == 3)
        {
            return ServiceObject.class;
        }
        if (col == 4)
        {
            return NatActions.class;
        }
        if (col == 5)
        {
            if (ruleObject instanceof TimedRule)
            {
                return TimedRule.class;
            }
            return String.class;
        }
        else
        {
            return String.class;
        }
    }

    //================================================================
    @Override
    public Object getValueAt(int column)
    {
        if (column == COL_NO)
        {
            return String.valueOf(rowNumber);
        }
        if (column == COL_ADDRESS)
        {
            // Columns 1 to 3 cast the body to TrafficMatch and fail for any other body.
            // COL_LOGGING's cell is the rule's service.
            return ((TrafficMatch)
                ruleObject.getBody()).getSource();
        }
        if (column == COL_SERVICE)
        {
            return ((TrafficMatch)
                ruleObject.getBody()).getDestination();
        }
        if (column == COL_LOGGING)
        {
            return ((TrafficMatch)
                ruleObject.getBody()).getService();
        }
        if (column == COL_ACTION)
        {
            // Each of the five handled rule types maps to a forward constant, or to its negated
            // form when the rule is negated. Example: type 4096 negated gives STATIC_NEGATED. Any
            // other type gives NONE whatever the negation.
            int ruleType = ruleObject.getRuleType();
            boolean forward = !ruleObject.isNegated();
            if (ruleType == 2048)
            {
                return forward
                        ? NatActions.FORWARD
                        : NatActions.FORWARD_NEGATED;
            }
            if (ruleType == 16384)
            {
                return forward
                        ? NatActions.POLICY
                        : NatActions.POLICY_NEGATED;
            }
            if (ruleType == 32768)
            {
                return forward
                        ? NatActions.POLICY_VPN
                        : NatActions.POLICY_VPN_NEGATED;
            }
            if (ruleType == 4096)
            {
                return forward
                        ? NatActions.STATIC
                        : NatActions.STATIC_NEGATED;
            }
            if (ruleType == 8192)
            {
                return forward
                        ? NatActions.STATIC_VPN
                        : NatActions.STATIC_VPN_NEGATED;
            }
            return NatActions.NONE;
        }
        if (column == COL_TIME)
        {
            if (ruleObject instanceof TimedRule)
            {
                // The rule itself is returned so the cell's class is TimedRule. A rule without
                // timing gets an empty string instead.
                return ruleObject;
            }
            return "";
        }
        return "";
    }
}
