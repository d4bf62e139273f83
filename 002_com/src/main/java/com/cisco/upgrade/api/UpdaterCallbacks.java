/*
 * Declares, with no implementation here, what an updater can ask of its host: credentials kept per
 * privilege, strings and a parent frame for its UI, platform and version facts, a file upload with
 * progress reporting, the recent image list, and queries for images, downloads and EULA steps.
 */
package com.cisco.upgrade.api;

import com.cisco.pdm.auth.ProgressListener;

import java.awt.Frame;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.PasswordAuthentication;
import java.util.Map;

/**
 * Services that the loaded updater calls back into: credentials, the device's platform and
 * versions, image upload and boot list, and the software download service.
 */
public interface UpdaterCallbacks
{
    /**
     * Takes the same sourcePrivilege argument as saveCredentials below.
     */
    public PasswordAuthentication getCcoCredentials(String sourcePrivilege);
    public void saveCredentials(String sourcePrivilege, PasswordAuthentication authentication);
    public Frame getParentFrame();
    public String getString(String key);

    /**
     * FileNotFoundException is a subtype of IOException, so a caller may catch it separately or as
     * IOException.
     */
    public void uploadFile(String filePath, String name, String destFilePath, ProgressListener progress)
        throws IOException, FileNotFoundException;

    public String getPlatformName();
    public String getPlatformModel();
    public String getProductVersion(String productId);
    public String getLocatorUrl();
    public File getDataDirectory();

    public boolean addToRecentList(String imageName);
    public boolean removeFromRecentList(String imageName);
    public void reloadDevice();
    public boolean refreshStaleImages();

    public Map<String, String> getAuthErrors();
    /**
     * Takes the same five product arguments as getAvailableImages, plus a parameter map.
     */
    public Map<String, String> getDownloadInfo(String productType, String softwareFamily, String softwareMDF,
                                               String softwareType, String productVersion,
                                               Map<String, String> downloadParams);
    /**
     * Returns a map of string maps, one inner map per key of the outer map.
     */
    public Map<String, Map<String, String>> getAvailableImages(String productType, String softwareFamily,
                                                               String softwareMDF, String softwareType,
                                                               String productVersion);
    public void checkEula(String guidID);
    public void acceptEula(String sessionId);
    public InputStream openImageStream(String downLoadURL);
}
