/*
 * A growable table of field serializers keyed by integer id and by name. Writing picks serializers
 * by node name. Reading picks one by the id in a stream header. Each added serializer gets a link
 * back to this registry.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

public final class TagRegistry {
    private FieldSerializer[] tags = new FieldSerializer[5];
    private int count = 0;
    private int capacity = 5;

    public final void addTag(FieldSerializer tag) {
        int i;
        // The table grows five slots at a time, before the duplicate check runs.
        if (this.count == this.capacity) {
            this.growTable();
        }
        for (i = 0; i < this.count; ++i) {
            // Two serializers with the same id are refused with a RuntimeException, because
            // readTag could not tell them apart.
            if (this.tags[i].id != tag.id) continue;
            throw new RuntimeException(new StringBuffer().append("duplicate int name for tag: ").append(tag.id).toString());
        }
        this.tags[this.count++] = tag;
        tag.elementCodec = this;
    }

    private void growTable() {
        this.capacity += 5;
        FieldSerializer[] grown = new FieldSerializer[this.capacity];
        // Every old slot is copied, since tags.length equals the old capacity.
        System.arraycopy(this.tags, 0, grown, 0, this.tags.length);
        this.tags = grown;
    }

    public final long writeTag(TreeNode node, DataOutputStream dataOutputStream) {
        long total = 0;
        for (int i = 0; i < this.count; ++i) {
            // Each serializer whose name matches the node name writes it, and the written sizes
            // add up to the total. With no match, nothing is written and 0 is returned.
            if (!this.tags[i].name.equals(node.name)) continue;
            total += this.tags[i].writeTo(node, dataOutputStream);
        }
        return total;
    }

    public final TreeNode readTag(StreamReader streamReader) throws IOException {
        // low byte: variant passed to the serializer, upper bits: tag id
        int header = streamReader.readInt();
        // Example: header 0x305 gives variant 5 and tag id 3. For a negative header, Java's %
        // gives a negative variant.
        int variant = header % 256;
        int tagId = header >> 8;
        for (int i = 0; i < this.count; ++i) {
            if (this.tags[i].id == tagId) {
                return this.tags[i].readFrom(variant, streamReader);
            }
        }
        // A header whose id is not registered raises IOException.
        throw new IOException("can't read tag stream");
    }
}
