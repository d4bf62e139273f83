/*
 * Holds one translation-table item: the table name, the language and, for imports, the source and
 * file name. Only the language can be changed after construction.
 */
package com.cisco.pdm.pdmdata.webvpn.objects;

public class TranslationEntry {
    protected String tableName;
    protected String language;
    protected String source;
    protected String fileName;

    public TranslationEntry(String tableName_, String language_, String source_, String fileName_) {
        this.tableName = tableName_;
        this.language = language_;
        this.source = source_;
        this.fileName = fileName_;
    }

    /**
     * The argument order here is language first, unlike the four-argument form where the table
     * name comes first. Source and file name stay null; TranslationTables' revert commands do not
     * read them.
     */
    public TranslationEntry(String language_, String tableName_) {
        this.language = language_;
        this.tableName = tableName_;
    }

    public String getTableName() {
        return this.tableName;
    }

    public String getSource() {
        return this.source;
    }

    public String getLanguage() {
        return this.language;
    }

    public void setLanguage(String language_) {
        this.language = language_;
    }

    public String getFileName() {
        return this.fileName;
    }
}
