/*
 * Plain holder pairing a name with two integer ids; no logic.
 */
package com.velbelia.cma.data;

public final class ResourceRef {
    public int level1Id;
    public String name;
    public int level2Id;
}
