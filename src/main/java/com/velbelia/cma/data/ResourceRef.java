package com.velbelia.cma.data;

public final class ResourceRef {
    public int height;
    public String name;
    public int width;
}
