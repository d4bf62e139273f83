/*
 * Asks the config helper for a file choice and keeps the returned name. It is built with either a
 * list of choices or a single default name. When called on the event dispatch thread, pickFile
 * hands the work to GuiWorker.dispatch; on any other thread it calls doWork directly and discards
 * any exception. getSelectedFile returns null until doWork has stored a result.
 */
package com.cisco.pdm.ui;

import com.cisco.applet.support.WorkerCallback;
import com.cisco.common.task.Activatable;

import java.util.Vector;

import javax.swing.SwingUtilities;

public class FilePicker
    implements WorkerCallback, Activatable
    {
    /**
     * Set only by the list constructor; null when built with a single name.
     */
    private Vector<String> fileChoices;
    private String fileName;
    private String selectedFile;
    
    public FilePicker(Vector<String> v)
        { fileChoices = v;}
    
    
    public FilePicker(String fileName)
        { this.fileName = fileName;}
    
    public void pickFile()
        {
        if(SwingUtilities.isEventDispatchThread())
            GuiWorker.dispatch(this,null);
        else
            {
            // Exceptions are swallowed, so a failed call just leaves selectedFile unchanged.
            try { doWork(null);} 
            catch(Exception e) {}
            }
        }
    
    public String getSelectedFile()
        { return(selectedFile); }
    
    
    // WorkerCallback Methods
    @Override
    public void onComplete(boolean canceled,boolean error)
        {} 
    
    @Override
    public void doWork(Object task)
        throws Exception
        {
        // The default is fileName if set, else the first choice. An empty choice list therefore
        // throws before the helper is called.
        selectedFile = MainFrameController.getConfigHelper().executeFull(null,
                                          fileName != null ? fileName : fileChoices.get(0),true,null,
        				                  fileChoices,true,false);
        }
    }
