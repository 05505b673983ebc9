/*
 * Keeps one process-wide bit mask that records, for the "vod" and "live" service types, whether
 * each is enabled and whether each has been marked as exited; the set, clear and query methods all
 * act on the same field, and they match the type string exactly and case-sensitively.
 */
package com.pelronex.pcdn;

public class ServiceTypeMask {
    static private final int flagVOD = (1);
    static private final int flagLIVE = (1<<1);
    static private final int flagVODexit = (1<<2);
    static private final int flagLIVEexit = (1<<3);

    /**
     * Bits 0–1 hold the enabled flags and bits 2–3 the exit flags.
     */
    private static int mask_ = 0;
    public static void setMask(String stype) {
        if (stype.equals("vod")) {
            mask_ |= flagVOD;
        } else if (stype.equals("live")) {
            mask_ |= flagLIVE;
        }

    }
    /**
     * Clears only the enabled bit, so a type's exit bit stays set.
     */
    public static void clrMask(String stype) {
        if (stype.equals("vod")) {
            mask_ &= ~flagVOD;
        } else if (stype.equals("live")) {
            mask_ &= ~flagLIVE;
        }

    }
    /**
     * Any other string, such as "VOD", returns false; null throws NullPointerException.
     */
    public static boolean hasMask(String stype) {
        if (stype.equals("vod")) {
            return (mask_ & flagVOD) != 0;
        } else if (stype.equals("live")) {
            return (mask_ & flagLIVE) != 0;
        }
        return false;
    }

    /**
     * Once set, an exit bit stays set, because no method here clears it.
     */
    public static void setExit(String stype) {
        if (stype.equals("vod")) {
            mask_ |= flagVODexit;
        } else if (stype.equals("live")) {
            mask_ |= flagLIVEexit;
        }

    }

    public static boolean hasExit(String stype) {
        if (stype.equals("vod")) {
            return (mask_ & flagVODexit) != 0;
        } else if (stype.equals("live")) {
            return (mask_ & flagLIVEexit) != 0;
        }
        return false;
    }
}
