package com.cisco.pdm.backup;

/**
 * Provides backup task behavior.
 */
public interface BackupTask 
{

    /**
     * Runs the task.
     */
    public void backup(String targetDirName);

}
