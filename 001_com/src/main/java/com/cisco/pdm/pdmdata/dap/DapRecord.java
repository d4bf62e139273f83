/*
 * Models a DAP record row that is always named. It is stored in XML under a dapRecord element,
 * with its name in a nested dapName/value element, and is removed on the device by a clear command
 * that names the record.
 */
package com.cisco.pdm.pdmdata.dap;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.xmlmodel.TextElement;
import com.cisco.pdm.pdmdata.xmlmodel.XmlModel;

import java.util.Stack;
import java.util.Vector;

import org.jdom.Element;

/**
 * A model for a DAP policy row that is not associated with a Group Policy.
 *
 */
public class DapRecord extends PolicyRow {

    public DapRecord(ConfigObject parent) {
        super(parent, true);
        // Replaces the RowXml codec set by the PolicyRow field initializer; PolicyRow's parse and
        // toElement delegate to whatever codec is set here.
        codec = new DapRecordXml();
    }

    public DapRecord(ConfigObject parent, Element element) {
        this(parent);
        parse(element);
    }

    @Override
    public Object clone() {
        DapRecord that = (DapRecord) super.clone();
        // The codec is an inner instance bound to the object that created it, so the clone needs
        // its own; otherwise the copy would read and write the original's rowName.
        that.codec = that.new DapRecordXml();
        return that;
    }

    @Override
    public void generateDelete(Vector dest) {
        appendLine(dest, "clear config dynamic-access-policy-record " + rowName);
    }

    @Override
    public void generateDelta(ConfigObject other, Vector dest) {
        super.generateDelta(other, dest);
    }

    @Override
    public void generateDelta(ConfigObject other, Stack same, Vector dest) {
        generateDelta(other, dest);
    }

    protected class DapRecordXml implements XmlModel {

        static final String RECORD_TAG = "dapRecord";
        static final String DAP_NAME_TAG = "dapName";
        static final String VALUE_TAG = "value";

        @Override
        public String getElementName2() {
            return RECORD_TAG;
        }

        @Override
        public Element toElement() {
            Element element = toBaseElement();
            element.addContent(
                    new Element(DAP_NAME_TAG).addContent(new TextElement(VALUE_TAG, rowName)));
            return element;
        }

        @Override
        public void parse(Element element) {
            // Only rowName is read here; a missing dapName child makes getChild return null and
            // this line throw a NullPointerException.
            rowName = element.getChild(DAP_NAME_TAG).getChildTextTrim(VALUE_TAG);
        }
    }
}
