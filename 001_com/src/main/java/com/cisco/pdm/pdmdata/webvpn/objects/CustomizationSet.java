/*
 * Collects pending webvpn file-object changes in separate Vectors: web contents, plug-in
 * protocols, customizations, customization names and anyConnect customizations. generateDelta
 * turns them into device commands. The add methods append and mark the object modified, and
 * resetModified empties every list, so the pending changes last until the modified state is reset.
 * Customizations are held either as Customization objects, keyed by getCustomizationKey, or as
 * bare name strings. The bare-name form needs setExportNames to have supplied a file name at that
 * entry's position in the list. The one-line methods at the end forward to these members under
 * other names.
 */
package com.cisco.pdm.pdmdata.webvpn.objects;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.customization.Customization;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class CustomizationSet
extends ConfigObject {
    private Vector pluginProtocols = new Vector();
    /**
     * Each element is a Vector of tokens; only its first token, the web content name, is used in
     * the revert command.
     */
    private Vector webContents = new Vector();
    private Vector customizations = new Vector();
    private Vector customizationNames = new Vector();
    /**
     * Each element is a "platform/type/name" string, which generateDelta splits on '/'.
     */
    private Vector anyConnectCustomizations = new Vector();
    /**
     * Indexed by position in customizations, so it needs at least as many elements as that list
     * holds.
     */
    String[] exportNames;

    public CustomizationSet(ConfigObject ctx) {
        super(ctx);
    }

    /**
     * Emits nothing; all commands for this object come from generateDelta.
     */
    @Override
    public void generateDelete(Vector collector) {
    }

    @Override
    public void generateDelta(ConfigObject crypto, Vector collector) {
        // Commands are added in a fixed order: web content reverts, plug-in protocol reverts,
        // customization imports with their file deletes, customization reverts, and then
        // anyConnect customization reverts.
        Enumeration elements = this.webContents.elements();
        while (elements.hasMoreElements()) {
            Vector tokens = (Vector)elements.nextElement();
            String commandText = "revert webvpn webcontent " + tokens.elementAt(0).toString();
            collector.addElement(new ConfigSetting(commandText, ResponseParser.DEFAULT_PARSER, null));
        }
        elements = this.pluginProtocols.elements();
        while (elements.hasMoreElements()) {
            String commandText = "revert webvpn plug-in protocol " + elements.nextElement();
            collector.addElement(new ConfigSetting(commandText, ResponseParser.DEFAULT_PARSER, null));
        }
        // index advances for every customization, whether it is an object or a name.
        // exportNames[i] therefore pairs with the i-th entry. A name at position 2 uses
        // exportNames[2] even when positions 0 and 1 hold Customization objects.
        int index = 0;
        elements = this.customizations.elements();
        while (elements.hasMoreElements()) {
            Object customName = elements.nextElement();
            String fileName;
            String commandText;
            // A Customization object is imported from the file named by its title. A bare name is
            // created by exporting DfltCustomization to its export file and then importing that
            // file under the new name, which copies the default.
            if (customName instanceof Customization) {
                Customization customization = (Customization)customName;
                fileName = customization.getTitle();
                commandText = "import webvpn customization " + customization.getCustomizationKey() + " " + fileName;
            } else {
                String name = (String)customName;
                fileName = this.exportNames[index];
                String exportCommand = "export webvpn customization DfltCustomization " + fileName;
                collector.addElement(new ConfigSetting(exportCommand, ResponseParser.DEFAULT_PARSER, null));
                commandText = "import webvpn customization " + name + " " + fileName;
            }
            // The custom parser reports any response that contains "error" in any letter case and
            // returns null otherwise. When the error also mentions "wrong url", it prefixes an
            // explanation that the default customization refers to invalid URLs.
            collector.addElement(new ConfigSetting(commandText, new ResponseParser(){

                @Override
                public String filter(String response) {
                    String lowerResp = response.toLowerCase();
                    if (lowerResp.indexOf("error") != -1) {
                        if (lowerResp.indexOf("wrong url") != -1) {
                            return "ASDM creates new customization object by copying default customization object. ASDM could not perform the \noperation as the default customization object (DfltCustomization) contains reference to invalid URLs. Following error was \nreturned by the device.\n" + response;
                        }
                        return response;
                    }
                    return null;
                }
            }, null));
            // The imported file is deleted after both kinds of import.
            commandText = "delete /noconfirm " + fileName;
            collector.addElement(new ConfigSetting(commandText, ResponseParser.DEFAULT_PARSER, null));
            ++index;
        }
        elements = this.customizationNames.elements();
        while (elements.hasMoreElements()) {
            String commandText = (String)elements.nextElement();
            // Each queued name yields one revert command for that customization.
            String dName = "revert webvpn  customization " + commandText;
            collector.addElement(new ConfigSetting(dName, ResponseParser.DEFAULT_PARSER, null));
        }
        elements = this.anyConnectCustomizations.elements();
        while (elements.hasMoreElements()) {
            String commandText = (String)elements.nextElement();
            // For example, "win/binary/pkg1" yields "revert webvpn anyconnect-customization type
            // binary platform win name pkg1". A string with fewer than three '/'-separated parts
            // makes nextToken throw NoSuchElementException.
            StringTokenizer tokenizer = new StringTokenizer(commandText, "/");
            String platform = tokenizer.nextToken();
            String type = tokenizer.nextToken();
            String customName = tokenizer.nextToken();
            String dName = "revert webvpn anyconnect-customization type " + type + " platform " + platform + " name " + customName;
            collector.addElement(new ConfigSetting(dName, ResponseParser.DEFAULT_PARSER, null));
        }
    }

    public void setExportNames(String[] names) {
        this.exportNames = names;
    }

    public void addCustomization(Customization customization) {
        // Removing every entry with the same key first keeps one Customization object per key;
        // bare name strings with that name stay.
        this.removeCustomization(customization.getCustomizationKey());
        this.customizations.add(customization);
        this.setModified();
    }

    public void addCustomizationObject(Object customName) {
        // Unlike addCustomization, this makes no duplicate check, so the same name can be queued
        // twice.
        this.customizations.add(customName);
        this.setModified();
    }

    public void addCustomizationName(String name) {
        this.customizationNames.add(name);
        this.setModified();
    }

    public void addPluginProtocol(String protocol) {
        this.pluginProtocols.add(protocol);
        this.setModified();
    }

    public void addWebContent(Vector tokens) {
        this.webContents.add(tokens);
        this.setModified();
    }

    public void addAnyConnectCustomization(String anyConnectCusto) {
        this.anyConnectCustomizations.add(anyConnectCusto);
        this.setModified();
    }

    @Override
    public void resetModified() {
        this.clear();
        super.resetModified();
    }

    public void clear() {
        this.pluginProtocols.removeAllElements();
        this.webContents.removeAllElements();
        this.customizations.removeAllElements();
        this.customizationNames.removeAllElements();
        this.anyConnectCustomizations.removeAllElements();
    }

    public Vector getCustomizations() {
        return this.customizations;
    }

    public void removeCustomization(String custName) {
        // The walk runs backwards so that removeElementAt does not shift entries still to be
        // checked. Every Customization with the key is removed, but name strings never are.
        for (int i = this.customizations.size() - 1; i >= 0; --i) {
            Object item = this.customizations.elementAt(i);
            if (!(item instanceof Customization)) continue;
            Customization customization = (Customization)item;
            if (!customization.getCustomizationKey().equals(custName)) continue;
            this.customizations.removeElementAt(i);
        }
    }

    /**
     * Returns the first Customization object with the key, or null; a matching bare name is not
     * returned.
     */
    public Customization findCustomization(String custName) {
        Enumeration it = this.customizations.elements();
        while (it.hasMoreElements()) {
            Object item = it.nextElement();
            if (!(item instanceof Customization)) continue;
            Customization customization = (Customization)item;
            if (!customization.getCustomizationKey().equals(custName)) continue;
            return customization;
        }
        return null;
    }

    public Vector getCustomizationNames() {
        return this.customizationNames;
    }

    public Vector getPluginProtocols() {
        return this.pluginProtocols;
    }

    public Vector getWebContents() {
        return this.webContents;
    }

    public Vector getAnyConnectCustomizations() {
        return this.anyConnectCustomizations;
    }

    /**
     * Unlike findCustomization, this also matches bare name strings, through equals.
     */
    public boolean hasCustomization(String custName) {
        Enumeration it = this.customizations.elements();
        while (it.hasMoreElements()) {
            Object item = it.nextElement();
            if (item instanceof Customization) {
                Customization customization = (Customization)item;
                if (!customization.getCustomizationKey().equals(custName)) continue;
                return true;
            }
            if (!item.equals(custName)) continue;
            return true;
        }
        return false;
    }

    // The names the webvpn pages use for the members above, one form per name.
    public boolean isPending(String custName) { return hasCustomization(custName); }
    public Vector getPendingObjects() { return getCustomizations(); }
    public Customization getPendingObject(String custName) { return findCustomization(custName); }
    /**
     * These are the names that generateDelta reverts.
     */
    public Vector getDeletedNames() { return getCustomizationNames(); }
    /**
     * Queues a bare name, which generateDelta turns into an export of the default followed by an
     * import under that name.
     */
    public void addName(String custName) { addCustomizationObject(custName); }
    public void setUrls(String[] names) { setExportNames(names); }
    /**
     * These act on the web content list, whose entries generateDelta reverts.
     */
    public Vector getDeletedEntries() { return getWebContents(); }
    public void addDeletedEntry(Vector tokens) { addWebContent(tokens); }
}
