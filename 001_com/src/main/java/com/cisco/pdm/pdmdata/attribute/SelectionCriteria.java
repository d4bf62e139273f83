/*
 * Holds a DAP rule's criteria as two child views of one holder: a free-text advanced view and a
 * basic view wrapping one ConditionGroup, combined by an AND or OR relation saved as the
 * viewsRelation attribute. Construction adds both children and records their positions, and the
 * accessors read them back by those positions. Parsing fills the children first, then the basic
 * view replaces its group with a normalized shape whose nesting differs for
 * SelectionCriteriaRecord, and serializing sets ConditionGroup.collapseSingleChild before writing.
 */
package com.cisco.pdm.pdmdata.attribute;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.xmlmodel.AbstractModel;
import com.cisco.pdm.pdmdata.xmlmodel.HolderModel;
import com.cisco.pdm.pdmdata.xmlmodel.ValueModel;
import org.jdom.Element;

/**
 *
 * A SelectionCriteria represents the condition(criteria) of an DAP rule, which reifies the basic and advanced views needed by the GUI.
 *
 */
public class SelectionCriteria extends HolderModel {

    /**
     * Relation between the basic and advanced views.
     */
    public enum ViewsRelation {
        AND, OR;

        @Override
        public String toString() {
            return name().toLowerCase();
        }

        /**
         * Matches the lowercase text, so "and" or "or"; anything else, including a missing
         * attribute, yields null.
         */
        static ViewsRelation fromString(String str) {
            for (ViewsRelation o : values())
                if (o.toString().equals(str)) return o;
            return null;
        }

    }

    static final String        CRITERIA_TAG            = "selectionCriteria";
    static final String        VIEWS_RELATION_TAG      = "viewsRelation";

    /**
     * Child positions returned by add3 in the constructor; the getters cast the child found at
     * these positions, so they must stay in step with the add order.
     */
    protected int              advancedViewIndex, basicViewIndex;
    protected ViewsRelation    relation                = ViewsRelation.AND;

    /**
     * Constructor for SelectionCriteria.
     *
     * @param owner
     */
    public SelectionCriteria(ConfigObject owner) {
        this(owner, CRITERIA_TAG);
    }

    SelectionCriteria(Element element) {
        this(CRITERIA_TAG, element);
    }

    SelectionCriteria(String tag) {
        this(null, tag);
    }

    SelectionCriteria(String tag, Element element) {
        this(tag);
        // The delegated constructor has already added both views, so parse has children to fill.
        parse(element);
    }

    SelectionCriteria(ConfigObject owner, String tag) {
        super(owner, tag);
        // The advanced view is added before the basic view, and both stored indices depend on this
        // order.
        advancedViewIndex = add3(new AdvancedView(this));
        basicViewIndex = add3(new BasicView(this));
    }

    // GETTERS AND SETTERS

    private ValueModel getAdvancedView() {
        return (ValueModel) get(advancedViewIndex);
    }

    /**
     *
     * @return the string representing the advanced view.
     */
    public String getAdvancedText() {
        return getAdvancedView().getValue();
    }

    /**
     *
     * @param text
     *            the advanced string of the condition group.
     */
    public void setAdvancedText(String text) {
        // Whitespace-only text is stored as null, e.g. "  " becomes null and " a " becomes "a".
        if (text != null) {
            text = text.trim();
            if (text.length() == 0) text = null;
        }
        getAdvancedView().setValue(text);
    }

    /**
     *
     * @return the condition model representing the basic view.
     */
    public ConditionGroup getBasicView() {
        return ((BasicView) get(basicViewIndex)).getView();
    }

    /**
     *
     * @param view
     *            the basic view of the condition.
     */
    public void setBasicView(ConditionGroup view) {
        ((BasicView) get(basicViewIndex)).setView(view);
    }

    /**
     *
     * @return the views relation between basic and advanced views.
     */
    public ViewsRelation getRelation() {
        return relation;
    }

    /**
     *
     *
     * @param relation
     *            the relation between views.
     */
    public void setRelation(ViewsRelation relation) {
        AbstractModel.requireNonNull(relation);
        if (!bothEqual(relation, this.relation)) {
            this.relation = relation;
            setModified();
        }
    }

    @Override
    public int hashCode() {
        return getObjectKey().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof SelectionCriteria)) return false;
        SelectionCriteria o = (SelectionCriteria) obj;
        // The relation is compared here; the children are compared by the holder's equals.
        if (!bothEqual(relation, o.relation)) return false;
        return super.equals(obj);
    }

    @Override
    public void parse(Element element) {
        super.parse(element);
        // A missing or unknown viewsRelation becomes null before it reaches setRelation's non-null
        // check.
        setRelation(ViewsRelation.fromString(element.getAttributeValue(VIEWS_RELATION_TAG)));
    }

    @Override
    public Element toElement() {
        // The flag is static, so it is shared by every ConditionGroup, including those serialized
        // beneath this holder.
        ConditionGroup.collapseSingleChild = true;
        Element rtn = super.toElement();
        rtn.setAttribute(VIEWS_RELATION_TAG, relation.toString());
        return rtn;
    }

    /**
     * Stores the advanced text; isEmpty4 returns false even when that text is null.
     */
    private static class AdvancedView extends ValueModel {
        static final String ADVANCED_VIEW_TAG = "advancedView";

        /**
         * Constructor for AdvancedView.
         *
         * @param owner
         */
        AdvancedView(SelectionCriteria owner) {
            super(owner, ADVANCED_VIEW_TAG);
        }

        /*
         * @see com.cisco.pdm.pdmdata.xmlmodel.ValueModel#isEmpty4()
         */
        @Override
        public boolean isEmpty4() {
            return false;
        }
    }

    /**
     * Inner rather than static, so normalize can test whether the enclosing criteria is a record.
     */
    private class BasicView extends HolderModel {
        static final String BASIC_VIEW_TAG = "basicView";

        private int         viewIndex;

        BasicView(SelectionCriteria owner) {
            super(owner, BASIC_VIEW_TAG);
            viewIndex = add3(new ConditionGroup());
        }

        ConditionGroup getView() {
            return (ConditionGroup) get(viewIndex);
        }

        void setView(ConditionGroup view) {
            // The new group takes the same slot, the old group loses its owner and the new one is
            // owned by this view; view must be non-null because its owner is set after the swap.
            final ConditionGroup old = getView();
            set(view, viewIndex);
            old.setOwner(null);
            view.setOwner(this);
        }

        /*
         * @see com.cisco.pdm.pdmdata.xmlmodel.AbstractModel#parse(org.jdom.Element)
         */
        @Override
        public void parse(Element element) {
            super.parse(element);
            // The group is first filled as read from the XML, then replaced by its normalized
            // form.
            setView(normalize(getView()));
        }

        /**
         * True only for a non-empty group whose every child is a SelectionAttribute with one
         * category.key, e.g. all endpoint.device.MAC; any other child or a second key returns
         * false.
         */
        private boolean isSameAttributeKey(ConfigObject element) {
            if (!(element instanceof ConditionGroup)) return false;
            if (((ConditionGroup) element).size5() == 0) return false;
            String firstKey = null;
            for (Object child : (ConditionGroup) element) {
                if (!(child instanceof SelectionAttribute)) return false;
                SelectionAttribute attr = (SelectionAttribute) child;
                if (firstKey == null) firstKey = attr.getCategory() + '.' + attr.getKey();
                else
                    if (!firstKey.equals(attr.getCategory() + '.' + attr.getKey())) return false;
            }
            return true;
        }

        /**
         * The same test for Condition children, comparing only category2, so their keys may
         * differ.
         */
        private boolean isSameConditionKey(ConfigObject element) {
            if (!(element instanceof ConditionGroup)) return false;
            if (((ConditionGroup) element).size5() == 0) return false;
            String firstKey = null;
            for (Object child : (ConditionGroup) element) {
                if (!(child instanceof Condition)) return false;
                Condition condition = (Condition) child;
                if (firstKey == null) firstKey = condition.getCategory2();
                else
                    if (!firstKey.equals(condition.getCategory2())) return false;
            }
            return true;
        }

        private ConditionGroup normalize(ConditionGroup view) {
            // toCriteria gives either a Condition or, in the else branch, a ConditionGroup; each
            // branch starts from an AND target.
            ConfigObject tmp = view.toCriteria();
            ConditionGroup target = new ConditionGroup();
            target.setOperator(ConditionGroup.MatchOperator.AND);
            if (tmp instanceof Condition) {
                // A record puts the condition directly under the AND target; a plain criteria
                // nests it one group deeper, giving AND(group(condition)).
                if (SelectionCriteria.this instanceof SelectionCriteriaRecord) target.add2(tmp);
                else {
                    ConditionGroup tmpGroup = new ConditionGroup();
                    tmpGroup.add2(tmp);
                    target.add2(tmpGroup);
                }
                return target;
            } else {
                if (isSameConditionKey(tmp)) {
                    // Here a record uses the converted group itself, keeping that group's own
                    // operator.
                    if (SelectionCriteria.this instanceof SelectionCriteriaRecord) target = (ConditionGroup) tmp;
                    else target.add2(tmp);
                    return target;
                } else {
                    if (isSameAttributeKey(tmp)) {
                        // Attributes sharing one key keep the original unconverted view, not tmp.
                        if (SelectionCriteria.this instanceof SelectionCriteriaRecord) target = view;
                        else target.add2(view);
                        return target;
                    } else {
                        // Mixed content: the target takes tmp's operator, groups and named
                        // references are kept as they are, and every other child gets its own
                        // one-member group, e.g. OR(a, g) becomes OR(group(a), g).
                        target.setOperator(((ConditionGroup) tmp).getOperator());
                        for (Object child : (ConditionGroup) tmp)
                            if ((child instanceof ConditionGroup) || (child instanceof NamedSelectionCriteria)) target.add2((ConfigObject) child);
                            else {
                                ConditionGroup tmpGroupe = new ConditionGroup();
                                tmpGroupe.add2((ConfigObject) child);
                                target.add2(tmpGroupe);
                            }
                        return target;
                    }
                }
            }
        }
    }
}
