/*
 * Produces the markup for one entry of a named feed and asks the page screen for that feed on
 * every getText call. When the feed and the entry at the given index both exist, it joins a styled
 * title, an optional description, an optional read-more link and an optional date, and it points
 * the holder's action at the entry's link. Otherwise the entry at index 0 stands in for the whole
 * feed while loading mode is 0. Every index reports a failed load in mode 1, and every other case
 * returns null.
 */
package unnamed;

import com.veltenia.brochure.MIDlet;

public final class FeedItemText extends TextItem {

	/**
	 * Cell whose action receives the entry's link each time the entry renders.
	 */
	private final CellItem holder;
	private final String feedName;
	private final int index;
	private final PageScreen screen;
	/**
	 * Holds only the result of the latest lookup, because getText replaces it on every call.
	 */
	private ItemList feed;

	public FeedItemText(PageScreen screen, CellItem holder, String feedName, int index) {
		// There is no fixed text: getText builds the content on demand.
		super(null);

		this.screen = screen;
		this.holder = holder;
		this.feedName = feedName;
		this.index = index;
	}


	public final String getText() {

		feed = screen.requestText(feedName);
		ChannelItem item;
		// A missing feed or a null entry at this index falls through to the loading and failure
		// branches below.
		if(feed != null && (item = feed.getItem(index)) != null){
				String text = "";

				if(item.title != null && item.title != ""){
					text = text + wrapStyle(item.title,screen.isTitleItalic(),screen.isTitleBold(),screen.isTitleUnderlined(), screen.getTitleColor());
				}
				if(item.desc != null && item.desc != ""){
					if(!screen.hasReadMore()){
						text = text +wrapStyle(item.desc,screen.isDescItalic(),screen.isDescBold(),screen.isDescUnderlined(), screen.getDescColor());
					}
				}
				// With read-more on, the description is left out and a read-more link is added after
				// the title.
				if(screen.hasReadMore()){
					
				 int s0;
				 int s1;
				 // Stays empty unless the screen gives a read-more colour.
				 String s2="";
				 
			    // Which getters fill the two numbers of the outer <c> tag depends on hasBannerRows.
			    if(screen.hasBannerRows()){
			    	s0 = screen.getTextColor();
			    	s1 = screen.getBannerBottomColor();
			    }else{
			    	s0 = screen.getActionCode();
			    	s1 = screen.getTextColor();
			    }
			    if(screen.getReadMoreColor() != ""){
			    	// The colour is used in hex with a 0x prefix, so "ff0000" and "0xff0000" both
			    	// give "0xff0000".
			    	if(screen.getReadMoreColor().startsWith("0x")){
			    		s2 = screen.getReadMoreColor();
			    	}else{
			    		s2 = "0x"+screen.getReadMoreColor();
			    	}
			    }
					// The outer colour tag takes the two numbers chosen above and the inner tag
					// takes the read-more colour. The bold bracketed label sits inside them, and a
					// line break follows.
					text = text + "<c "+s0+","+s1+"><b><c "+s2+">[" + Labels.readMore + "...]</c></b></c>" + "<br>";
				}
				if(screen.showsDate()){
				 String dateColor = "";
			     // The focus colour is written in hex, e.g. 255 becomes "0xff".
			     dateColor = "0x"+Integer.toHexString(screen.getFocusColor());
					text = text + "<c " + dateColor  + "><b>" + item.timestamp + "</b></c>" + "<br>";
				}
				
				// A successful render sets shared static state: the holder's action, the content
				// mode and the loading flag.
				holder.action = item.link;
			MIDlet.contentMode = "rss";
			PageScreen.loading=false;
				return text;
		}

		// Only index 0 shows the loading notice, so while mode is 0 every other index returns null
		// and a list shows one message.
		if(index == 0 && screen.getLoadingMode() == 0){
			PageScreen.loading = true;
			MIDlet.contentMode = "loadingRss";
			String ret = "<b>"+Labels.loading+"...</b>";
			// On an inactive screen the no-network text replaces the loading text, but the loading
			// flag and the content mode are still set.
			if(!screen.active) ret = "<b>"+Texts.noNetworkMessage + "</b>";
			return ret;
		}
		if(screen.getLoadingMode() == 1){
			return "<b>"+Labels.loadFailed+"</b>";
		}
		// Example: index 2 with loading mode 0 ends here.
		return null;
		
	}
	/**
	 * The first flag adds italic, the second bold and the third underline. A non-null color adds a
	 * colour tag and must be hex without the "0x" prefix.
	 */
	private static String wrapStyle(String item, boolean italic,
		boolean bold, boolean underline, String color) {
		String result = "";
		// Each branch tests one exact combination of the three flags and of whether a colour is
		// given. For example, bold alone with colour "ff0000" gives <c 0xff0000><b>text</b></c>,
		// and no flags with no colour returns the text unchanged.
		if(italic && !bold && !underline && color == null){
		result += "<i>" + item + "</i>";
		}else if(italic && !bold && !underline && color != null){
			 result += "<c 0x"+color+"><i>" + item + "</i></c>";
		}
		else if(italic && bold && !underline && color == null){
			result += "<i><b>" + item + "</i></b>";
		}
		else if(italic && bold && !underline && color != null){
			result += "<c 0x"+color+"><i><b>" + item + "</i></b></c>";
		}else if(italic && bold && underline && color == null){
			result += "<i><b><u>" + item + "</u></i></b>";
		}else if(italic && bold && underline && color != null){
			result += "<c 0x"+color+"><i><b><u>" + item + "</u></i></b></c>";
		}else if(!italic && bold && !underline && color == null){
			 result += "<b>" + item + "</b>";
		}else if(!italic && bold && !underline && color != null){
			result += "<c 0x"+color+"><b>" + item + "</b></c>";
		}else if(!italic && !bold && underline && color == null){
			 result += "<u>" + item + "</u>";
		}else if(!italic && !bold && underline && color != null){
			result += "<c 0x"+color+"><u>" + item + "</u></c>";
		}else if(italic && !bold && underline && color == null){
			result += "<u><i>" + item + "</u></i>";
		}else if(italic && !bold && underline && color != null){
			result += "<c 0x"+color+"><u><i>" + item + "</u></i></c>";
		}else if(bold && underline && !italic && color == null){
			result += "<b><u>" + item + "</b></u>";
		}else if(bold && underline && !italic && color != null){
			result += "<c 0x"+color+"><b><u>" + item + "</b></u></c>";
		} else if(color != null && !underline && !italic && !bold){
			result += "<c 0x"+color+">" + item + "</c>";
		}else{
			result += item;
	}
		return result;
	}
}
