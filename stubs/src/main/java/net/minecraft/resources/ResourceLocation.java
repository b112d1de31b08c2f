// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): a namespaced id such as minecraft:stone.
package net.minecraft.resources;

public final class ResourceLocation {
    private final String namespace;
    private final String path;

    private ResourceLocation(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        ResourceLocation id = tryBuild(namespace, path);
        // An invalid id throws IllegalArgumentException in this stub, here and in parse, where the
        // game throws ResourceLocationException.
        if (id == null) throw new IllegalArgumentException("Invalid id: " + namespace + ":" + path);
        return id;
    }

    public static ResourceLocation parse(String id) {
        ResourceLocation parsed = tryParse(id);
        if (parsed == null) throw new IllegalArgumentException("Invalid id: " + id);
        return parsed;
    }

    /** An id without a colon is in the minecraft namespace; an invalid one gives null. */
    public static ResourceLocation tryParse(String id) {
        if (id == null) return null;
        int colon = id.indexOf(':');
        return colon < 0 ? tryBuild("minecraft", id) : tryBuild(id.substring(0, colon), id.substring(colon + 1));
    }

    private static ResourceLocation tryBuild(String namespace, String path) {
        return namespace.matches("[a-z0-9_.-]+") && path.matches("[a-z0-9_./-]*")
                ? new ResourceLocation(namespace, path) : null;
    }

    public String getNamespace() { return namespace; }
    public String getPath() { return path; }

    @Override public String toString() { return namespace + ":" + path; }
    @Override public boolean equals(Object o) { return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path); }
    @Override public int hashCode() { return toString().hashCode(); }
}
