/*
 * Tree of package name segments for completion, where each node keeps its own segment and its
 * children keyed by segment. addPath builds nodes for a dotted path one segment at a time, and
 * findChild walks such a path back down. getText ends a node that has children with a dot, while a
 * leaf shows its name with each $ turned into a dot.
 */
package app.completion3;

import java.util.HashMap;

import lsp.range.TokenRangeProvider;

public final class PackageItem extends TokenRangeProvider {
	public final String name;
	public final HashMap<String, PackageItem> children = new HashMap<>();

	public PackageItem(String name) {
		super();
		this.name = name;
	}

	public final int getLine() {
		return 9;
	}

	public final String getText() {
		return this.children.isEmpty() ? this.name.replace("$", ".") : this.name + ".";
	}

	public final String getLabel() {
		return "";
	}

	public final String getSource() {
		return this.name;
	}

	/**
	 * For "a.b.c", this resolves a here and passes "b.c" to that child, recursing once per
	 * segment.
	 */
	public final PackageItem findChild(String name) {
		if (!name.contains(".")) {
			return (PackageItem) this.children.get(name);
		} else {
			String head = name.substring(0, name.indexOf("."));
			PackageItem child = this.findChild(head);
			name = name.substring(name.indexOf(".") + 1);
			return child.findChild(name);
		}
	}

	/**
	 * Adding "a.b" to an empty tree creates a, then b under a. An existing last segment is
	 * replaced by a fresh node, which drops that node's children.
	 */
	public final void addPath(String fullName) {
		if (fullName.contains(".")) {
			String head = fullName.substring(0, fullName.indexOf("."));
			if (this.findChild(head) == null) {
				this.addPath(head);
			}

			PackageItem child = this.findChild(head);
			fullName = fullName.substring(fullName.indexOf(".") + 1);
			child.addPath(fullName);
		} else {
			this.children.put(fullName, new PackageItem(fullName));
		}
	}

	public final String toString() {
		return this.name;
	}
}
