/*
 * Builds, once at class load, a single shared registry of message tags, each registered with a
 * name, a numeric id, a byte code and, for some, a list of record fields. The registry is filled
 * in full before any code can read it, since the static block runs before first use of the class.
 */
package unnamed;

public final class MessageTypes
{
	/** A TagRegistry holding all the known message tags. */
	public static final TagRegistry	registry;

	/*
	 * Registration of the message tags.
	 */
	static
	{
		// The final field must be assigned here, in the static block, before any tag can be added
		// to it.
		registry = new TagRegistry();
		// initialize the message types

		RecordField[] feedget =
		{ 
				new RecordField("feedid", 1),
				new RecordField("sha", 1),		
		};		
		registry.addTag ( new FieldSerializer("feedget", 0, (byte) 4, feedget));

		// feedreply carries the same feedid and sha fields as feedget, with title added ahead of
		// them.
		RecordField[] feedreply =
		{ 
				new RecordField("title", 1),
				new RecordField("feedid", 1),
				new RecordField("sha", 1),		
		};		
		registry.addTag ( new FieldSerializer("feedreply", 1, (byte) 0, feedreply));

		RecordField[] imageget =
		{ 
				new RecordField("feedid", 1),
		};		
		registry.addTag ( new FieldSerializer("imageget", 2, (byte) 0, imageget));
		
		// From here on, tags are registered without a record field list, except question and
		// questions_reply below.
		registry.addTag ( new FieldSerializer("imagereply", 3, (byte) 0));	

		registry.addTag ( new FieldSerializer("item", 4, (byte) 0));	
		
		registry.addTag ( new FieldSerializer("link", 5, (byte) 1));	
		registry.addTag ( new FieldSerializer("title", 6, (byte) 1));
		registry.addTag(new FieldSerializer("desc", 7, (byte) 1));
		registry.addTag ( new FieldSerializer("image", 8, (byte) 1));

		
		// Ids are not contiguous here: 9 to 11 and 15 are not used.
		registry.addTag ( new FieldSerializer("imagedata", 12, (byte) 5));	
		registry.addTag ( new FieldSerializer("width", 13, (byte) 2));	
		registry.addTag ( new FieldSerializer("height", 14, (byte) 2));
		
		// Ids 18 to 20 are not used between 17 and 21.
		registry.addTag ( new FieldSerializer("feedid", 16, (byte) 1));
		registry.addTag ( new FieldSerializer("timestamp", 17, (byte) 1));
		registry.addTag ( new FieldSerializer("timestamp", 21, (byte) 1));
		registry.addTag ( new FieldSerializer("imageid", 22, (byte) 1));
		
		registry.addTag ( new FieldSerializer("updateget", 23, (byte) 0));
		registry.addTag ( new FieldSerializer("buildid", 24, (byte) 1));
		registry.addTag ( new FieldSerializer("appid", 25, (byte) 1));
		registry.addTag ( new FieldSerializer("updatereply", 26, (byte) 0));
		registry.addTag ( new FieldSerializer("jad", 27, (byte) 1));
		registry.addTag ( new FieldSerializer("jar", 28, (byte) 1));
		registry.addTag ( new FieldSerializer("bb", 29, (byte) 1));
		registry.addTag ( new FieldSerializer("sendoptmessaging", 30, (byte) 0));
		registry.addTag ( new FieldSerializer("pagename", 31, (byte) 1));
		registry.addTag ( new FieldSerializer("appname", 32, (byte) 1));
		registry.addTag ( new FieldSerializer("phonemodel", 33, (byte) 1));
		registry.addTag ( new FieldSerializer("smstitle", 34, (byte) 1));
		registry.addTag ( new FieldSerializer("userid", 35, (byte) 2));
		registry.addTag ( new FieldSerializer("recieveoptmessaging", 36, (byte) 0));
		registry.addTag ( new FieldSerializer("complete", 37, (byte) 2));
		// This field list is built before questions_get is registered but is passed only to
		// question (39), so questions_get (38) has no fields.
		RecordField[] question =
			{ 
				new RecordField("id", 1),
				new RecordField("value", 1),		
			};
		registry.addTag ( new FieldSerializer("questions_get", 38, (byte) 0));
		registry.addTag ( new FieldSerializer("question", 39, (byte) 0, question));
		// questions_reply carries one field, status.
		RecordField[] questionreply =
			{ 
				new RecordField("status", 1),	
			};
		registry.addTag ( new FieldSerializer("questions_reply", 40, (byte) 0, questionreply));
	}

}
