/*
 * Wraps a sensor's signature-definition settings as a ParamGroup tree. parse rebuilds the tree
 * from the working root of the "signatureDefinition" component, copying each top-level member
 * except signatures and variables. describe validates the tree and appends the formatted errors,
 * and clone and equals work on the tree element by element. The object's root must be a Sensor.
 */
package com.cisco.idscommon.data.signature;

import com.cisco.dmcommon.data.model.InputValidator;
import com.cisco.idscommon.config.ConfigManager;
import com.cisco.idscommon.config.ConfigUtil;
import com.cisco.idscommon.config.SchemaItem;
import com.cisco.idscommon.config.StructData;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.base.IDSObject;
import com.cisco.idscommon.data.sigConfig.NamedConfigObject;
import com.cisco.idscommon.data.sigConfig.ParamGroup;
import com.cisco.idscommon.data.sigConfig.signature.SigConfigCloner;

import java.util.Iterator;
import java.util.Vector;

public class SignatureObject extends IDSObject {
    /**
     * The constructor always sets this to a SigConfigCloner; parse and describe cast to that
     * class, so a replacement must keep the type.
     */
    protected ParamGroup sigConfig = null;

    public SignatureObject(IDSObject parent) {
        super(parent);
        this.sigConfig = new SigConfigCloner(this);
    }

    public ParamGroup getSigConfig() {
        return this.sigConfig;
    }

    public void parse() throws Exception {
        SigConfigCloner root = (SigConfigCloner) this.sigConfig;
        root.clear2();
        // getRoot must return a Sensor, otherwise the cast throws ClassCastException.
        Sensor s = (Sensor) this.getRoot();
        ConfigManager cm = s.getComponentIdconf("signatureDefinition");
        // A sensor without this component makes parse throw IllegalArgumentException with no
        // message.
        if (cm == null) {
            throw new IllegalArgumentException();
        } else {
            SchemaItem x = cm.getWorkingRoot();
            // A missing or non-struct working root ends parse quietly, with nothing copied.
            if (x == null || !(x instanceof StructData)) {
                return;
            }
            Iterator it = ((StructData) x).iterateMembers();
            while (it.hasNext()) {
                SchemaItem member = (SchemaItem) it.next();
                // Only these two members are skipped. Each other top-level member is copied under
                // the root with the flag set to true.
                if (!member.getName().equals("signatures")
                        && !member.getName().equals("variables")) {
                    root.copyNode(root, member, true);
                }
            }
            return;
        }
    }

    public void describe(StringBuffer buff) throws Exception {
        Vector errors = new Vector();
        SigConfigCloner root = (SigConfigCloner) this.sigConfig;
        // Errors are collected in a fresh vector, so text from earlier calls never carries over.
        root.validateValues(root, errors);
        String errText = ConfigUtil.formatErrors(errors);
        buff.append(errText);
    }

    public void generateDelta(IDSObject baseline) {
    }

    public void generateDelete() {
    }

    public Object clone() {
        SignatureObject obj = (SignatureObject) super.clone();
        // The copied tree is re-parented so it points at the new object, not at the one it was
        // cloned from.
        obj.sigConfig = (ParamGroup) this.sigConfig.clone();
        obj.sigConfig.setParent2(obj);
        return obj;
    }

    public boolean equals(Object o) {
        if (o == null || !(o instanceof SignatureObject)) {
            return false;
        } else if (!super.equals(o)) {
            return false;
        } else {
            SignatureObject sig = (SignatureObject) o;
            // The sizes are compared first so the loop can index both trees. The elements are then
            // compared pairwise, in order, with objectsEqual.
            if (this.sigConfig.size() != sig.sigConfig.size()) {
                return false;
            } else {
                int n = this.sigConfig.size();

                for (int i = 0; i < n; ++i) {
                    if (!InputValidator.objectsEqual(this.sigConfig.elementAt(i), sig.sigConfig.elementAt(i))) {
                        return false;
                    }
                }

                return true;
            }
        }
    }
}
