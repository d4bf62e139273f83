/*
 * Registers objects as MBeans with the platform MBean server, reaching ObjectName,
 * ManagementFactory and MBeanServer only through reflection by class name. initialize looks up the
 * ObjectName(String) constructor, the platform server and registerMBean, then caches them in
 * static fields. It must succeed before register does anything. Any failure is printed and leaves
 * both flags false, so register stays a no-op and a later initialize retries.
 */
package com.cisco.applet.support.jmx;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class JmxRegistrar {

    static boolean      initialized = false;
    static boolean      enabled     = false;
    private static Object   platformServer;
    private static Method   registerMethod;
    private static Constructor objectNameConstructor;

    /**
     * An instance method reading a static flag, so every instance reports the same value.
     */
    public boolean isEnabled() {

        return enabled;
    }

    public static void initialize() {

        if (!initialized) {

            try {

                Class objectNameClass = Class.forName("javax.management.ObjectName");
                Class [] types = new Class[1];
                types[0] = String.class;
                objectNameConstructor = objectNameClass.getConstructor(types);

                Class managementFactory = Class.forName("java.lang.management.ManagementFactory");

                Method getServerMethod = managementFactory.getMethod(
                        "getPlatformMBeanServer", null
                    );

                // invoke with a null target calls the static getPlatformMBeanServer.
                platformServer = getServerMethod.invoke(null, null);

                Class serverClass = Class.forName("javax.management.MBeanServer");

                Class [] registerArgTypes = new Class[2];
                registerArgTypes[0] = Object.class;
                registerArgTypes[1] = objectNameClass;

                // getDeclaredMethod searches only the public MBeanServer interface, which
                // declares registerMBean.
                registerMethod = serverClass.getDeclaredMethod(
                        "registerMBean", registerArgTypes
                    );

                // Set only after every lookup succeeded, so a partial failure leaves register
                // disabled.
                initialized = true;
                enabled     = true;

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    /**
     * These argument arrays are shared by every register call, so calls must not overlap.
     */
    static final Object [] registerArgs = new Object[2];
    static final Object [] nameArgs = new Object[1];

    @SuppressWarnings("unchecked")
    public static void register(Object m, String n) {

        if ( enabled ) {

            try {

                nameArgs[0] = n;

                // A malformed name fails here, and a registration error such as a name already in
                // use surfaces from invoke. Both are printed, not rethrown.
                Object name = objectNameConstructor.newInstance(nameArgs);

                registerArgs[0] = m;
                registerArgs[1] = name;

                registerMethod.invoke(platformServer, registerArgs);

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }
}
