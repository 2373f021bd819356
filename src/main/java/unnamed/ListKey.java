/*
 * A lookup key made of a label, an owning style, an index, and the owner's width captured at
 * construction.
 */
package unnamed;

public final class ListKey {
    public String label;
    public BoxStyle owner;
    public int index;
    public int ownerWidth;
    public StringUtil payload;

    public ListKey(String label, BoxStyle owner, int index) {
        this.label = label;
        this.owner = owner;
        this.index = index;
        this.ownerWidth = owner.getWidth();
    }

    public final boolean equals(Object object) {
        ListKey listKey = (ListKey)object;
        // Compares this key's stored width with the other key's owner's current width. After the
        // owner is resized, a key built before the resize no longer matches a key that uses the
        // same owner.
        if (this.label.equals(listKey.label) && this.index == listKey.index && this.owner == listKey.owner && this.ownerWidth == listKey.owner.getWidth()) {
            return true;
        }
        return false;
    }

    /** Built from the label and index, which equal keys share. */
    public final int hashCode() {
        return label.hashCode() + index;
    }
}
