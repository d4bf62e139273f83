package com.cisco.schema;

import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import org.jdom.Element;

/**
 * An assertion (ei:assert) constraining an element, attribute, simple type or reference. Its
 * text is the constraint; its maxAccess attribute, when present, is the access mode it imposes
 * (read-only or read-replace). The constraint forms read are
 * <code>size(r,...)</code> (occurrences), <code>values(v|r,...)</code> (allowed values),
 * <code>strlen(r,...)</code> (text lengths) and <code>regex(expr)</code>, where each r is a
 * Range written "N", "N-M" or "N-*" (N or greater), optionally in brackets; any other constraint
 * (such as "ordered_by(user)") is kept only as text.
 */
public class AssertDef extends SchemaNode {

    private String constraint;
    private String maxAccess;
    private String regex;
    private Vector<Range> sizes = new Vector<Range>();
    private Vector<Range> values = new Vector<Range>();
    private Vector<Range> strlen = new Vector<Range>();

    public AssertDef(Element schemanode, SchemaNode parentNode) {
        super(schemanode, parentNode);
        maxAccess = schemanode.getAttributeValue("maxAccess");
        constraint = schemanode.getTextTrim();
        String arguments = argumentsOf("size");
        if (arguments != null)
            parseRanges(arguments, sizes, false);
        arguments = argumentsOf("values");
        if (arguments != null)
            parseRanges(arguments, values, true);
        arguments = argumentsOf("strlen");
        if (arguments != null)
            parseRanges(arguments, strlen, false);
        regex = argumentsOf("regex");
    }

    /**
     * The text between the parentheses when the constraint is <code>function(...)</code>, else
     * null.
     */
    private String argumentsOf(String function) {
        if (constraint != null && constraint.startsWith(function + "(") && constraint.endsWith(")"))
            return constraint.substring(function.length() + 1, constraint.length() - 1);
        return null;
    }

    /**
     * Reads a list of ranges separated by "," or "|". With literals allowed, an item that is not
     * numeric becomes a string Range.
     */
    private static void parseRanges(String text, Vector<Range> ranges, boolean literals) {
        StringTokenizer st = new StringTokenizer(text, ",|");
        while (st.hasMoreTokens()) {
            String item = st.nextToken().trim();
            if (item.startsWith("[") && item.endsWith("]"))
                item = item.substring(1, item.length() - 1).trim();
            if (item.length() == 0)
                continue;
            int dash = item.indexOf('-', 1);
            try {
                if (dash < 0) {
                    ranges.add(new Range(Integer.parseInt(item)));
                } else {
                    String lower = item.substring(0, dash).trim();
                    String upper = item.substring(dash + 1).trim();
                    if ("*".equals(upper)) {
                        Range r = new Range(Integer.parseInt(lower), Integer.MAX_VALUE);
                        r.setFlag(true);
                        ranges.add(r);
                    } else {
                        ranges.add(new Range(Integer.parseInt(lower), Integer.parseInt(upper)));
                    }
                }
            } catch (NumberFormatException nfe) {
                if (literals)
                    ranges.add(new Range(item));
            }
        }
    }

    /**
     * The size ranges of all the given assertions, in order.
     */
    public static Vector<Range> collectSizes(Vector<AssertDef> asserts) {
        Vector<Range> result = new Vector<Range>();
        for (Iterator<AssertDef> it = asserts.iterator(); it.hasNext();)
            result.addAll(it.next().getSizes());
        return result;
    }

    @Override
    public String format(int indent) {
        StringBuffer buff = new StringBuffer();
        buff.append(ConfigDocument.indent(indent) + "assert [" + constraint + "]");
        if (maxAccess != null)
            buff.append(" maxAccess [" + maxAccess + "]");
        buff.append("\n");
        return buff.toString();
    }

    public String getConstraint() {
        return constraint;
    }

    public String getMaxAccess() {
        return maxAccess;
    }

    public String getRegex() {
        return regex;
    }

    public Vector<Range> getSizes() {
        return sizes;
    }

    public Vector<Range> getValues() {
        return values;
    }

    public Vector<Range> getStrlen() {
        return strlen;
    }

    @Override
    public String getDisplayName() {
        return "assert";
    }

    @Override
    public String getTypeName() {
        return "assert";
    }
}
