/*
 * Writes and reads one tagged node of a binary tree format. writeTo emits an int header of id
 * shifted left 8 plus type, then a child count for type 0, each RecordField's part, and finally
 * either the child nodes through elementCodec or the node's typed value. readFrom reads the same
 * parts in the same order, but takes the type as an argument and reads no header. The two orders
 * must stay in step, and elementCodec must be set before any type-0 node is handled.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

public final class FieldSerializer  {
	public String name;
	public int id;
	private int type;
	private RecordField[] children;

	public TagRegistry elementCodec;

	public FieldSerializer(String name, int id, byte type,
			RecordField[] children) {
		this.name = name;
		this.id = id;
		this.type = type;
		this.children = children;
	}

	public FieldSerializer(String name, int id, byte type) {
		this(name, id, type, null);
	}

	public final long writeTo(TreeNode node, DataOutputStream stream) {
		long size = 0;
		try {
			// Id 3 with type 2 gives (3 << 8) + 2 = 770.
			stream.writeInt((this.id << 8) + type);
			size += 4;
			if (type == 0) {
				if (node.children == null) {
					stream.writeInt(0);
					size += 4;
				} else {
					stream.writeInt(node.children.length);
					size += 4;
				}
			}
			if (children != null) {
				for (int i = 0; i < children.length; i++) {
					size += children[i].writeTo(this, node, stream);
				}
			}
			size += writeValue(type, node, stream);
		} catch (IOException ex) {
			// An IOException is printed, and the bytes counted so far are returned.
			ex.printStackTrace();
		}
		return size;
	}

	private long writeValue(int type, TreeNode node, DataOutputStream stream) {
		long totalSize = 0;
		if (type == 0) {
			TreeNode[] children = node.children;
			if (children == null) {
				return 0;
			}

			for (int i = 0; i < children.length; i++) {
				totalSize += elementCodec.writeTag(children[i], stream);
			}
			return totalSize;
		}

		return writeTypedValue(type, node.value, stream);
	}

	/**
	 * Type 2 writes 4 bytes, type 3 writes 8, and type 5 writes a 4-byte length followed by the
	 * bytes. Every other type writes value.toString() with writeUTF and adds its getBytes()
	 * length; a null value writes nothing.
	 */
	public static long writeTypedValue(int type, Object value,
			DataOutputStream stream) {
		long totalSize = 0;
		try {
			switch (type) {
			case 2:
				stream.writeInt(((Integer) value).intValue());
				totalSize += 4;
				break;
			case 3:
				stream.writeLong(((Long) value).longValue());
				totalSize += 8;
				break;
			case 5:
				stream.writeInt(((byte[]) value).length);
				stream.write((byte[]) value);
				totalSize += 4 + ((byte[]) value).length;
				break;
			default:
				if (value != null) {
					stream.writeUTF(value.toString());
				} else {
					break;
				}
				totalSize += value.toString().getBytes().length;
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return totalSize;
	}

	public final TreeNode readFrom(int valueType, StreamReader reader)
			throws IOException {
		TreeNode node = new TreeNode(name);

		int childCount = 0;
		if (valueType == 0) {
			childCount = reader.readInt();
		}

		// These are the RecordField parts, read before the child nodes that follow.
		if (this.children != null) {
			for (int i = 0; i < children.length; i++) {
				children[i].readFrom(node, reader);
			}
		}

		for (int i = 0; i < childCount; i++) {
			TreeNode child = elementCodec.readTag(reader);
			node.addChild(child);
		}

		// Type 0 has no value case, so its node gets no value. A null value leaves the node's
		// value untouched.
		Object value = readValue(valueType, reader);
		if (value != null) {
			node.setValue(value);
		}
		return node;
	}

	/**
	 * Types other than 1, 2, 3 and 5 return null. An IOException propagates, and any other
	 * exception from types 1 to 3 is printed and gives null.
	 */
	public static Object readValue(int type, StreamReader reader) throws IOException {
		try {
			switch (type) {
			case 1:
				return reader.readUtfString();
			case 2:
				return new Integer(reader.readInt());
			case 3:
				return new Long(reader.readLong());
			// Type 5 is an int length followed by that many bytes. The read loop continues until
			// the buffer is full; a stream that ends first or a bad length is an IOException.
			case 5:
				try {
					int length = reader.readInt();
					byte[] bytes = new byte[length];
					int offset = 0;
					while (length > offset) {
						int read = reader.read(bytes, offset, length - offset);
						if (read < 0) {
							throw new EOFException();
						}
						offset += read;
					}
					return bytes;
				} catch (IOException ex) {
					throw ex;
				} catch (Exception ex) {
					throw new IOException(ex.toString());
				} catch (Error err) {
					throw new IOException(err.toString());
				}
			}
			return null;
		} catch (IOException ex) {
			throw ex;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
}
