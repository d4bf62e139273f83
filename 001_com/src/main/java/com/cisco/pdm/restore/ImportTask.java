/*
 * One restore step, run against the unpacked backup folder srcPath.
 */
package com.cisco.pdm.restore;

public interface ImportTask {
    public void execute(String srcPath) throws Exception;
}
