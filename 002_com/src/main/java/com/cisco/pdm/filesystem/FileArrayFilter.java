/*
 * Filters arrays of FirewallInterface by flag tests and returns a new array of exactly the
 * matching size, sorted with FileSorter. Each filterX method scans the input twice, first counting
 * matches and then copying them. Most sort by interface name with NameComparator, while
 * filterVisible and the select helpers sort by display name with KeyComparator. Both comparators
 * rely on compareNumericSuffix, which orders names that share a prefix by their trailing number.
 * Null array slots are always dropped, and the caller's array keeps its order because only the new
 * array is sorted.
 */
package com.cisco.pdm.filesystem;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.Firewall;

import java.util.ArrayList;
import java.util.List;

/*
 * Array filter methods; every result is sorted.
 *
 */
public class FileArrayFilter
{

    public FileArrayFilter()
    {
    }

    // To reuse the code, simply get a formated array
    public FirewallInterface[] getAllFiles()
    {
        // Named interfaces from the Firewall singleton, minus those marked for deletion, sorted by
        // name.
        return (filterWithNames(Firewall.getInstance().getNamedInterfaces()));
    }


    // -----------------------------
    // Each interface is sorted by names
    // -----------------------------


    // Return all named interfaces that are not removed
    public FirewallInterface[] filterUnmarked(FirewallInterface f[])
    {
        // The count pass and the copy pass must use the same test: a copy pass that matches more
        // would overrun the array, and one that matches fewer would leave trailing nulls.
        int count = 0;

        for (int x = 0; x < f.length; x++)
        {
            // This filter tests isRemoved, whereas the other filters test isMarkedForDeletion.
            if (f[x] != null
            && (f[x].getNameIf()) != null && f[x].isRemoved() == false)
                count++;
        }

        FirewallInterface[] n = new FirewallInterface[count];
        int j = 0;

        for (int x = 0; x < f.length; x++)
        {
            if (f[x] != null
            && f[x].getNameIf() != null &&
                f[x].isRemoved() == false)
            {
                n[j++] = f[x];
            }
        }

        FileSorter fs = new FileSorter(new NameComparator());
        fs.sort(n);

        return n;
    }

    // Return all interfaces that have a name and are NOT marked for deletion
    public FirewallInterface[] filterWithNames(FirewallInterface f[])
    {
        int count = 0;

        for (int x = 0; x < f.length; x++)
        {
            if (f[x] != null
            && (f[x].getNameIf()) != null && f[x].isMarkedForDeletion() == false)
                count++;
        }

        FirewallInterface[] n = new FirewallInterface[count];
        int j = 0;

        for (int x = 0; x < f.length; x++)
        {
            if (f[x] != null
            && f[x].getNameIf() != null &&
                f[x].isMarkedForDeletion() == false)
            {
                n[j++] = f[x];
            }
        }

        FileSorter fs = new FileSorter(new NameComparator());
        fs.sort(n);

        return n;
    }

    // Return all named interfaces that are not subinterfaces and not marked for deletion
    public FirewallInterface[] filterActive(FirewallInterface f[])
    {
        int count = 0;

        for (int x = 0; x < f.length; x++)
        {
            // Adds the subinterface test to filterWithNames' conditions.
            if (f[x] != null
            && (f[x].getNameIf()) != null
            && f[x].isMarkedForDeletion() == false
            && f[x].isSubinterface() == false)
                count++;
        }

        FirewallInterface[] n = new FirewallInterface[count];
        int j = 0;

        for (int x = 0; x < f.length; x++)
        {
            if (f[x] != null
            && f[x].getNameIf() != null
            && f[x].isMarkedForDeletion() == false
            && f[x].isSubinterface() == false)
            {
                n[j++] = f[x];
            }
        }

        FileSorter fs = new FileSorter(new NameComparator());
        fs.sort(n);

        return n;
    }

    // Same as filterActive, also leaving out management-only and reserved interfaces
    public FirewallInterface[] filterNonSystem(FirewallInterface f[])
    {
        int count = 0;

        for (int x = 0; x < f.length; x++)
        {
            // Each extra flag here narrows filterActive's set further; keep both passes in step
            // when adding one.
            if (f[x] != null
            && (f[x].getNameIf()) != null
            && f[x].isMarkedForDeletion() == false
            && f[x].isSubinterface() == false
            && f[x].isManagementOnly() == false
            && f[x].isReserved() == false)
                count++;
        }

        FirewallInterface[] n = new FirewallInterface[count];
        int j = 0;

        for (int x = 0; x < f.length; x++)
        {
            if (f[x] != null
            && f[x].getNameIf() != null
            && f[x].isMarkedForDeletion() == false
            && f[x].isSubinterface() == false
            && f[x].isManagementOnly() == false
            && f[x].isReserved() == false)
            {
                n[j++] = f[x];
            }
        }

        FileSorter fs = new FileSorter(new NameComparator());
        fs.sort(n);

        return n;
    }


    // Same as filterNonSystem, also leaving out permanent and virtual interfaces
    public FirewallInterface[] filterUsable(FirewallInterface f[])
    {
        int count = 0;
        List v = new ArrayList();

        for (int x = 0; x < f.length; x++)
        {
            if (f[x] != null
            && f[x].getNameIf() != null
            && f[x].isMarkedForDeletion() == false
            && f[x].isSubinterface() == false
            && f[x].isManagementOnly() == false
            && f[x].isPermanent() == false
            && f[x].isVirtual() == false
            && f[x].isReserved() == false)
                count++;
        }

        FirewallInterface[] n = new FirewallInterface[count];
        int j = 0;

        for (int x = 0; x < f.length; x++)
        {
            if (f[x] != null
            && f[x].getNameIf() != null
            && f[x].isMarkedForDeletion() == false
            && f[x].isSubinterface() == false
            && f[x].isManagementOnly() == false
            && f[x].isPermanent() == false
            && f[x].isVirtual() == false
            && f[x].isReserved() == false)
            {
                n[j++] = f[x];
                v.add(f[x].getNameIf());
            }
        }

        FileSorter fs = new FileSorter(new NameComparator());
        fs.sort(n);

        return n;
    }

    // Same as filterActive, also leaving out disabled interfaces
    public FirewallInterface[] filterEnabled(FirewallInterface f[])
    {
        int count = 0;

        for (int x = 0; x < f.length; x++)
        {
            // Disabled interfaces are dropped here, but management-only and reserved ones are
            // kept, unlike filterNonSystem.
            if (f[x] != null
            && (f[x].getNameIf()) != null
            && f[x].isMarkedForDeletion() == false
            && f[x].isSubinterface() == false
            && f[x].isDisabled() == false)
                count++;
        }

        FirewallInterface[] n = new FirewallInterface[count];
        int j = 0;

        for (int x = 0; x < f.length; x++)
        {
            if (f[x] != null
            && f[x].getNameIf() != null
            && f[x].isMarkedForDeletion() == false
            && f[x].isSubinterface() == false
            && f[x].isDisabled() == false)
            {
                n[j++] = f[x];
            }
        }

        FileSorter fs = new FileSorter(new NameComparator());
        fs.sort(n);

        return n;
    }

    // Return all interfaces that have a name
    public FirewallInterface[] filterNonNull(FirewallInterface f[])
    {
        int count = 0;

        for (int x = 0; x < f.length; x++)
        {
            if (f[x] != null
            && (f[x].getNameIf()) != null)
                count++;
        }

        FirewallInterface[] n = new FirewallInterface[count];
        int j = 0;

        for (int x = 0; x < f.length; x++)
        {
            if (f[x] != null
            && f[x].getNameIf() != null)
            {
                n[j++] = f[x];
            }
        }

        FileSorter fs = new FileSorter(new NameComparator());
        fs.sort(n);

        return n;
    }

    // Return all named interfaces that are not subinterfaces
    public FirewallInterface[] filterNonSubinterfaces(FirewallInterface f[])
    {
        int count = 0;

        for (int x = 0; x < f.length; x++)
        {
            if (f[x] != null
            && (f[x].getNameIf()) != null
            && f[x].isSubinterface() == false)
                count++;
        }

        FirewallInterface[] n = new FirewallInterface[count];
        int j = 0;

        for (int x = 0; x < f.length; x++)
        {
            if (f[x] != null
            && f[x].getNameIf() != null
            && f[x].isSubinterface() == false)
            {
                n[j++] = f[x];
            }
        }

        FileSorter fs = new FileSorter(new NameComparator());
        fs.sort(n);

        return n;
    }

    // Return named interfaces not marked for deletion, plus permanent ones;
    // sorted by display name
    public FirewallInterface[] filterVisible(FirewallInterface f[])
    {
        int count = 0;

        for (int x = 0; x < f.length; x++)
        {
            // && binds tighter than ||, so a permanent interface is kept even without a name or
            // when marked for deletion.
            if (f[x] != null
            && ((f[x].getNameIf()) != null && f[x].isMarkedForDeletion() == false || f[x].isPermanent()))
                count++;
        }

        FirewallInterface[] n = new FirewallInterface[count];
        int j = 0;

        for (int x = 0; x < f.length; x++)
        {
            if (f[x] != null
            && (f[x].getNameIf() != null && f[x].isMarkedForDeletion() == false || f[x].isPermanent()))
            {
                n[j++] = f[x];
            }
        }

        // Sorted by display name: a kept permanent interface may have a null nameIf, which
        // compareNumericSuffix could not take.
        FileSorter fs = new FileSorter(new KeyComparator());
        fs.sort(n);

        return n;
    }

    // -----------------------------
    // Sort items
    // -----------------------------

    // uses natural sorting
    // Firewall's interface views (getPhysicalInterfaces() and the like): the non-null entries the
    // test accepts, named or not, so sorted by display name as filterVisible's are.
    private FirewallInterface[] select(FirewallInterface f[], java.util.function.Predicate<FirewallInterface> test)
    {
        // Matches are collected in a list, so one pass is enough; unlike the filterX methods, the
        // test may accept unnamed interfaces.
        List<FirewallInterface> kept = new ArrayList<FirewallInterface>();
        for (int x = 0; x < f.length; x++)
        {
            if (f[x] != null && test.test(f[x]))
                kept.add(f[x]);
        }
        FirewallInterface[] n = kept.toArray(new FirewallInterface[kept.size()]);
        FileSorter fs = new FileSorter(new KeyComparator());
        fs.sort(n);
        return n;
    }

    public FirewallInterface[] selectPhysical(FirewallInterface f[]) { return select(f, i -> i.isPhysical()); }

    public FirewallInterface[] selectLogical(FirewallInterface f[]) { return select(f, i -> !i.isPhysical()); }

    /**
     * Unlike the other select methods, this one drops unnamed interfaces and sorts by nameIf, not
     * by display name.
     */
    public FirewallInterface[] selectNamed(FirewallInterface f[]) { return filterNonNull(f); }

    public FirewallInterface[] selectEnabled(FirewallInterface f[]) { return select(f, i -> i.isEnabled()); }

    public FirewallInterface[] selectManagement(FirewallInterface f[]) { return select(f, i -> i.isManagementOnly()); }

    public FirewallInterface[] selectData(FirewallInterface f[]) { return select(f, i -> !i.isManagementOnly()); }

    public FirewallInterface[] selectSubinterfaces(FirewallInterface f[]) { return select(f, i -> i.isSubinterface()); }

    /**
     * Only a positive VLAN id counts; zero or negative values are left out.
     */
    public FirewallInterface[] selectVlans(FirewallInterface f[]) { return select(f, i -> i.getVlanId() > 0); }

    // Every non-null interface, named or not (Firewall.getPorts()).
    public FirewallInterface[] filter(FirewallInterface f[]) { return select(f, i -> true); }

    /**
     * Splits each string into a prefix and its run of trailing digits; a string with no trailing
     * digits is all prefix with number 0, and an all-digit string has an empty prefix. Equal
     * prefixes compare by number in ascending order, so "inside2" sorts before "inside10";
     * different prefixes fall back to String.compareTo.
     */
    public static int compareNumericSuffix(String s1, String s2)
    {
        String prefix1 = "";
        String prefix2 = "";
        String suffix1 = "";
        String suffix2 = "";
        int len1 = 0;
        int len2 = 0;

        suffix1 = ("0");
        suffix2 = ("0");

        // The names cross over: prefix1/suffix1 come from s2 and prefix2/suffix2 from s1. That is
        // why number1 > number2 returns -1 while the order is still ascending: for s1 "inside2"
        // and s2 "inside10", number1 is 10, number2 is 2, and the result -1 puts s1 first.
        len1 = s2.length() - 1;

        while (len1 >= 0 && Character.isDigit(s2.charAt(len1)))
            len1--;

        if (len1 != s2.length() - 1)
        {
            // ++len1 moves past the last non-digit, so for "ge10" len1 goes from 1 to 2, giving
            // prefix "ge" and suffix "10".
            prefix1 = (s2.substring(0, ++len1));
            suffix1 = (s2.substring(len1));
        }
        else
        {
            prefix1 = (s2);
        }

        len2 = s1.length() - 1;

        while (len2 >= 0 && Character.isDigit(s1.charAt(len2)))
            len2--;

        if (len2 != s1.length() - 1)
        {
            prefix2 = (s1.substring(0, ++len2));
            suffix2 = (s1.substring(len2));
        }
        else
        {
            prefix2 = (s1);
        }

        if (prefix1.equals(prefix2))
        {
            long number1 = 0;
            long number2 = 0;

            try
            {
                number1 = Long.parseLong(suffix1);
            }
            catch (NumberFormatException nfe)
            {
                // A digit run too long for a long counts as Long.MAX_VALUE, so it sorts after
                // every number that fits.
                number1 = Long.MAX_VALUE;
            }

            try
            {
                number2 = Long.parseLong(suffix2);
            }
            catch (NumberFormatException nfe)
            {
                number2 = Long.MAX_VALUE;
            }

            // Equal numbers give 0 even when the strings differ, e.g. "eth01" and "eth1", or "eth"
            // and "eth0".
            int result = 0;

            if (number1 > number2)
                result = -1;
            else if (number2 > number1)
                result = +1;

            return (result);
        }
        else
        {
            // Whole strings are compared here, so "a10" comes before "b2" whatever the numbers
            // are.
            return s1.compareTo(s2);
        }
    }

    /**
     * Orders FirewallInterface objects by nameIf through compareNumericSuffix; any other object
     * compares as equal (0). Every filter that uses it drops interfaces with a null nameIf first.
     */
    static class NameComparator implements FileComparator
    {
        @Override
        public int compare(Object oFile1, Object oFile2)
        {
            String file1, file2;

            if (oFile1 instanceof FirewallInterface)
            {
                file1 = ((FirewallInterface) oFile1).getNameIf();
            }
            else
                return 0;

            if (oFile2 instanceof FirewallInterface)
            {
                file2 = ((FirewallInterface) oFile2).getNameIf();
            }
            else
                return 0;

            // natural sorting
            return compareNumericSuffix(file1, file2);
        }
    }

    // sort by key names
    static class KeyComparator implements FileComparator
    {

        /**
         * Same as NameComparator, but compares getDisplayName values.
         */
        @Override
        public int compare(Object oFile1, Object oFile2)
        {
            String file1, file2;

            if (oFile1 instanceof FirewallInterface)
            {
            	file1 = ((FirewallInterface) oFile1).getDisplayName();
            }
            else
                return 0;

            if (oFile2 instanceof FirewallInterface)
            {
            	file2 = ((FirewallInterface) oFile2).getDisplayName();
            }
            else
                return 0;

             return compareNumericSuffix(file1, file2);
        }
    }
}
