/*
 * Composite of conditions that combines its children with a match operator and an optional vendor,
 * and is read from and written to JDOM elements. Children are limited to selection attributes,
 * conditions, nested groups and named criteria. parse reads the children, then the matchPolicy and
 * vendor attributes. toElement may collapse a lone child condition into the output. toCriteria
 * turns the tree into criteria, swapping in a named criteria when EndpointParser recognises the
 * group.
 */
package com.cisco.pdm.pdmdata.attribute;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.xmlmodel.ChildFactory;
import com.cisco.pdm.pdmdata.xmlmodel.CompositeModel;
import com.cisco.pdm.pdmdata.xmlmodel.SyncableModel;

import org.jdom.Element;

public class ConditionGroup extends CompositeModel {
	static final String CONDITION_TAG = "condition";
	static final String MATCH_POLICY_TAG = "matchPolicy";
	static final String VENDOR_TAG = "vendor";
	
	/**
	 * A random id made fresh for each instance and not serialized. It serves as the object key, so
	 * two groups never share a key.
	 */
	protected transient UUID uuid = UUID.randomUUID();
	protected MatchOperator matchOperator = MatchOperator.OR;
    protected String vendorName = null;
    
    /**
     * Static flag shared by every instance. It controls whether toElement collapses a single child
     * condition.
     */
    public static boolean collapseSingleChild = true;

	public ConditionGroup() {
		this(null);
	}

	public ConditionGroup(ConfigObject owner) {
		this(owner, (String)null);
	}

	ConditionGroup(ConfigObject owner, String elementName) {
		super(owner, CONDITION_TAG, elementName);
	}
	
	private ConditionGroup(ConfigObject owner, Element element) {
		this(owner);
		parse(element);
	}

	public String getObjectKey() {
	    return uuid.toString();
	}

	public ConfigObject add2(ConfigObject object) {
		// Rejects unsupported child types with IllegalArgumentException before anything is stored.
		checkChildType(object);
		return super.add2(object);
	}
	
	public synchronized ConfigObject put2(String name, ConfigObject object) {
        checkChildType(object);
        return super.put2(name, object);
    }

	protected void checkChildType(ConfigObject object) {
		if (object instanceof SelectionAttribute
				|| object instanceof Condition
				|| object instanceof ConditionGroup
				|| object instanceof NamedSelectionCriteria)
			return;
		else
			throw new IllegalArgumentException("Try to add illegal condition.");
	}
	
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof ConditionGroup))
			return false;
		ConditionGroup cg = (ConditionGroup)o;
		// Groups are equal only if operator and vendor match, and then the composite contents
		// match as well.
		if (!bothEqual(matchOperator, cg.matchOperator))
			return false;
		if (!bothEqual(vendorName, cg.vendorName))
		    return false;
		return super.equals(o);
	}

	public MatchOperator getOperator() {
		return matchOperator;
	}

	public void setOperator(MatchOperator operator) {
		if (operator == null)
			throw new IllegalArgumentException("Operator cannot be null.");
		// Setting the current operator again leaves the modified state untouched.
		if (!operator.equals(matchOperator)) {
			matchOperator = operator;
			setModified();
		}
	}

	public enum MatchOperator {
		AND("match-all"), OR("match-any"), NOT("match-none");
		private String label;

		MatchOperator(String label) {
			this.label = label;
		}

		public String toString() {
			return label;
		}

		static MatchOperator fromLabel(String label) {
			for (MatchOperator e : values()) {
				if (e.toString().equals(label)) {
					return e;
				}
			}
			// Unknown or null labels give null.
			return null;
		}
	}

	public void parse(Element element) {
		super.parse(element);
		// A missing or unrecognised matchPolicy attribute makes fromLabel return null, so
		// setOperator throws IllegalArgumentException.
		this.setOperator(MatchOperator.fromLabel(element.getAttributeValue(MATCH_POLICY_TAG)));
		vendorName = element.getAttributeValue(VENDOR_TAG);
	}

	public SyncableModel createChild(Element element) {
		// The factory is chosen by element name, and an unlisted name finds no factory, which
		// throws NullPointerException here.
		return childFactories().get(element.getName()).createChild(element);
	}

	public Element toElement() {
		Element element = null;
		// With one child, a non-NOT operator and a child element named "condition", the child's
		// own element is emitted and no matchPolicy attribute is written. A vendor is still set on
		// that element.
		if (collapseSingleChild && size5() == 1 && matchOperator != MatchOperator.NOT) {
			SyncableModel child = (SyncableModel)(getObjects().toArray()[0]);
			if (CONDITION_TAG.equals(child.getElementName2()))
				element = child.toElement();
		}
		if (element == null) {
			element = super.toElement();
			element.setAttribute(MATCH_POLICY_TAG, matchOperator.toString());
		}
		if (!isEmptyString(vendorName))
			element.setAttribute(VENDOR_TAG, vendorName);
		return element;
	}

	protected Map<String, ChildFactory> childFactories() {
		// A new map is built on each call, with "attr", "namedSelectionCriteria" and "condition"
		// as the only tags.
		Map<String, ChildFactory> factories = new HashMap<String, ChildFactory>();
	    ChildFactory attributeFactory = new ChildFactory() {
            public SyncableModel createChild(Element element) {
                return AttributeFactory.factoryFor(element.getChildText("name")).createChild(element);
            }
	    };
	    ChildFactory namedCriteriaFactory = new ChildFactory() {
            public SyncableModel createChild(Element element) {
                return new NamedSelectionCriteria(ConditionGroup.this, element);
            }
	    };	    
	    ChildFactory conditionFactory = new ChildFactory() {
            public SyncableModel createChild(Element element) {
                return new ConditionGroup(ConditionGroup.this, element); 
            }
	    };
        factories.put("attr", attributeFactory);
        factories.put("namedSelectionCriteria", namedCriteriaFactory);
        factories.put(CONDITION_TAG, conditionFactory);
		return factories;
	}
	
	public ConfigObject toCriteria() {
		Condition condition = findNamedCriteria();
		if (condition != null)
			return condition;
		// The new group has no owner and no vendor. Nested groups are converted recursively, while
		// other children are added as the same objects.
		ConditionGroup cloned = new ConditionGroup();
		cloned.setOperator(matchOperator);
		for (Object child : this) {
			if (child instanceof ConditionGroup) {
				child = ((ConditionGroup)child).toCriteria();
			}
			cloned.add2((ConfigObject)child);
		}
		return cloned;
	}
	
	String getVendor() {
	    return vendorName;
	}

	private Condition findNamedCriteria() {
		return EndpointParser.match(this);
	}

    protected Map createMap() {
        // An insertion-ordered map, so toElement's first child is the first one added.
        return new LinkedHashMap();
    }
}
