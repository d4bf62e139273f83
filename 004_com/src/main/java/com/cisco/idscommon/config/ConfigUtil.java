/*
 * Static helpers for three jobs: reading capability and account status replies out of XML
 * responses, navigating a SchemaItem tree with a small path language, and resolving a step path
 * through typedef BaseTypes. A path query flows from selectNodes to selectByPath, which splits the
 * path into steps with splitPath. Each step then maps the current set of nodes to their matches
 * through selectChildren and selectMatches, whose extract helpers pull out base names, indexes and
 * call arguments. applyEdit copies a ValueEntry's default, title, description and deprecation onto
 * a SchemaItem, and formatErrors joins ValidationException messages into text.
 */
package com.cisco.idscommon.config;

import java.io.InputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class ConfigUtil
{
    /**
     * Expects a response root whose first child is respGetPlatformCaps, and looks only at that
     * first child. The text of each capability child is collected in document order, and any other
     * shape returns an empty Vector rather than throwing.
     */
    public static Vector parseCapabilities(Document respDoc) throws Exception
    {
        Vector capabilities = new Vector();
        Element rootElem = respDoc.getRootElement();
        if ("response".equals(rootElem.getName()))
        {
            Iterator meIter = rootElem.getChildren().iterator();
            if (meIter.hasNext())
            {
                Element caps = (Element)meIter.next();
                if ("respGetPlatformCaps".equals(caps.getName()))
                {
                    Iterator capsIter = caps.getChildren().iterator();
                    while (capsIter.hasNext())
                    {
                        Element cap = (Element)capsIter.next();
                        if ("capability".equals(cap.getName()))
                        {
                            String value = cap.getText();
                            capabilities.add(value);
                        }
                    }
                }
            }
        }
        return capabilities;
    }
    public static Vector parseCapabilitiesStream(InputStream in) throws Exception
    {
        // Non-validating builder; both external entity features are switched off before build, so
        // entity references to external content in the stream are not expanded.
        SAXBuilder builder = new SAXBuilder(false);
        // do not resolve external entities
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        Document doc = builder.build(in);
        return parseCapabilities(doc);
    }

    /**
     * Collects one ValueTriple per account element under respGetUserAccountStatus, again looking
     * only at the first child of response. It throws if any account lacks its name, role or
     * status, or if nothing is collected, which also happens when the root or first child has
     * another name.
     */
    public static Vector parseAccountStatus(Document statusDoc) throws Exception
    {
        Vector users = new Vector();
        Element rootElem = statusDoc.getRootElement();
        if ("response".equals(rootElem.getName()))
        {
            Iterator meIter = rootElem.getChildren().iterator();
            if (meIter.hasNext())
            {
                Element acctStatus = (Element)meIter.next();
                if ("respGetUserAccountStatus".equals(acctStatus.getName()))
                {
                    Iterator acctStatusIter = acctStatus.getChildren().iterator();
                    while (acctStatusIter.hasNext())
                    {
                        Element account = (Element)acctStatusIter.next();
                        if ("account".equals(account.getName()))
                        {
                            String name = account.getAttributeValue("name");
                            String role = null;
                            String status = null;
                            Iterator fields = account.getChildren().iterator();
                            // If status or role appears more than once, the last occurrence wins.
                            while (fields.hasNext())
                            {
                                Element field = (Element)fields.next();
                                if ("status".equals(field.getName()))
                                    status = field.getText();
                                else if ("role".equals(field.getName()))
                                    role = field.getText();
                            }
                            // Arguments go in the order name, role, status, whatever order the
                            // child elements had.
                            if (name != null && status != null && role != null)
                                users.add(new ValueTriple(name, role, status));
                            else
                                throw new Exception("Incomplete status response entry");
                        }
                    }
                }
            }
        }
        if (users.size() == 0)
            throw new Exception("No accounts found");
        return users;
    }
    public static Vector parseAccountStatusStream(InputStream in) throws Exception
    {
        SAXBuilder builder = new SAXBuilder(false);
        // do not resolve external entities
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        Document doc = builder.build(in);
        return parseAccountStatus(doc);
    }

    /**
     * For a VariableItem the entry's default is applied only while the item is not yet
     * initialized. For a UnionData the selected name changes only when it differs from the
     * default, and the default selection is then reapplied if the union was using its default or
     * has no members. The title is always overwritten, even with null, while the description
     * (stored through setTypeName) and the deprecation flag apply only when non-null.
     */
    public static void applyEdit(SchemaItem item, ValueEntry entry)
    {
        // apply the default value
        if (item instanceof VariableItem && entry.getDefaultValue() != null)
        {
            VariableItem settingItem = (VariableItem)item;
            if (!settingItem.initialized)
                settingItem.setDefaultValue(entry.getDefaultValue());
        }
        else if (item instanceof UnionData && entry.getDefaultValue() != null)
        {
            UnionData unionItem = (UnionData)item;
            String oldValue = unionItem.getSelectedName();
            if (!entry.getDefaultValue().equals(oldValue))
            {
                unionItem.setSelectedName(entry.getDefaultValue());
                Iterator memberIter = unionItem.iterator2();
                if (unionItem.usingDefault || !memberIter.hasNext())
                    unionItem.applyDefaultSelection();
            }
        }

        // apply the gui display name edit
        item.setTitle(entry.getGuiName());
        // apply the description edit
        if (entry.getDescr() != null)
            item.setTypeName(entry.getDescr());
        // apply the deprecation edit
        if (entry.getDeprecated() != null)
            item.setEnabled(entry.getDeprecated());
    }

    /**
     * The literal _root_ returns the given root directly; otherwise the first element selectNodes
     * yields is returned, or null when it yields nothing.
     */
    public static SchemaItem findNode(SchemaItem root, String xpath)
    {
        SchemaItem result = null;
        if ("_root_".equals(xpath))
        {
            result = root;
        }
        else
        {
            Iterator result2 = selectNodes(root, xpath);
            if (result2.hasNext())
                result = (SchemaItem)result2.next();
        }
        return result;
    }

    /**
     * Wraps the root in a one-element collection so the path walk starts from a set of nodes like
     * every later step.
     */
    public static Iterator selectNodes(SchemaItem root, String xpath)
    {
        Vector start = new Vector();
        start.add(root);
        Collection result2 = selectByPath(start, xpath);
        return result2.iterator();
    }


    /**
     * Each step replaces the whole current set with the matches from every node in it. An empty
     * path returns start unchanged, and a step with no matches leaves every later step with
     * nothing to search.
     */
    private static Collection selectByPath(Collection start, String xpath)
    {
        Collection current = start;
        Vector pathList = splitPath(xpath);
        Iterator pathIter = pathList.iterator();
        while (pathIter.hasNext())
        {
            current = selectChildren(current, (String)pathIter.next());
        }
        return current;
    }


    /**
     * Splits on '/' but keeps a parenthesised argument attached to the step before it, so a slash
     * inside parentheses does not split. Example: for a/b(x/y)/c, '(' is at 3, the name part a/b
     * gives a and then b(x/y), and the remainder /c, which has no parentheses, is tokenised to c.
     * Tokens are trimmed and empty ones dropped, so a//b gives a and b.
     */
    private static Vector splitPath(String xpath)
    {
        Vector pathList = new Vector();
        boolean moreToParse = true;
        while (moreToParse)
        {
            int openParenPos = xpath.indexOf('(');
            if (openParenPos == -1)
            {
                // no parens remain
                moreToParse = false;
                if (xpath.length() != 0)
                {
                    StringTokenizer st = new StringTokenizer(xpath, "/");
                    while (st.hasMoreTokens())
                    {
                        String token = st.nextToken().trim();
                        if (token.length() != 0)
                            pathList.add(token);
                    }
                }
            }
            else if (openParenPos == 0)
            {
                // found arguments without a function name -- this is bogus
                int closeParenPos = xpath.indexOf(')');
                // It is still kept as its own step, e.g. (x)/a gives (x) then a. extractCallName
                // later returns null for (x), so the argument search runs over the current node's
                // own entries.
                pathList.add(xpath.substring(openParenPos, closeParenPos + 1));
                xpath = xpath.substring(closeParenPos + 1);
            }
            else
            {
                // found function name followed by arguments
                openParenPos = xpath.indexOf('(');
                String name = xpath.substring(0, openParenPos);
                int closeParenPos = xpath.indexOf(')');
                String args = xpath.substring(openParenPos, closeParenPos + 1);
                // parse out the function name, making sure to keep the arguments
                StringTokenizer st = new StringTokenizer(name, "/");
                while (st.hasMoreTokens())
                {
                    String token = st.nextToken().trim();
                    if (token.length() != 0)
                    {
                        if (st.hasMoreTokens())
                            pathList.add(token);
                        else
                            pathList.add(token + args);
                    }
                }
                // Parsing resumes after the closing parenthesis; a remainder such as /c is handled
                // on the next pass.
                xpath = xpath.substring(closeParenPos + 1);
                if (xpath.length() == 0)
                    moreToParse = false;
            }
        }
        return pathList;
    }

    /**
     * Objects that are not SchemaItems are skipped, and matches are appended in input order with
     * duplicates kept.
     */
    private static Collection selectChildren(Collection sl, String name)
    {
        Vector cl = new Vector();
        Iterator iter = sl.iterator();
        while (iter.hasNext())
        {
            Object node = iter.next();
            if (node instanceof SchemaItem)
            {
                cl.addAll(selectMatches((SchemaItem)node, name));
            }
        }
        return cl;
    }


    /**
     * Matches one step against one node, which must be a TypeContainer. Four step forms are
     * handled: name[index] or [index], name(value) or (value), *, and a plain child name. In the
     * predicate forms the base name picks the containers to search: the node itself when no name
     * is given, every MapData, ListElement or KeyedSet child for *, or the named child when it is
     * one of those. The index or value then picks entries from them.
     */
    private static Collection selectMatches(SchemaItem struct, String name)
    {
        Vector result = new Vector();
        if (struct instanceof TypeContainer)
        {
            TypeContainer item = (TypeContainer)struct;
            // Index predicates are tested first, so a step containing both '[' and '(' is handled
            // as an index step.
            if (hasIndexPredicate(name))
            {
                Vector choices = new Vector();
                String index = extractIndexValue(name);
                String baseName = extractBaseName(name);
                if (baseName == null)
                {
                    choices.add(struct);
                }
                else if (isWildcard(baseName))
                {
                    Iterator comps = item.iterator2();
                    while (comps.hasNext())
                    {
                        SchemaItem comp = (SchemaItem)comps.next();
                        if (comp instanceof MapData)
                        {
                            choices.add(comp);
                        }
                        else if (comp instanceof ListElement)
                        {
                            choices.add(comp);
                        }
                        else if (comp instanceof KeyedSet)
                        {
                            choices.add(comp);
                        }
                    }
                }
                else
                {
                    SchemaItem comp = item.findType(baseName);
                    if (comp != null && comp instanceof MapData)
                    {
                        choices.add(comp);
                    }
                    else if (comp != null && comp instanceof ListElement)
                    {
                        choices.add(comp);
                    }
                    else if (comp != null && comp instanceof KeyedSet)
                    {
                        choices.add(comp);
                    }
                }
                Iterator cIter = choices.iterator();
                while (cIter.hasNext())
                {
                    TypeContainer tc = (TypeContainer)cIter.next();
                    // [*] takes every entry, and any other index is looked up with findType.
                    // Example: hosts[web1] adds whatever findType("web1") returns on the hosts
                    // container.
                    if (isWildcard(index))
                    {
                        Iterator iIter = tc.iterator2();
                        while (iIter.hasNext())
                        {
                            SchemaItem singleEntry = (SchemaItem)iIter.next();
                            result.add(singleEntry);
                        }
                    }
                    else
                    {
                        SchemaItem singleEntry = tc.findType(index);
                        result.add(singleEntry);
                    }
                }
            }
            else if (hasCallPredicate(name))
            {
                Vector choices = new Vector();
                String searchValue = extractCallArgument(name);
                String baseName = extractCallName(name);
                if (baseName == null)
                {
                    choices.add(struct);
                }
                else if (isWildcard(baseName))
                {
                    Iterator comps = item.iterator2();
                    while (comps.hasNext())
                    {
                        SchemaItem comp = (SchemaItem)comps.next();
                        if (comp instanceof MapData)
                        {
                            choices.add(comp);
                        }
                        else if (comp instanceof ListElement)
                        {
                            choices.add(comp);
                        }
                        else if (comp instanceof KeyedSet)
                        {
                            choices.add(comp);
                        }
                    }
                }
                else
                {
                    SchemaItem comp = item.findType(baseName);
                    if (comp != null && comp instanceof MapData)
                    {
                        choices.add(comp);
                    }
                    else if (comp != null && comp instanceof ListElement)
                    {
                        choices.add(comp);
                    }
                    else if (comp != null && comp instanceof KeyedSet)
                    {
                        choices.add(comp);
                    }
                }
                Iterator cIter = choices.iterator();
                while (cIter.hasNext())
                {
                    TypeContainer tc = (TypeContainer)cIter.next();
                    // With a non-wildcard argument, entries are scanned in iterator order and only
                    // the first Defaultable whose getValue equals the argument is added from each
                    // container.
                    if (isWildcard(searchValue))
                    {
                        Iterator iIter = tc.iterator2();
                        while (iIter.hasNext())
                        {
                            SchemaItem singleEntry = (SchemaItem)iIter.next();
                            result.add(singleEntry);
                        }
                    }
                    else
                    {
                        Iterator iIter = tc.iterator2();
                        while (iIter.hasNext())
                        {
                            SchemaItem singleEntry = (SchemaItem)iIter.next();
                            if (singleEntry instanceof Defaultable)
                            {
                                if (searchValue.equals(((Defaultable)singleEntry).getValue()))
                                {
                                    result.add(singleEntry);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            else if (isWildcard(name))
            {
                // A bare * returns every direct child of the container.
                Iterator cIter = item.iterator2();
                while (cIter.hasNext())
                {
                    SchemaItem comp = (SchemaItem)cIter.next();
                    result.add(comp);
                }
            }
            else
            {
                // A plain name goes through findType, and its result is added as returned.
                SchemaItem comp = item.findType(name);
                result.add(comp);
            }
        }
        else if ("key".equals(struct.getName()))
        {
            KeyedSet set = (KeyedSet)struct.getParent();
            Iterator cIter = set.iterator2();
            while (cIter.hasNext())
            {
                cIter.next();
            }
        }
        return result;
    }

    /**
     * Only the exact string * counts as a wildcard; a name such as a* is treated literally.
     */
    private static boolean isWildcard(String name)
    {
        return name.equals("*");
    }

    private static boolean hasIndexPredicate(String name)
    {
        boolean result = false;
        if (name.indexOf('[') != -1)
        {
            result = true;
        }
        return result;
    }

    /**
     * Returns the text before '[', or null when the step starts with '[' or has none. For
     * hosts[web1] the tokenizer on '[' and ']' yields hosts first.
     */
    private static String extractBaseName(String name)
    {
        String result = null;
        int startParen = name.indexOf('[');
        if (startParen == 0)
        {
            // no entity name provided
        }
        else if (startParen == -1)
        {
            // no entity name provided
        }
        else
        {
            StringTokenizer st = new StringTokenizer(name, "[]");
            result = st.nextToken();
        }
        return result;
    }

    /**
     * For hosts[web1] the tokens are hosts and web1, so the second is returned; for [web1] the
     * only token, web1, is the index.
     */
    private static String extractIndexValue(String name)
    {
        String result = null;
        StringTokenizer st = new StringTokenizer(name, "[]");
        if (st.hasMoreTokens())
        {
            result = st.nextToken();
            if (st.hasMoreTokens())
            {
                // have entity name and index
                result = st.nextToken();
            }
        }
        return result;
    }


    private static boolean hasCallPredicate(String name)
    {
        boolean result = false;
        if (name.indexOf('(') != -1)
        {
            result = true;
        }
        return result;
    }

    /**
     * Same approach as extractBaseName but for '(', e.g. b(x/y) gives b, and (x) gives null.
     */
    private static String extractCallName(String name)
    {
        String result = null;
        int startParen = name.indexOf('(');
        if (startParen == 0)
        {
            // no entity name provided
        }
        else if (startParen == -1)
        {
            // no entity name provided
        }
        else
        {
            StringTokenizer st = new StringTokenizer(name, "()");
            if (st.hasMoreTokens())
            {
                result = st.nextToken();
            }
        }
        return result;
    }

    /**
     * name() yields an empty String. Otherwise it returns the second token when a name precedes
     * the parenthesis, e.g. b(x/y) gives x/y, and the first token when it does not, e.g. (x) gives
     * x.
     */
    private static String extractCallArgument(String name)
    {
        String result = null;
        if (name.endsWith("()"))
        {
            // no argument provided
            result = new String();
        }
        else
        {
            StringTokenizer st = new StringTokenizer(name, "()");
            if (st.hasMoreTokens())
            {
                result = st.nextToken();
                if (st.hasMoreTokens())
                {
                    // have entity name and arg
                    result = st.nextToken();
                }
            }
        }
        return result;
    }


    /**
     * Resolves one step to a typedef. For a RangedData, a step equal to its value name resolves to
     * the value type's typedef; any other step is looked up as a choice on the same object. For a
     * ChoiceSetting the step names a choice whose type names the typedef, and for any other start
     * the step is itself the typedef name. Null comes back when no choice matches.
     */
    static BaseType resolveStep(ConfigManager structureXML, BaseType start, String step)
    {
        BaseType result = null;
        if (start instanceof RangedData)
        {
            RangedData ranged = (RangedData)start;
            if (step.equals(ranged.getValueName()))
            {
                String actualType = ranged.getValueType();
                result = structureXML.getTypedefDocument().getTypedef(actualType);
            }
            else
            {
                // not the name of the value set, try the names of the choices
                ChoiceSetting cs = (ChoiceSetting)start;
                ValueEntry ve = cs.getItem(step);
                if (ve != null)
                {
                    String actualType = ve.getType();
                    result = structureXML.getTypedefDocument().getTypedef(actualType);
                }
            }
        }
        else if (start instanceof ChoiceSetting)
        {
            ChoiceSetting cs = (ChoiceSetting)start;
            ValueEntry ve = cs.getItem(step);
            if (ve != null)
            {
                String actualType = ve.getType();
                result = structureXML.getTypedefDocument().getTypedef(actualType);
            }
        }
        else
        {
            result = structureXML.getTypedefDocument().getTypedef(step);
        }
        return result;
    }

    /**
     * Applies resolveStep along the split path and stops at the first null, which is returned. An
     * empty path returns start. Example: for a/b, a is resolved from start and then b from the
     * typedef that a produced.
     */
    static BaseType resolvePath(ConfigManager structureXML, BaseType start, String path)
    {
        BaseType result = start;
        Iterator steps = splitPath(path).iterator();
        boolean resolved = true;
        while (steps.hasNext() && resolved)
        {
            result = resolveStep(structureXML, result, (String)steps.next());
            if (result == null)
                resolved = false;
        }
        return result;
    }

    /**
     * Each error becomes one line of the form [hint] message, ending in a newline, and an empty
     * Vector gives the empty string. Every element is cast to ValidationException.
     */
    public static String formatErrors(Vector errors)
    {
        String result = "";
        for (int i = 0; i < errors.size(); ++i)
        {
            ValidationException e = (ValidationException)errors.get(i);
            result += "[" + e.getHint() + "] " + e.getMessage() + "\n";
        }
        return result;
    }
}
