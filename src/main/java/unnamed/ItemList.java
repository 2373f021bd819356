/*
 * Holds an array of channel items. getItem returns null for an index outside the array instead of
 * throwing.
 */
package unnamed;

public final class ItemList {
    
    private final ChannelItem[] items;

    public ItemList(String title, ChannelItem[] items) {
		this.items = items;
    }

    public final ChannelItem getItem(int index) {
        try {
            return this.items[index];
        } catch (IndexOutOfBoundsException ex) {
            return null;
        }
    }
}
