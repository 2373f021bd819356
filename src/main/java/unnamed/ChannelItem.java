/*
 * Copies one feed item's link, title, desc, image and timestamp out of a parsed tree node into
 * plain string fields.
 */
package unnamed;

public final class ChannelItem
{

	public String link;
	public String title;
	public String desc;
	public String image;
	public String timestamp;

	public ChannelItem( TreeNode channelItem)
	{
		// Link, title and desc have each newline replaced by <br/> so they render as line breaks,
		// while image and timestamp keep their raw text.
		link = StringUtil.replace((String)channelItem.getChild("link").value, "\n", "<br/>"); 
		title = StringUtil.replace( (String)channelItem.getChild("title").value, "\n", "<br/>");
		desc = StringUtil.replace((String)channelItem.getChild("desc").value, "\n", "<br/>");
		image = (String)channelItem.getChild("image").value;
		timestamp = (String)channelItem.getChild("timestamp").value;
	}
	
	
}
