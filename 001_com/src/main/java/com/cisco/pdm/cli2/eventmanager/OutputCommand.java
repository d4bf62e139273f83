/*
 * Parses "output <destination> ..." in an applet submode and records it on AppletCommand's current
 * applet. The destination and file mode are chosen from the Output.Destination and Output.FileMode
 * constants and stored as their positions in those lists. execute maps the numbers back through
 * the same lists. Only the FILE destination goes on to a file mode, and only some modes need more:
 * APPEND and OVERWRITE take a filename, ROTATE takes a count of files to keep, and NEW takes
 * nothing.
 */
package com.cisco.pdm.cli2.eventmanager;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.eventmanager.Applet2;
import com.cisco.pdm.pdmdata.eventmanager.Output;

import java.util.Arrays;
import java.util.List;

/**
 * Handle CLI for event manager applet outputs.
 *
 */
public final class OutputCommand extends StateMachine {

    private static int nodeCounter = 0;
    private static final int outputNode = nodeCounter++;
    private static final int outputLocationNode = nodeCounter++;
    private static final int fileLocationNode = nodeCounter++;
    private static final int outputActionNode = nodeCounter++;
    private static final int outputActionValue = nodeCounter++;
    private static final int rotateNode = nodeCounter++;
    private static final int keepFilesNode = nodeCounter++;
    private static final int filenameNode = nodeCounter++;
    private static final int rootNode = nodeCounter++;
    
    private static final int fileModeArg = 1;
    private static final int keepFilesArg = 2;
    private static final int destinationArg = 3;
    
    private static final int filenameArg = 0;
    
    private static final List<Output.FileMode> outputActions = Arrays.asList(Output.FileMode.values());
    private static final List<Output.Destination> outputLocations = Arrays.asList(Output.Destination.values());
    
    private final AppletCommand manager;
    
    public OutputCommand(AppletCommand manager) {
        this.manager = manager;
        defineNodes();
        manager.registerListener("output", this);
    }

    @Override
    public Object execute(CommandArgs args) throws ConfigException {
        Applet2 applet = manager.getManager();
        Output.Destination destination = outputLocations.get(args.getInt(destinationArg));
        if(destination == Output.Destination.FILE) {
            Output.FileMode fileMode = outputActions.get(args.getInt(fileModeArg));
            switch(fileMode) {
            case NEW:
                applet.setOutput(destination, fileMode);
                break;
            case APPEND:
            case OVERWRITE:
                applet.setOutput(destination, fileMode, args.getString(filenameArg));
                break;
            case ROTATE:
                // The keep count comes from the grammar's range of 2 to 100 files.
                applet.setOutput(destination, fileMode, args.getInt(keepFilesArg));
            default:
                break;
            }
        } else applet.setOutput(destination);
        return null;
    }

    /**
     * Initialize CLI output state machine nodes.
     */
    
    private void defineNodes() {
        resetToEmpty(rootNode);
        addNot(filenameNode, rootNode, -1, filenameArg, "Filename");
        addRange(keepFilesNode, rootNode, -1, keepFilesArg, 2, 100, "Number of files to keep");
        // The repeat nodes are given fileModeArg with the NEW and ROTATE positions, and their next
        // nodes are the end of the line, the keep count and the filename, which mirrors the three
        // groups execute handles.
        addRepeat(rotateNode, keepFilesNode, filenameNode, fileModeArg, outputActions.indexOf(Output.FileMode.ROTATE));
        addRepeat(outputActionValue, rootNode, rotateNode, fileModeArg, outputActions.indexOf(Output.FileMode.NEW));
        addListOf(outputActionNode, outputActionValue, -1, fileModeArg, outputActions, "Output file action");        
        // This node is likewise given destinationArg with the FILE position, and it leads on to
        // the file action list or to the end of the line.
        addRepeat(fileLocationNode, outputActionNode, rootNode, destinationArg, outputLocations.indexOf(Output.Destination.FILE));
        addListOf(outputLocationNode, fileLocationNode, -1, destinationArg, outputLocations, "Output location");
        addLiteral(outputNode, outputLocationNode, -1, "output", "Configure output destinations for CLI commands");
    }
}
