package cache;

import app.completion3.PackageItem;

/**
 * The tree of known package and class names, one node per name segment, under an unnamed root.
 */
public final class PackageCache {

    public final PackageItem root = new PackageItem("");
}
