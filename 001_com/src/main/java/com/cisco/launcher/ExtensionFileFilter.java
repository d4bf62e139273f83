package com.cisco.launcher;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * This file filter filters the files based on a certain extension
 * and returns true. If the file is a directory, return true by default.
 */
class ExtensionFileFilter extends FileFilter {

    private String extension;
    private String description;

    public ExtensionFileFilter(String extension, String description) {
        this.extension = extension;
        this.description = description;
    }

    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }

        return f.getName().toLowerCase().endsWith(extension);
    } 

    public String getDescription() {
        return description;
    } 
}
