/*
 * A named tree node with ordered name/value attributes held in parallel arrays and a growable
 * child array, used to build and read messages and to print them for debugging. Each added
 * attribute or child copies its array into one longer by one, so adding n entries costs time
 * proportional to n squared.
 */
package unnamed;

public final class TreeNode
{
	public  String name;
	private String[] attrNames;
	private Object[] attrValues;
	public  TreeNode[] children;
	public  Object value;

	public TreeNode(String name)
	{
		this.name = name;
	}

	public final TreeNode setValue(Object value)
	{
		this.value = value;
		return this;
	}

	public final void addChild(TreeNode node)
	{
		// The first child gets a one-slot array; later children copy into a larger one and append,
		// keeping insertion order.
		if (children == null)
		{
			children = new TreeNode[1];
			children[0] = node;
			return;
		}

		TreeNode[] newChildren = new TreeNode[children.length + 1];
		System.arraycopy(children, 0, newChildren, 0, children.length);
		children = newChildren;
		children[children.length - 1] = node;
	}

	public final void setAttribute(String name, Object value)
	{
		if (attrNames == null)
		{
			addAttribute(name, value);
		}
		
		// When the first attribute was just added above, this loop finds it, stores the same value
		// again and returns, so it is not added twice.
		for (int i = 0; i < attrNames.length; i++)
		{
			if (attrNames[i] != null && attrNames[i].equals(name))
			{
				attrValues[i] = value;
				return;
			}
		}
		
		// A name not yet present is appended at the end.
		addAttribute(name, value);
	}

	private void addAttribute(String name, Object value)
	{
		if (attrNames == null)
		{
			attrNames = new String[1];
			attrValues = new Object[1];
			attrNames[0] = name;
			attrValues[0] = value;
		}
		else
		{
			String[] newNames = new String[attrNames.length + 1];
			Object[] newValues = new Object[newNames.length];
			System.arraycopy(attrNames, 0, newNames, 0, attrNames.length);
			System.arraycopy(attrValues, 0, newValues, 0, attrValues.length);
			attrNames = newNames;
			attrNames[attrNames.length - 1] = name;
			attrValues = newValues;
			attrValues[attrValues.length - 1] = value;
		}

	}

	/**
	 * Returns null when there are no attributes or none has this name; only the first match
	 * counts.
	 */
	public final Object getAttribute(String name)
	{
		if (attrNames == null)
		{
			return null;
		}

		for (int i = 0; i < attrNames.length; i++)
		{
			if (attrNames[i] != null && attrNames[i].equals(name))
			{
				return attrValues[i];
			}
		}
		
		return null;
	}

	public final TreeNode getChild(String name)
	{
		if (children == null)
		{
			return null;
		}

		for (int i = 0; i < children.length; i++)
		{
			// The name must not be null; the first child with a matching name wins.
			if (name.equals(children[i].name))
			{
				return children[i];
			}
		}

		return null;
	}

	public final String toString()
	{
		return format(0);
	}

	/**
	 * Indents each level by one tab and adds children recursively. For example, node a with id=1
	 * and child b gives "a ->  id=1\n\tb -> \n".
	 */
	private String format(int level)
	{
		String padding = "";

		for (int i = 0; i < level; i++)
		{
			padding += "\t";
		}

		String result = padding + name + " -> ";

		if (attrNames != null)
		{
			for (int i = 0; i < attrNames.length; i++)
			{
				result += " " + attrNames[i] + "=" + attrValues[i];
			}
		}

		result += "\n";


		if (children != null)
		{
			for (int i = 0; i < children.length; i++)
			{
				result += children[i].format(level + 1);
			}
		}

		return result;
	}
}
