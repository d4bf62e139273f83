package com.cisco.idscommon.config;

import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

import org.jdom.Element;

/**
 * Union instance: holds a single item, the member of the one choice selected out of the items its
 * typedef declares. getTypeDef() must return a DefaultChoiceSetting, whose default names the
 * choice used when the configuration selects none. Adding a member replaces the one held; a
 * switch that must be written as a delete of the old choice removes it first with isVisible, and
 * the edit request puts that delete back next to the new member (a member marked "delete" is
 * added without replacing anything).
 */
public class UnionData extends SchemaItem implements ItemCheck
{
    Vector  items = new Vector();
    /**
     * Name of the selected choice.
     */
    String  selectedName = null;
    /**
     * True while the selection is the typedef default and not one read or added.
     */
    boolean usingDefault = false;

    UnionData(Element elem, ConfigManager context, String typeKey) throws Exception
    {
        super(elem, context, typeKey);

        DefaultChoiceSetting choices = (DefaultChoiceSetting)getTypeDef();
        List children = elem.getChildren();
        for (Iterator i = children.iterator(); i.hasNext();)
        {
            Element child = (Element)i.next();
            String name = child.getAttributeValue("name");
            ValueEntry entry = (name == null ? null : choices.getItem(name));
            if (entry == null)
                throw createError("Unable to find choice name [" + name + "]");

            SchemaItem parsed = SchemaItem.create(child, context, entry.getType());
            ConfigUtil.applyEdit(parsed, entry);
            items.add(parsed);
            selectedName = parsed.getName();
        }

        // Nothing selected in the XML: the typedef default is used.
        if (items.isEmpty())
        {
            selectedName = choices.getDefaultValue();
            usingDefault = true;
            if (context.isEnabled())
                applyDefaultSelection();
        }
    }

    public UnionData(ConfigManager context, BaseType type, String name) throws Exception
    {
        super(context, type.getTypeName(), name);
        selectedName = ((DefaultChoiceSetting)type).getDefaultValue();
        usingDefault = true;
        // As with a struct, members are built only while the context is enabled.
        if (context.isEnabled())
            applyDefaultSelection();
    }

    /**
     * Replaces the members by a fresh member of the selected choice, built from its typedef. With
     * no selected name, or one the typedef does not list, the union is left empty.
     */
    public void applyDefaultSelection()
    {
        items.clear();
        usingDefault = true;
        if (selectedName == null)
            return;
        ValueEntry entry = ((ChoiceSetting)getTypeDef()).getItem(selectedName);
        if (entry == null)
            return;
        SchemaItem member = createFromType(context.getTypedefDocument().getTypedef(entry.getType()),
                entry.getName(), context);
        if (member == null)
            return;
        ConfigUtil.applyEdit(member, entry);
        member.parent = this;
        member.linkChildren();
        items.add(member);
    }

    /**
     * The member of the selected choice, or the first member when none carries the selected
     * name; null for an empty union.
     */
    public SchemaItem getSingleItem()
    {
        SchemaItem item = findType(selectedName);
        if (item == null && !items.isEmpty())
            item = (SchemaItem)items.firstElement();
        return item;
    }

    /**
     * The member this union holds in the default configuration, or null.
     */
    public SchemaItem getDefaultSingleItem()
    {
        SchemaItem def = ConfigUtil.findNode(context.getDefaultRoot(), getXPath());
        return (def instanceof UnionData ? ((UnionData)def).getSingleItem() : null);
    }

    /**
     * Display name to choice name, for every choice of the typedef.
     */
    public TreeMap getChoiceMap()
    {
        TreeMap map = new TreeMap();
        for (Iterator i = ((ChoiceSetting)getTypeDef()).getItemIterator(); i.hasNext();)
        {
            ValueEntry entry = (ValueEntry)i.next();
            map.put(entry.getDisplayName(), entry.getName());
        }
        return map;
    }

    public String getSelectedName()
    {
        return selectedName;
    }

    public void setSelectedName(String selectedName)
    {
        this.selectedName = selectedName;
    }

    /**
     * A new member for the named choice, built from the typedef. It is not added: isDeletable or
     * applyFlag adds it.
     */
    public SchemaItem createItem(String choiceName) throws Exception
    {
        ValueEntry entry = ((ChoiceSetting)getTypeDef()).getItem(choiceName);
        if (entry == null)
            throw createError("Unable to find choice name [" + choiceName + "]");
        BaseType type = context.getTypedefDocument().getTypedef(entry.getType());
        if (type == null)
            throw createError("Unable to find a typedef for type [" + entry.getType() + "].");
        SchemaItem member = createFromType(type, entry.getName(), context);
        if (member == null)
            throw createError("Unable to create choice [" + choiceName + "]");
        ConfigUtil.applyEdit(member, entry);
        return member;
    }

    public Element toXml(boolean full)
    {
        Element result = null;
        if (full || checked || action != null)
        {
            result = new Element("union", context.getConfigNamespaceUri());

            // Unions inside list or map entries are written without a name attribute.
            boolean nameNeeded = true;
            if (parent != null
                && (parent instanceof ListElement.ListEntry || parent instanceof MapData.MapEntry))
                nameNeeded = false;

            if ("restoreDefault".equals(action))
            {
                if (checked)
                    setAction("merge");
                else
                    setAction("delete");
            }

            if (nameNeeded)
                result.setAttribute("name", name);
            if (action != null)
                result.setAttribute("editOp", action);
            writeTo(result);

            if (!"delete".equals(action))
            {
                for (Iterator ii = items.iterator(); ii.hasNext();)
                {
                    Element write = ((SchemaItem)ii.next()).toXml(full);
                    if (write != null)
                        result.addContent(write);
                }
            }
        }
        return result;
    }

    /**
     * Every member must be a choice of the typedef, parented to this union, and at most one of
     * them may be other than a pending delete.
     */
    public boolean validate(Vector errors)
    {
        ChoiceSetting choices = (ChoiceSetting)getTypeDef();
        int selected = 0;
        for (Iterator ii = items.iterator(); ii.hasNext();)
        {
            try
            {
                SchemaItem item = (SchemaItem)ii.next();
                if (choices.getItem(item.getName()) == null)
                    throw createError("An illegal choice of the union named " + item.getName() + " was found.");
                if (!"delete".equals(item.getAction()))
                    selected++;
                item.validate(errors);
                if (item.getParent() != this)
                    throw createError("UnionData child ptr to parent does not match actual parent ["
                            + item.getXPath() + "].");
                if (selected > 1)
                    throw createError("More than one choice of the union is selected.");
            }
            catch (ValidationException ve)
            {
                ve.setHint(getLocation());
                errors.add(ve);
            }
        }
        return errors.isEmpty();
    }

    /**
     * The member of the given choice name, or null.
     */
    public SchemaItem findType(String typeName)
    {
        if (typeName != null)
        {
            for (Iterator ii = items.iterator(); ii.hasNext();)
            {
                SchemaItem check = (SchemaItem)ii.next();
                if (typeName.equals(check.getName()))
                    return check;
            }
        }
        return null;
    }

    public Iterator iterator2()
    {
        return items.iterator();
    }

    public int size()
    {
        return items.size();
    }

    public Object clone() throws CloneNotSupportedException
    {
        UnionData copy = (UnionData)super.clone();
        copy.items = new Vector();
        for (Iterator it = items.iterator(); it.hasNext();)
            copy.items.add(((SchemaItem)it.next()).clone());
        copy.linkChildren();
        return copy;
    }

    /**
     * Attaching the current configuration over the default: the same choice merges into the
     * member, another choice replaces it by a clone of the attached member.
     */
    public void onAttach(SchemaItem inserter) throws Exception
    {
        UnionData other = (UnionData)inserter;
        if (other.items.isEmpty())
            return;
        SchemaItem attach = (SchemaItem)other.items.firstElement();
        SchemaItem orig = findType(attach.getName());
        if (orig != null && items.size() == 1)
            orig.onAttach(attach);
        else
        {
            items.clear();
            items.add(attach.clone());
        }
        selectedName = attach.getName();
        usingDefault = false;
        linkChildren();
    }

    // ItemCheck: adding

    public boolean isDeletable(SchemaItem item) throws Exception
    {
        return applyFlag(item, false);
    }

    /**
     * Makes item the selected choice in place of the member held (an item marked "delete" is only
     * added). It must be a choice of the typedef, and the union must not be protected. With validate set, a member failing
     * validation is taken out again, the former member put back and the first error thrown.
     */
    public boolean applyFlag(SchemaItem item, boolean validate) throws Exception
    {
        ValueEntry entry = ((ChoiceSetting)getTypeDef()).getItem(item.getName());
        if (entry == null || isProtected())
            throw createError("Unable to add item.");

        String origPath = item.getCachedPath();
        item.cachedPath = null;
        if (entry.getGuiName() != null)
            item.setTitle(entry.getGuiName());
        Vector former = new Vector(items);
        String formerName = selectedName;
        if (!"delete".equals(item.getAction()))
        {
            // The member held is replaced; members that are pending deletes stay until written.
            for (Iterator i = former.iterator(); i.hasNext();)
            {
                SchemaItem member = (SchemaItem)i.next();
                if (!"delete".equals(member.getAction()))
                    items.remove(member);
            }
            item.setAction("merge");
            selectedName = item.getName();
            usingDefault = false;
        }
        items.add(item);
        item.setParent(this);
        linkChildren();

        if (validate)
        {
            Vector errors = new Vector();
            item.validate(errors);
            if (!errors.isEmpty())
            {
                items.clear();
                items.addAll(former);
                selectedName = formerName;
                item.setCachedPath(origPath);
                throw (ValidationException)errors.firstElement();
            }
        }
        return true;
    }

    public boolean isRedirect(SchemaItem item) throws Exception
    {
        return isDeletable(item);
    }

    public void applyIndex(SchemaItem item, int index) throws Exception
    {
        items.insertElementAt(item, index);
    }

    // ItemCheck: removing without a record

    public boolean isEmpty(String choiceName) throws Exception
    {
        SchemaItem found = findType(choiceName);
        if (found == null)
            throw createError("Unable to remove item.");
        return isEditable(found);
    }

    public boolean isEditable(SchemaItem item) throws Exception
    {
        return isAllowed(item, false);
    }

    public boolean isAllowed(SchemaItem item, boolean validate) throws Exception
    {
        if (item.isProtected() || isProtected() || !items.remove(item))
            throw createError("Unable to remove item.");
        return true;
    }

    // ItemCheck: removing, recorded as a delete when the member is in the current configuration

    public boolean matchesName(String choiceName) throws Exception
    {
        SchemaItem found = findType(choiceName);
        if (found == null)
            throw createError("Unable to remove item.");
        return isVisible(found);
    }

    public boolean isVisible(SchemaItem item) throws Exception
    {
        return isEnabled(item, false);
    }

    public boolean isEnabled(SchemaItem item, boolean validate) throws Exception
    {
        if (item == null || item.isProtected() || isProtected() || !items.contains(item))
            throw createError("Unable to remove item.");

        SchemaItem current = ConfigUtil.findNode(context.getCurrentRoot(), item.getXPath());
        if (current != null)
        {
            // The clone hangs from this union so its path still resolves once the member is gone.
            SchemaItem copy = (SchemaItem)item.clone();
            copy.setParent(this);
            copy.linkChildren();
            copy.setAction("delete");
            context.addItem(copy);
        }
        items.remove(item);
        if (item.getName() != null && item.getName().equals(selectedName))
            selectedName = null;
        return true;
    }

    // ItemCheck: restoring the default

    public boolean isCase(SchemaItem item) throws Exception
    {
        return isForced(item, false);
    }

    public boolean isForced(SchemaItem item, boolean validate) throws Exception
    {
        return restore(item, validate, true);
    }

    public boolean isFallback(SchemaItem item) throws Exception
    {
        return isDefault(item, false);
    }

    public boolean isDefault(SchemaItem item, boolean validate) throws Exception
    {
        return restore(item, validate, false);
    }

    /**
     * Replaces the member by a clone of the member at its path in the default configuration, or
     * by a fresh one of the same choice. mark sets "restoreDefault" on it when the current
     * configuration holds the member.
     */
    boolean restore(SchemaItem item, boolean validate, boolean mark) throws Exception
    {
        int index = items.indexOf(item);
        if (index < 0 || item.getParent() != this)
            throw createError("Unable to restore default");

        String xpath = item.getXPath();
        SchemaItem defaultItem = ConfigUtil.findNode(context.getDefaultRoot(), xpath);
        if (defaultItem == null)
            defaultItem = createItem(item.getName());
        SchemaItem copy = (SchemaItem)defaultItem.clone();

        items.removeElementAt(index);
        items.insertElementAt(copy, index);
        if (mark && ConfigUtil.findNode(context.getCurrentRoot(), xpath) != null)
            copy.setAction("restoreDefault");
        copy.parent = this;
        copy.linkChildren();

        if (validate)
        {
            Vector errors = new Vector();
            copy.validate(errors);
            if (!errors.isEmpty())
                throw (ValidationException)errors.firstElement();
        }
        return true;
    }
}
