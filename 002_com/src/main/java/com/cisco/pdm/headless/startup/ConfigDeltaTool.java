/*
 * Loads one or two saved device configuration files through the startup singleton and, given two,
 * writes the CLI commands that turn the first into the second. runDelta checks the arguments, sets
 * static state in Log, AppPaths and AsdmDeviceUtils, writes a fixed version-command text to disk,
 * then loads each file from its own working directory via loadConfig. With two configs, the second
 * model adopts the first, both privilege tables are refreshed, and collectDeltaCommands fills a
 * vector that is printed and saved grouped by command group. compareObjects walks two object
 * graphs by reflection, using collectFields, readFieldValue and indent, and marks differing parts
 * of the second graph as modified.
 */
package com.cisco.pdm.headless.startup;

import com.cisco.core.model.ModelObject;
import com.cisco.common.util.AppPaths;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.support.CliException;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.model.ObjectList;
import com.cisco.pdm.ui.MainFrameController;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.Vector;

public class ConfigDeltaTool {
    /**
     * Relative to the working directory; loadConfig copies the base config into this directory and
     * calling mkdirs on it also creates the parent "config" directory that the delta output file
     * is written to.
     */
    public static final String previousConfigDir = "config/previous";
    /**
     * Kept apart from previousConfigDir so the second load does not overwrite the copied base
     * config.
     */
    public static final String currentConfigDir = "config/current";
    
    /**
     * Absolute path of the file that writeShowVersionFile writes; any earlier file at this path is
     * replaced on each run.
     */
    public static final String showVersionFile = "/tmp/pdmutil_showversion";
    /**
     * Fixed version-command output that runDelta hands to Log.versionText and that
     * writeShowVersionFile writes to disk, so both loads read the same device description.
     */
    public static final String showVersionText = 
    "\n" 
    + "Cisco Adaptive Security Appliance Software Version 9.12(4)\n"
    + "SSP Operating System Version 2.6(1.198)\n"
    + "Device Manager Version 7.12(2)14\n"
    + "REST API Agent Version 7.13.1.77\n"
    + "\n"
    + "Compiled on Thu 21-May-20 11:24 PDT by builders\n"
    + "System image file is \"boot:/asa9124-smp-k8.bin\"\n"
    + "Config file at boot was \"startup-config\"\n"
    + "\n"
    + "asav9-12-4 up 2 mins 30 secs\n"
    + "\n"
    + "Hardware:   ASAv, 1536 MB RAM, CPU Xeon E5 series 2500 MHz,\n"
    + "Model Id:   ASAv5\n"
    + "Internal ATA Compact Flash, 1024MB\n"
    + "Slot 1: ATA Compact Flash, 8192MB\n"
    + "BIOS Flash Firmware Hub @ 0x0, 0KB\n"
    + "\n"
    + "\n"
    + " 0: Ext: Management0/0       : address is 0050.568d.3c48, irq 10\n"
    + " 1: Ext: GigabitEthernet0/0  : address is 0050.568d.f257, irq 7\n"
    + " 2: Ext: GigabitEthernet0/1  : address is 0050.568d.fe8a, irq 9\n"
    + " 3: Ext: GigabitEthernet0/2  : address is 0050.568d.9ca0, irq 11\n"
    + " 4: Ext: GigabitEthernet0/3  : address is 0050.568d.bd1f, irq 10\n"
    + " 5: Ext: GigabitEthernet0/4  : address is 0050.568d.15bf, irq 7\n"
    + " 6: Ext: GigabitEthernet0/5  : address is 0050.568d.0729, irq 9\n"
    + " 7: Ext: GigabitEthernet0/6  : address is 0050.568d.dd17, irq 11\n"
    + " 8: Ext: GigabitEthernet0/7  : address is 0050.568d.7e3b, irq 10\n"
    + " 9: Ext: GigabitEthernet0/8  : address is 0050.568d.ac76, irq 7\n"
    + "\n"
    + "License mode: Smart Licensing\n"
    + "ASAv Platform License State: Unlicensed\n"
    + "Active entitlement: ASAv-STD-100M, enforce mode: Eval period\n"
    + "*Memory resource allocation is more than the permitted limit.\n"
    + "\n"
    + "Licensed features for this platform:\n"
    + "Maximum VLANs                     : 25\n"
    + "Inside Hosts                      : Unlimited\n"
    + "Failover                          : Active/Active\n"
    + "Encryption-DES                    : Enabled\n"
    + "Encryption-3DES-AES               : Enabled\n"
    + "Security Contexts                 : 2\n"
    + "Carrier                           : Disabled\n"
    + "AnyConnect Premium Peers          : 2\n"
    + "AnyConnect Essentials             : Disabled\n"
    + "Other VPN Peers                   : 50\n"
    + "Total VPN Peers                   : 50\n"
    + "AnyConnect for Mobile             : Disabled\n"
    + "AnyConnect for Cisco VPN Phone    : Disabled\n"
    + "Advanced Endpoint Assessment      : Disabled\n"
    + "Shared License                    : Disabled\n"
    + "Total TLS Proxy Sessions          : 2\n"
    + "Botnet Traffic Filter             : Enabled\n"
    + "Cluster                           : Disabled\n"
    + "\n"
    + "Serial Number: 9AEXWQUBP0N\n"
    + "\n"
    + "Image type          : Release\n"
    + "Key version         : A\n"
    + "\n"
    + "Configuration last modified by enable_15 at 20:52:28.999 UTC Tue May 26 2020\n";

    
/**
 * Entry point that takes the base config path and an optional target path; every error path and
 * both success paths end in System.exit, with status 1 for missing arguments or files and 0
 * otherwise. It loads each config, exits early with only one, and otherwise builds and writes the
 * grouped delta commands.
 */
public static void runDelta(String [] args) throws IOException, CliException, IllegalArgumentException, IllegalAccessException {
        File previousConfig, currentConfig;
        
        // With no arguments at all there is nothing to load, so the process exits with status 1
        // before touching any file.
        if (args.length < 1) {
            System.out.printf("only got %d args, need at least 1 config provided for full gen, 2 for delta cli gen\n", args.length);
            System.exit(1);
        }
        // first arg should always be the base config
        previousConfig = new File(args[0]);            
        // Checked before any directory or static state is set up, so a wrong path leaves no copied
        // files behind.
        if (!previousConfig.exists()) {                
            System.out.printf("config file %s does not exist, cannot load\n", args[0]);
            System.exit(1);
        }
        
        // The target file is validated the same way as the base; a missing one also exits with
        // status 1.
        if (args.length > 1) {// if there was a 2nd arg, this is the post load config to generate deltas based on
            currentConfig = new File(args[1]);            
            if (!currentConfig.exists()) {                
                System.out.printf("target config file %s does not exist, cannot load\n", args[1]);
                System.exit(1);
            }            
        }
        else
            currentConfig = null;
        
        //turn on log always for this test app
        Log.setEnabled(true);
        
        // Set before either load so anything reading the version text through Log sees the fixed
        // text rather than a live device's.
        Log.versionText = showVersionText;
        
        // Switched on once, before the loads, so both configs are read under the same setting.
        AppPaths.setTestMode(true);
        
        // This runs before either config is loaded, so AsdmDeviceUtils.configPath already points at
        // the written file during both loads.
        writeShowVersionFile(showVersionFile);
        
        Firewall fwOrig, fwFinal;
        // The base is loaded first; the second loadConfig call replaces the singleton's current
        // context, so this reference is the only handle kept to the base model.
        fwOrig = loadConfig(previousConfig, previousConfigDir);
        
        if (currentConfig == null) {
            fwFinal = fwOrig;
        }
        else {
            // Loaded into currentConfigDir so the copy of the base file in previousConfigDir stays
            // in place.
            fwFinal = loadConfig(currentConfig, currentConfigDir);
            
            // Done right after the second load and before any modified flags are reset or set, so
            // the delta work that follows runs on a model that already holds the base.
            fwFinal.adoptBackup(fwOrig);
        }
            
        // Filled later by collectDeltaCommands; its order decides the order of the written
        // commands.
        Vector<ConfigSetting> v = new Vector<> ();
        
        // fwFinal was set to the same instance as fwOrig only when one config was given, so this
        // identity test ends the single-config run with status 0 after a plain load check.
        if (fwFinal == fwOrig) {
            System.out.printf("successfully loaded given firewall config\n");
            System.exit(0);
        }
            
        
        System.out.printf("successfully loaded both configs, time for delta\n");
        
        try {
            // The privilege table is fetched through the configuration helper and then parsed into
            // the model, once for the base and once for the target, so both sides hold matching
            // privilege data before the flags are cleared.
            String privStr  = fwOrig.getAttributes().getPrivilegeTable().fetchRunningConfig(true, MainFrameController.getConfigHelper());
            fwOrig.getAttributes().getPrivilegeTable().populateData(privStr);
            privStr         = fwFinal.getAttributes().getPrivilegeTable().fetchRunningConfig(true, MainFrameController.getConfigHelper());
            fwFinal.getAttributes().getPrivilegeTable().populateData(privStr);
            
            //clear modified flags so only real differences show up in the CLI delta output
            fwFinal.resetModified();
        } catch (Exception e) {
            // If any of the four fetch or populate calls throws, the rest of the block is skipped,
            // including fwFinal.resetModified(), and the run still goes on to collect deltas.
            System.out.println("failed to allocate privilege table entries");
        }
        
        // The access list's flags are cleared on their own, after the try block, so this step runs
        // even when the privilege table work failed.
        fwFinal.getAccessList().resetModified();
        
        // Applied to the whole target model just before collecting, so what collectDeltaCommands
        // gathers depends on the flags that adoptBackup and the resets above left in place.
        fwFinal.setModifiedDeep();
        
        //now extract the delta commands
        fwFinal.collectDeltaCommands(v);
        
        // Only reached with two configs, so currentConfig is set here; for arguments a.cfg and
        // b.cfg the output path is config/diffOutput_a.cfg-to-b.cfg.txt.
        File newCfg = new File("config", "diffOutput"+"_"+previousConfig.getName()+"-to-"+currentConfig.getName()+".txt");
        // An output file left by an earlier run with the same pair of names is removed first, so
        // the new output replaces it.
        if (newCfg.exists())
            newCfg.delete();
        
        newCfg.createNewFile();
        
        BufferedWriter bw = Files.newBufferedWriter(newCfg.toPath());
        
        // File.toString gives the path exactly as passed on the command line, so the header
        // repeats the arguments.
        bw.write("original file -- "+previousConfig);
        bw.newLine();
        bw.write("target file -- "+currentConfig);
        bw.newLine();
        
        StringBuilder sb = new StringBuilder();
        
        // Tracks the group of the previous command, so a group header is written only when the
        // group changes between neighbouring commands.
        String lastGroup = null;
        for (ConfigSetting cliCommand : v) {
            // Example: commands (group G, "a"), (group G, "  "), (no group, "b") build "\nG\n
            // a\nb"; the header G is written once, the blank grouped command is dropped, and the
            // switch to no group writes no header.
            if (!Objects.equals(lastGroup, cliCommand.getGroup())) { // change of group found
                lastGroup = cliCommand.getGroup();
                // A change back to a null group writes no header line, so ungrouped commands
                // follow the previous block directly.
                if (lastGroup != null) {
                    sb.append("\n" + lastGroup);
                }
            }
            
            // Grouped commands get one leading space under their header; one whose trimmed plain
            // value is empty adds nothing.
            if (cliCommand.getGroup() != null) { // commands inside a group are indented, blank ones are left out
                if (!cliCommand.getPlainValue().trim().isEmpty())
                    sb.append("\n " + cliCommand.getPlainValue());
            }
            else {
                // Ungrouped commands are written as they are, even when blank, since the emptiness
                // check only applies inside a group.
                sb.append("\n" +cliCommand.getPlainValue());
            }
        }
        
        // The same text goes to the console and to the file; because it starts with a newline, the
        // file shows an empty line after the two header lines.
        System.out.println(sb.toString());
        
        bw.write(sb.toString());
        bw.newLine();
        
        bw.close();
        
        System.exit(0);
        
        System.out.printf("trying traversal and marking...\n");

        Set<String> modifiedFlagSearchClasses = new HashSet<>();
        
        compareObjects(fwOrig, fwFinal, Firewall.class, modifiedFlagSearchClasses, 0);
        
        System.out.printf("traversal done, one more delta\n");
        
        v = new Vector<> ();
        
        //now extract the delta commands
        fwFinal.collectDeltaCommands(v);
        
        newCfg = new File("config", "diffOutput2.txt");
        if (newCfg.exists())
            newCfg.delete();
        
        newCfg.createNewFile();
        
        bw = Files.newBufferedWriter(newCfg.toPath());
        bw.write("original file -- "+previousConfig);
        bw.newLine();
        bw.write("target file -- "+currentConfig);
        bw.newLine();
        
        for (ConfigSetting cliCommand : v) {
            
            String commandBuffer = cliCommand.getFullName();
            
            System.out.printf(commandBuffer+"\n");
            bw.write(commandBuffer);
            bw.newLine();
        }
        
        bw.close();
    }
    
    /**
     * Replaces any file at fileName with showVersionText, then publishes its absolute path in
     * AsdmDeviceUtils.showVersionPath; runDelta calls it before the first load.
     */
    private static void writeShowVersionFile(String fileName) throws IOException {
        File showVerFile = new File(fileName);
        // Deleting first and then creating means a previous run's file is never appended to;
        // delete on a missing file just returns false.
        showVerFile.delete();
        showVerFile.createNewFile();
        
        BufferedWriter bw = new BufferedWriter( new FileWriter(showVerFile));
        bw.write(showVersionText);
        bw.close();
        
        // Stored as an absolute path, so a later change of working directory does not change which
        // file is read.
        AsdmDeviceUtils.showVersionPath = showVerFile.getAbsolutePath();
    }
    
    /**
     * Copies cfgFile to configDir/config, creating configDir if needed, and then loads that
     * directory through the ApiStartup singleton; the result is the primary config of whichever
     * context is current after the load.
     */
    private static Firewall loadConfig(File cfgFile, String configDir) throws IOException, CliException {
        File cfgDir = new File(configDir);
        cfgDir.mkdirs();
        File cfgInDir = new File(cfgDir, "config");
        cfgInDir.delete();
        // REPLACE_EXISTING lets the copy go through even if a file of that name is still present.
        Files.copy(cfgFile.toPath(), cfgInDir.toPath(), StandardCopyOption.REPLACE_EXISTING);
        
        ApiStartup.getInstance().loadFromFile(configDir);
        // Read straight after the load, because the next loadConfig call changes which context is
        // current.
        return ApiStartup.getInstance().getCurrentContext().getPrimaryConfig();
    }
    
    //compares two objects field by field, marking differing parts of instance2 as modified;
    //modifiedFlagSearchClasses holds the class names currently being visited to avoid endless recursion;
    //returns true if a plain value differs
    private static boolean compareObjects(Object instance1, Object instance2, Class<? extends Object> objClazz, Set<String> modifiedFlagSearchClasses, Integer indentLevel) throws IllegalArgumentException, IllegalAccessException {
        // Set only by plain-value and String-list differences found in this object's own fields;
        // differences found deeper are recorded by marking the second graph instead of through
        // this return value.
        boolean changeFound = false;
        
        Class genargClass;
        
        // Includes the fields of every superclass, so inherited state is compared too.
        List<Field> clazzFields = collectFields(objClazz);
        Object fieldValue1, fieldValue2;
        
        for (Field fld : clazzFields) {
            // Static fields are shared by both instances and cannot differ between them.
            if (Modifier.isStatic(fld.getModifiers())) {
                continue;
            }
            
            // Fields named owner are skipped, so the walk does not climb back up to the containing
            // object.
            if (fld.getName().equals("owner"))
                continue;
            
            
            // Iterable fields are split by their declared generic type: a parameterized type is
            // handled by element type below, while KeyedCollection and ObjectList fields are only
            // reached when the declared type has no type arguments.
            if (Iterable.class.isAssignableFrom(fld.getType())) {
                Type t = fld.getGenericType();                    
                
                if (t instanceof ParameterizedType) {
                    Type [] typeArgs = ((ParameterizedType) t).getActualTypeArguments();
                    
                    for (Type type : typeArgs) {
                        // Only type arguments that are concrete Class objects are used; wildcards,
                        // type variables and nested parameterized types are passed over.
                        if (!Class.class.isAssignableFrom(type.getClass())) {
                            continue;
                        }
                        
                        genargClass = (Class) type;
                        
                        if (ConfigObject.class.isAssignableFrom(genargClass)) { //recurse into the list elements
                            // The set holds the class names on the current recursion path, so an
                            // element type already being visited is skipped rather than entered
                            // again.
                            if (modifiedFlagSearchClasses.contains(genargClass.getName())) {
                                continue;
                            }
                            
                            modifiedFlagSearchClasses.add(genargClass.getName());
                            // indentLevel is a boxed Integer parameter, so incrementing it here
                            // never changes the caller's value; it only affects this call and the
                            // calls made from it.
                            ++indentLevel;
                            
                            fld.setAccessible(true);    //allow reading private field
                            
                            Iterable objField1 = ((Iterable)fld.get(instance1));
                            Iterable objField2 = ((Iterable)fld.get(instance2));
                            
                            System.out.println(String.format("%s %s:%s", indent(indentLevel), fld.getName(), genargClass.getName()));                                
                            
                            // Both lists null means no difference; exactly one null marks the
                            // whole second instance, and the guard entry and indent are undone
                            // before moving on.
                            if (objField1 == null || objField2 == null) {
                                if (objField1 != objField2 && instance2 != null)
                                    ((ConfigObject)instance2).setModifiedDeep();
                                --indentLevel;
                                modifiedFlagSearchClasses.remove(genargClass.getName());
                                continue;
                            }
                            
                            Iterator objField1Itr = objField1.iterator();
                            Iterator objField2Itr = objField2.iterator();
                            
                            // Walks both lists in step. For example, with three elements against
                            // two, the third pass finds hasNext true on one side and false on the
                            // other and marks instance2.
                            for (;objField1Itr.hasNext() || objField2Itr.hasNext();) {
                                if (objField1Itr.hasNext() != objField2Itr.hasNext()) { // element counts differ
                                    if (instance2 != null)
                                        ((ConfigObject)instance2).setModifiedDeep();
                                    break;
                                }
                                
                                // Elements are compared as the declared element class, so only
                                // fields of that class and its superclasses are visited; the first
                                // differing element marks instance2 and ends the walk.
                                if (compareObjects(objField1Itr.next(), objField2Itr.next(), genargClass, modifiedFlagSearchClasses, indentLevel)) {
                                    if (instance2 != null)
                                        ((ConfigObject)instance2).setModifiedDeep();
                                    break;
                                }
                            }
                            
                            --indentLevel;
                            modifiedFlagSearchClasses.remove(genargClass.getName());
                        }
                        else if (String.class.isAssignableFrom(genargClass) && !modifiedFlagSearchClasses.contains(genargClass.getName())) {  //simple String within iterable
                            modifiedFlagSearchClasses.add(genargClass.getName());
                            
                            ++indentLevel;
                            
                            fld.setAccessible(true);    //allow reading private field
                            
                            Iterable objField1 = ((Iterable)fld.get(instance1));
                            Iterable objField2 = ((Iterable)fld.get(instance2));
                            
                            if (objField1 != null || objField2 != null) {
                                // Exactly one list being null counts as a change; both being null
                                // was ruled out by the check above.
                                if (((objField1 == null && objField2 != null) || (objField1 != null && objField2 == null)))
                                    changeFound = true; //only one of the lists exists
                                else {
                                    Iterator objField1Itr = objField1.iterator();
                                    Iterator objField2Itr = objField2.iterator();
                                    
                                    for (;objField1Itr.hasNext() || objField2Itr.hasNext();) {
                                        // Unequal lengths count as a change once the shorter list
                                        // runs out, for example ["a"] against ["a","b"] on the
                                        // second pass.
                                        if (objField1Itr.hasNext() != objField2Itr.hasNext()) { // element counts differ
                                            changeFound = true;
                                            break;
                                        }
                                        
                                        if (objField1Itr.next().equals(objField2Itr.next()) == false) {
                                            changeFound = true;
                                            break;
                                        }
                                    }
                                }
                            }
                            
                            --indentLevel;
                            modifiedFlagSearchClasses.remove(genargClass.getName());
                        }
                    }
                }
                else if (KeyedCollection.class.isAssignableFrom(fld.getType())) {
                    // The guard key here is the field's own collection type name rather than an
                    // element type.
                    String fieldGenericName = fld.getType().getName();
                    
                    if (modifiedFlagSearchClasses.contains(fieldGenericName)) {
                        continue; //to the next field
                    }
                    
                    
                    modifiedFlagSearchClasses.add(fieldGenericName);
                    
                    fld.setAccessible(true);    //allow reading private field
                    
                    KeyedCollection objField1, objField2;
                    
                    objField1 = ((KeyedCollection)fld.get(instance1));
                    objField2 = ((KeyedCollection)fld.get(instance2));
                    
                    
                    
                    // Null and empty are treated as the same state, so an empty collection against
                    // a missing one is no change.
                    if ((objField1 == null || objField1.isEmpty()) && (objField2 == null || objField2.isEmpty())) {
                        modifiedFlagSearchClasses.remove(fieldGenericName);
                        continue;
                    }
                    
                    ++indentLevel;
                    
                    // Only the second side can be marked; when only the second is missing there is
                    // nothing to mark.
                    if ((objField1 == null && objField2 != null) || (objField1 != null && objField2 == null)) {
                        if (objField2 != null)
                            objField2.setModifiedDeep();
                    }
                    else if (objField1.size() != objField2.size()) {
                        objField2.setModifiedDeep();
                    }
                    else {
                        System.out.println(String.format("%s %s:%s", indent(indentLevel), fld.getName(), fieldGenericName));
                        
                        Iterator obj1Itr = objField1.iterator();
                        Iterator obj2Itr = objField2.iterator();
                        
                        // Sizes are equal here, so the second iterator always has an element
                        // whenever the first does; each pair is compared by the runtime class of
                        // the first element.
                        while (obj1Itr.hasNext())
                        {
                            Object nextObj1 = obj1Itr.next();
                            Object nextObj2 = obj2Itr.next();
                            
                            System.out.println(String.format("%s value: %s", indent(indentLevel), nextObj1));
                            
                            // The first pair reporting a plain-value difference marks the whole
                            // second collection and stops the walk.
                            if (compareObjects(nextObj1, nextObj2, nextObj1.getClass(), modifiedFlagSearchClasses, indentLevel)) {
                                objField2.setModifiedDeep();
                                break;
                            }
                        }

                    }
                    --indentLevel;
                    
                    modifiedFlagSearchClasses.remove(fieldGenericName);
                }
                else if (ObjectList.class.isAssignableFrom(fld.getType())) {
                    // Same flow as the KeyedCollection branch, but emptiness and size come from
                    // isEmpty2 and size2.
                    String fieldGenericName = fld.getType().getName();
                    
                    if (modifiedFlagSearchClasses.contains(fieldGenericName)) {
                        continue; //to the next field
                    }
                    
                    
                    modifiedFlagSearchClasses.add(fieldGenericName);
                    
                    fld.setAccessible(true);    //allow reading private field
                    
                    ObjectList objField1, objField2;
                    
                    objField1 = ((ObjectList)fld.get(instance1));
                    objField2 = ((ObjectList)fld.get(instance2));
                    
                    
                    
                    if ((objField1 == null || objField1.isEmpty2()) && (objField2 == null || objField2.isEmpty2())) {
                        modifiedFlagSearchClasses.remove(fieldGenericName);
                        continue;
                    }
                    
                    ++indentLevel;
                    
                    if ((objField1 == null && objField2 != null) || (objField1 != null && objField2 == null)) {
                        if (objField2 != null)
                            objField2.setModifiedDeep();
                    }
                    else {
                        if (objField1.size2() != objField2.size2()) {
                            objField2.setModifiedDeep();
                        }
                        else {
                            System.out.println(String.format("%s %s:%s", indent(indentLevel), fld.getName(), fieldGenericName));
                        
                            Iterator obj1Itr = objField1.iterator();
                            Iterator obj2Itr = objField2.iterator();
                            while (obj1Itr.hasNext())
                            {
                                Object nextObj1 = obj1Itr.next();
                                Object nextObj2 = obj2Itr.next();

                                // The same instance on both sides cannot differ, so the recursive
                                // walk is skipped for that pair.
                                if  (nextObj1 == nextObj2) { //same instance, nothing to compare
                                    continue;   // move on to next set of objects
                                }
                                else if (compareObjects(nextObj1, nextObj2, nextObj1.getClass(), modifiedFlagSearchClasses, indentLevel))
                                    objField2.setModifiedDeep();
                            }
                        }
                        
                    }
                    
                    --indentLevel;
                    modifiedFlagSearchClasses.remove(fieldGenericName);
                }
                else {
                    // Fields whose type name contains listener are skipped without logging; every
                    // other unhandled Iterable is reported.
                    if (fld.getType().getName().toLowerCase().contains("listener") == false)
                        System.out.println(String.format("Skipping field (Iterable) %s:%s", fld.getType().getName(), fld.getName()));
                }
            }
            else if (ConfigObject.class.isAssignableFrom(fld.getType()) && !(Iterable.class.isAssignableFrom(fld.getType()))) { //recurse into sub object
                // A nested object whose type is already on the current path is not entered, which
                // keeps self-referencing types from recursing without end.
                if (modifiedFlagSearchClasses.contains(fld.getType().getName())) {
                    continue; //to the next field
                }
                
                modifiedFlagSearchClasses.add(fld.getType().getName());
                
                fieldValue1 = readFieldValue(instance1, fld, fld.getType());
                fieldValue2 = readFieldValue(instance2, fld, fld.getType());
                
                // Both sides missing means nothing to compare, so the guard entry is removed
                // before moving on.
                if (fieldValue1 == null && fieldValue2 == null) {
                    modifiedFlagSearchClasses.remove(fld.getType().getName());
                    continue;
                }
                
                
                ++indentLevel;
                
                // When only one side is present, the second value is marked if it exists; a value
                // that was removed on the second side leaves nothing to mark.
                if ((fieldValue1 == null && fieldValue2 != null) || (fieldValue1 != null && fieldValue2 == null)) {
                    if (fieldValue2 != null)
                        ((ConfigObject)fieldValue2).setModifiedDeep();
                }
                else {
                    System.out.println(String.format("%s %s:%s", indent(indentLevel), fld.getName(), fld.getType()));
                    
                    // A plain difference reported by the nested call marks the nested second
                    // object; it is not passed up through changeFound.
                    if (compareObjects(fieldValue1, fieldValue2, fld.getType(), modifiedFlagSearchClasses, indentLevel)) {
                        ((ConfigObject)fieldValue2).setModifiedDeep();
                    }
                }
                
                modifiedFlagSearchClasses.remove(fld.getType().getName());
                
                --indentLevel;
            }
            else if (ModelObject.class.isAssignableFrom(objClazz)) { // plain values are compared for equality
                fieldValue1 = readFieldValue(instance1, fld, fld.getType());
                fieldValue2 = readFieldValue(instance2, fld, fld.getType());
                
                if (fieldValue1 == null && fieldValue2 == null)
                    continue;
                
                // Exactly one side null counts as a change.
                if ((fieldValue1 != null && fieldValue2 == null) || (fieldValue1 == null && fieldValue2 != null)) {
                    changeFound = true;
                    continue;
                }
                
                if (fieldValue1.equals( fieldValue2) == false) {
                    changeFound = true;
                    continue;
                }
            }
            else {
                
                System.out.printf("Skipping field %s:%s", objClazz.getName(), fld.getName());
            }
        }
        
        return changeFound;
    }
    
    /**
     * Opens the field for reflective reading and returns its value from the given instance;
     * fieldClass is not used in reading.
     */
    private static Object readFieldValue(Object instance, Field fld, Class<?> fieldClass) throws IllegalArgumentException, IllegalAccessException {
        Object fieldValue = null;
        fld.setAccessible(true);    //allow reading private field
        
        fieldValue = fld.get(instance);
        
        return fieldValue;
    }
    
    /**
     * Two spaces per level, so level 3 gives six spaces and level 0 or below gives an empty
     * string.
     */
    private static String indent(int indentLevel) {
        StringBuilder indent = new StringBuilder();
        for (int i = 0;i < indentLevel;i++)
            indent.append("  ");
        return indent.toString();        
    }
    
    /**
     * Gathers the declared fields of the class and of each superclass up to the root, including
     * private ones, with the subclass's fields first; a field hidden by a subclass appears once
     * for each class that declares it.
     */
    private static List<Field> collectFields(Class<? extends Object> objClazz) {
        Class clazz = objClazz;
        List<Field> clazzFields = new ArrayList ();
        while (clazz != null) {
            clazzFields.addAll(Arrays.asList(clazz.getDeclaredFields()));
            clazz=clazz.getSuperclass();
        }
        
        return clazzFields;

    }
}
