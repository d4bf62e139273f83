/*
 * Matches address references against a filter text of tokens separated by spaces, tabs, newlines,
 * commas or semicolons. compile or compileWithUsers must run first. For each token it collects
 * objects from the firewall's context database and builds a case-insensitive regex in which each *
 * matches any run of characters, adding a trailing * when the token has none. matches then tries
 * exact object hits, then display-name patterns, and, if recursive is set, the children of
 * non-inline composites.
 */
package com.cisco.pdm.pdmdata.nat;

import com.cisco.pdm.pdmdata.Firewall;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WildcardMatcher {
    private String text;
    /**
     * Mode 1 compares exact hits with equals. Mode 2 uses isSameAs and also searches the children
     * of every DMInlineItem. Any other value finds no exact hits.
     */
    private int matchMode;
    
    /**
     * These are the objects collected by compile for exact matching. They are cleared and refilled
     * on each compile.
     */
    private List<AddressRef> objects = new ArrayList<AddressRef>();
    /** The compiled wild card patterns */
    private List<Pattern> patterns = new ArrayList<Pattern>();
    /** True to also match the children of composite items. False by default. */
    private boolean recursive = false;

    /**
     * Constructs a matcher for the given text. Matches are performed without
     * regard to case.
     */
    public WildcardMatcher(String text) {
        this(text, 1);
    }

    public WildcardMatcher(String text, int matchMode) {
        this.text = text;
        this.matchMode = matchMode;
    }

    private static final String quoteSegment(String segment) {
        // Empty pieces, such as the one before a leading * or between two adjacent stars, stay
        // empty instead of being quoted.
        return segment.isEmpty() ? segment : Pattern.quote(segment);
    }
    
    public void compile(Firewall fw) {
        objects.clear();
        patterns.clear();

        StringTokenizer parser = new StringTokenizer(text, " \t\n,;");
        while (parser.hasMoreTokens()) {
            String pattern = parser.nextToken();
            // The token is looked up as written, before the trailing * is added.
            fw.getContextDb().collectMatches(pattern, objects);
            
            // Ensure a trailing wildcard on every token.
            if (pattern.indexOf('*') < 0) {
                // Example: the token web becomes web* and compiles to \Qweb\E.*, while the token
                // *db*x compiles to .*\Qdb\E.*\Qx\E.
                pattern += '*';
            }
            int p0 = 0;
            int p1;
            StringBuilder buf = new StringBuilder();
            while ((p1 = pattern.indexOf('*', p0)) >= 0) {
                // Split on each *, and quote the constant elements.
                buf.append(quoteSegment(pattern.substring(p0, p1)));
                buf.append(".*");
                p0 = p1+1;
            }
            buf.append(quoteSegment(pattern.substring(p0, pattern.length())));
            // The pattern is case-insensitive and used with matches(), so the whole name must fit.
            // The added * turns a plain token into a prefix match.
            Pattern compiled = Pattern.compile(
                    buf.toString(), Pattern.CASE_INSENSITIVE);
            patterns.add(compiled);
        }
    }
    
    /**
     * This works like compile, except that the lookup goes through collectMatchesWithWarnings,
     * which also receives the issues vector.
     */
    public void compileWithUsers(Firewall fw, Vector<NamedEntry> issues) {
        objects.clear();
        patterns.clear();

        StringTokenizer parser = new StringTokenizer(text, " \t\n,;");
        while (parser.hasMoreTokens()) {
            String pattern = parser.nextToken();
            fw.getContextDb().collectMatchesWithWarnings(pattern, objects, issues);
            
            // Ensure a trailing wildcard on every token.
            if (pattern.indexOf('*') < 0) {
                pattern += '*';
            }
            int p0 = 0;
            int p1;
            StringBuilder buf = new StringBuilder();
            while ((p1 = pattern.indexOf('*', p0)) >= 0) {
                // Split on each *, and quote the constant elements.
                buf.append(quoteSegment(pattern.substring(p0, p1)));
                buf.append(".*");
                p0 = p1+1;
            }
            buf.append(quoteSegment(pattern.substring(p0, pattern.length())));
            Pattern compiled = Pattern.compile(
                    buf.toString(), Pattern.CASE_INSENSITIVE);
            patterns.add(compiled);
        }
    }
    
    public String getText() {
        return text;
    }
    
    public void setRecursive(boolean recursive) {
        this.recursive = recursive;
    }
    
    public boolean matches(AddressRef item) {
        return matchesRecursive(item, recursive);
    }
    
    private boolean matchesRecursive(AddressRef item, boolean recursive) {
        // The order is exact hits, then names, then children. Children are checked with recursive
        // false, so only one level below the item is searched by name.
        if (item == null) return false;
        // First look for explicitly listed object.
        if (matchesExact(item))
            return true;

        // Match the names in the patterns
        if (patterns.size() > 0) {
            // NamedEntry is tested before DMInlineItem, so an item that is both is matched here by
            // its name only.
            if (item instanceof NamedEntry) {
                if (matchesPattern(((NamedEntry)item).getDisplayName()))
                    return true;
            } else if (item instanceof DMInlineItem) {
                if (matchesPattern(((DMInlineItem) item).getDisplayName()))
                    return true;
                // Match the children of inline items, or of any item in deep mode
                if ((matchMode == 2 ||
                        item.isInline()) &&
                        matchesAnyChild((DMInlineItem)item))
                    return true;
            }
        }
        
        // No match yet, go for recursive match
        if (!recursive) return false;
        // Only non-inline composites are searched here, because the earlier steps already look at
        // the children of inline items.
        if (item.isComposite() && !item.isInline()) {
            // This cast expects every non-inline composite item to be a DMInlineItem.
            AddressRef[] children = ((DMInlineItem) item).getChildren();
            for (int i = 0; i < children.length; i++) {
                if (matchesRecursive(children[i], false)) return true;
            }
        }
        return false;
    }

    private boolean matchesAnyChild(DMInlineItem composite) {
        // The loop stops at the first child that matches on its own, without going deeper than
        // that child.
        boolean matched = false;
        AddressRef[] children = composite.getChildren();
        for (AddressRef item : children) {
            if (matchesRecursive(item, false)) {
                matched = true;
                break;
            }
        }
        return matched;
    }
    
    private boolean matchesExact(AddressRef item) {
        // An inline item is never compared itself. It matches when any child, or any deeper child
        // reached through nested inline items, matches a collected object.
        if (item.isInline()) {
            AddressRef[] children = ((DMInlineItem) item).getChildren();
            for (int i = 0; i < children.length; i++) {
                if (matchesExact(children[i]))
                    return true;
            }
        } else {
            for (AddressRef object : objects) {
                if (matchMode == 1) {
                    if (item.equals(object)) {
                        return true;
                    }
                } else if (matchMode == 2) {
                    if (item.isSameAs(object)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    private boolean matchesPattern(String name) {
        // A null or empty name never matches, not even a pattern that is just *.
        if (name == null || name.length() == 0) return false;
        for (Pattern pattern : patterns) {
            if (pattern.matcher(name).matches())
                return true;
        }
        return false;
    }
    
    @Override
    public boolean equals(Object object) {
        if (object instanceof WildcardMatcher) {
            WildcardMatcher compare = (WildcardMatcher) object;
            // Only the mode and the text count. The collected objects, compiled patterns and
            // recursive flag are ignored, in line with hashCode.
            return matchMode == compare.matchMode
                && text.equals(compare.text);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // This combines the same two fields as equals, so equal matchers hash alike.
        return 31 * matchMode + text.hashCode();
    }

    /**
     * Returns true if the given entry's name does not match the whole text;
     * false for null.
     */
    public boolean matchesName(Object object) {
        // Unlike compile, this method turns the whole text, separators included, into one pattern.
        // For example, "a b" compiles to \Qa b\E.*. A non-null object must be a NamedEntry for the
        // cast below.
        boolean match = true;
        if (object != null) {
            // Compile the whole text as a single pattern
            String pattern = text;
            if (pattern.indexOf('*') < 0) {
                pattern += '*';
            }
            int p0 = 0;
            int p1;
            StringBuilder buf = new StringBuilder();
            
            while ((p1 = pattern.indexOf('*', p0)) >= 0) {
                // Split on each *, and quote the constant elements.
                buf.append(quoteSegment(pattern.substring(p0, p1)));
                buf.append(".*");
                p0 = p1+1;
            }
            buf.append(quoteSegment(pattern.substring(p0, pattern.length())));
            Pattern compiled = Pattern.compile(
                        buf.toString(), Pattern.CASE_INSENSITIVE);
            Matcher m = compiled.matcher(((NamedEntry)object).getDisplayName());
            if (!m.matches()) {
                match = false;
            }
        }
        return !match;
    }
}
