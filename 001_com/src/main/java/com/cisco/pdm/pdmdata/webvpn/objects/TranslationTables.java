/*
 * Queues pending translation-table changes in three lists: tables to revert, tables to import and
 * mst-translations to revert. generateDelta emits them in that fixed order, and each import is
 * followed by a delete of the imported file. The add methods append and mark the object modified,
 * lookups match on both table name and language, and resetModified empties all three lists. The
 * one-line methods at the end forward to these members under other names.
 */
package com.cisco.pdm.pdmdata.webvpn.objects;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Enumeration;
import java.util.Vector;

public class TranslationTables
extends ConfigObject {
    private Vector translations = new Vector();
    private Vector revertTranslations = new Vector();
    private Vector mstTranslations = new Vector();
    String[] languages;

    public TranslationTables(ConfigObject ctx) {
        super(ctx);
    }

    /**
     * No duplicate check is made, so the same table and language can be queued twice;
     * removeTranslation drops every copy.
     */
    public void addTranslation(String tableName, String language, String source, String fileName) {
        this.translations.add(new TranslationEntry(tableName, language, source, fileName));
        this.setModified();
    }

    public void addTranslation(TranslationEntry xlation) {
        this.translations.add(xlation);
        this.setModified();
    }

    public void addRevertTranslation(TranslationEntry xlation) {
        this.revertTranslations.add(xlation);
        this.setModified();
    }

    public void addMstTranslation(TranslationEntry xlation) {
        this.mstTranslations.add(xlation);
        this.setModified();
    }

    public Vector getTranslations() {
        return this.translations;
    }

    public Vector getRevertTranslations() {
        return this.revertTranslations;
    }

    public Vector getMstTranslations() {
        return this.mstTranslations;
    }

    public boolean hasTranslation(String tableName, String language) {
        Enumeration it = this.translations.elements();
        while (it.hasMoreElements()) {
            TranslationEntry entry = (TranslationEntry)it.nextElement();
            // Both the table name and the language must match; one of them alone is not enough.
            if (!entry.getTableName().equals(tableName) || !entry.getLanguage().equals(language)) continue;
            return true;
        }
        return false;
    }

    public void removeTranslation(String tableName, String language) {
        // The iterator's remove drops every matching entry, not only the first, without disturbing
        // the walk.
        java.util.Iterator it = this.translations.iterator();
        while (it.hasNext()) {
            TranslationEntry entry = (TranslationEntry)it.next();
            if (!entry.getTableName().equals(tableName) || !entry.getLanguage().equals(language)) continue;
            it.remove();
        }
    }

    /**
     * Drops a pending revert (delete) of the given table and language, so a re-added entry is not
     * also deleted.
     */
    public void undoDelete(String tableName, String language) {
        // Every matching revert is dropped, not only the first.
        for (java.util.Iterator it = this.revertTranslations.iterator(); it.hasNext();) {
            TranslationEntry entry = (TranslationEntry)it.next();
            if (entry.getTableName().equals(tableName) && entry.getLanguage().equals(language)) {
                it.remove();
            }
        }
    }

    /**
     * Returns the first queued import that matches both keys, or null.
     */
    public TranslationEntry findTranslation(String tableName, String language) {
        Enumeration it = this.translations.elements();
        while (it.hasMoreElements()) {
            TranslationEntry entry = (TranslationEntry)it.nextElement();
            if (!entry.getTableName().equals(tableName) || !entry.getLanguage().equals(language)) continue;
            return entry;
        }
        return null;
    }

    public void clear() {
        this.translations.removeAllElements();
        this.revertTranslations.removeAllElements();
        this.mstTranslations.removeAllElements();
    }

    @Override
    public void generateDelete(Vector collector) {
    }

    @Override
    public void generateDelta(ConfigObject context, Vector collector) {
        TranslationEntry entry;
        // Reverts are emitted before any import, so a table that is both reverted and imported in
        // one pass has its revert sent first.
        Enumeration it = this.revertTranslations.elements();
        while (it.hasMoreElements()) {
            entry = (TranslationEntry)it.nextElement();
            String commandText = "revert webvpn translation " + entry.getTableName() + " language " + entry.getLanguage();
            collector.addElement(new ConfigSetting(commandText, ResponseParser.DEFAULT_PARSER, null));
        }
        if (this.translations.size() > 0) {
            int count = 0;
            it = this.translations.elements();
            while (it.hasMoreElements()) {
                entry = (TranslationEntry)it.nextElement();
                // For example, table "banner", language "fr" and file "fr.po" give "import webvpn
                // translation-table banner language fr fr.po", followed by "delete /noconfirm
                // fr.po".
                String commandText = "import webvpn translation-table " + entry.getTableName() + " language " + entry.getLanguage() + " " + entry.getFileName();
                collector.addElement(new ConfigSetting(commandText, ResponseParser.DEFAULT_PARSER, null));
                commandText = "delete /noconfirm " + entry.getFileName();
                collector.addElement(new ConfigSetting(commandText, ResponseParser.DEFAULT_PARSER, null));
                ++count;
            }
        }
        // mst-translation reverts come last, after all imports.
        it = this.mstTranslations.elements();
        while (it.hasMoreElements()) {
            entry = (TranslationEntry)it.nextElement();
            String commandText = "revert webvpn mst-translation " + entry.getTableName() + " language " + entry.getLanguage();
            collector.addElement(new ConfigSetting(commandText, ResponseParser.DEFAULT_PARSER, null));
        }
    }

    public void setLanguages(String[] languages_) {
        this.languages = languages_;
    }

    @Override
    public void resetModified() {
        this.clear();
        super.resetModified();
    }

    // The names the webvpn pages use for the members above, one form per name.
    public boolean isAdded(String tableName, String language) { return hasTranslation(tableName, language); }
    /**
     * isAdded and isPending both run the same check on the import list.
     */
    public boolean isPending(String tableName, String language) { return hasTranslation(tableName, language); }
    public TranslationEntry getAdded(String tableName, String language) { return findTranslation(tableName, language); }
    public void addEntry(TranslationEntry xlation) { addTranslation(xlation); }
    public Vector getAddedEntries() { return getTranslations(); }
    /**
     * These are the entries queued for revert, not entries removed from the import list.
     */
    public Vector getDeletedEntries() { return getRevertTranslations(); }
    /**
     * deleteEntry queues a table revert, whereas markDeleted queues an mst-translation revert.
     */
    public void deleteEntry(TranslationEntry xlation) { addRevertTranslation(xlation); }
    public void markDeleted(TranslationEntry xlation) { addMstTranslation(xlation); }
}
