/*
 * Builds and paints one table cell. setup turns a TableSpec into child content items (text,
 * images, animations, feed text and images, text boxes, checkboxes or link buttons), and
 * paintBackground draws its backdrop and dividers. The create methods load images through
 * loadImage, which fills this cell's imageCache on demand. Image creators record the scaled result
 * in lastImage so setup can compute start padding on image-only pages. The text creators write
 * MIDlet.contentMode, which setup and paintBackground read, so the order in which cells are set up
 * affects how later cells paint.
 */
package unnamed;

import com.veltenia.brochure.MIDlet;
import com.veltenia.midlet.GekkoMIDlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CellItem extends LayoutBox {
	/**
	 * Per-cell cache holding images loaded by path and the generated translucent backgrounds,
	 * which are kept under their two fixed names.
	 */
	private ImageCache imageCache;
	/**
	 * Image made by the latest image or animation create call; setup clears it before each row and
	 * reads it for image-only padding.
	 */
	private VisualItem lastImage;

	private TableSpec pageData;
	/**
	 * Set when the action starts with "play:" and handed to the screen's play labels on each
	 * translucent paint.
	 */
	private boolean playing;
	private PageScreen screen;
	/**
	 * The spec's key; isVisible treats a non-empty value as making non-interactive children
	 * selectable.
	 */
	public String action;
	public boolean highlighted;
	public String title;

	public CellItem() {
		imageCache = new ImageCache();
		lastImage = null;
		playing = false;
		highlighted = false;
	}

	/**
	 * Uses the given children directly; a later setup call replaces them.
	 */
	public CellItem(ContentItem[] children) {
		this();
		this.children = children;
	}

	/**
	 * Checks this cell's cache, then the application-wide cache, and finally loads from resources
	 * into this cell's cache; returns null when all three fail.
	 */
	private Image loadImage(String key) {
		Image image = imageCache.getImage(key);
		if (image == null) {
			image = MIDlet.instance.imageCache.getImage(key);
		}

		if (image == null) {
			cacheImage(key);
			image = imageCache.getImage(key);
		}
		return image;
	}

	/**
	 * The resource path gets a leading "/" if it lacks one, but the cache key stays as given, so
	 * "a.png" and "/a.png" are cached under separate keys. A failed load stores nothing, so the
	 * next request tries again.
	 */
	private void cacheImage(String key) {
		Image image = null;
		if (key.startsWith("/")) {
			image = GekkoMIDlet.loadImage(key);
		} else {
			image = GekkoMIDlet.loadImage("/" + key);
		}
		if (image != null) {
			imageCache.put(key, image);
		}
	}

	/**
	 * Stores weight, action, title, spec and screen, then builds children from data.rows, padding
	 * each with half of MIDlet.instance.columns. A spec whose row 0 starts with "rss" gets feed
	 * text from row 1 plus a feed image from row 0 when the screen shows images, or only feed text
	 * from row 0 otherwise. Other specs get one item per row through createItem. Always returns
	 * true.
	 */
	public final boolean setup(PageScreen screen, TableSpec data, int amount) {
		weight = amount;
		action = data.key;
		title = data.text;
		pageData = data;
		this.screen = screen;
		int num = MIDlet.instance.columns / 2;
		// Leaving loading lets paintLogoDivider and paintDivider draw again, as both skip while
		// PageScreen.loading is set.
		if (MIDlet.contentMode != null && MIDlet.contentMode.equals("loadingRss")) {
			PageScreen.loading = false;
		}
		if (data.rows[0][0].startsWith("rss")) {
			if (screen.showsImage()) {
				children = new ContentItem[2];
				// Each item keeps its role in either order (feed text 0, feed image 1); placement
				// "2" only puts the text first.
				if (screen.getImagePlacement().equals("2")) {
					children[0] = createRss(screen, data.rows[1]);
					children[1] = createRssImage(screen, data.rows[0]);
					children[0].layoutRole = 0;
					children[1].layoutRole = 1;
					children[0].setPadding(num, num, num, num);
					children[1].setPadding(num, num, num, num);
				} else {
					children[0] = createRssImage(screen, data.rows[0]);
					children[1] = createRss(screen, data.rows[1]);
					children[0].layoutRole = 1;
					children[1].layoutRole = 0;
					children[0].setPadding(num, num, num, num);
					children[1].setPadding(num, num, num, num);
				}
			} else {
				children = new ContentItem[1];
				children[0] = createRss(screen, data.rows[0]);
				children[0].setPadding(num, num, num, num);
			}
		} else {
			children = new ContentItem[data.rows.length];
			for (int i = 0 ;i < data.rows.length; i++) {
				// For image-only pages, the padding step reads lastImage, which the create call
				// for this row sets, so the item must be created first; an image that does not
				// load leaves it null and counts as 0. Column 4 of the row holds the alignment.
				lastImage = null;
				// Row 0 passes a null carousel because children[0] is not yet assigned; later rows
				// receive the first row's item.
				children[i] = createItem(screen, data, data.rows[i], amount, children[0]);
				if (ImageUtils.isImageOnly(data)) {
					int alignment = Integer.parseInt(data.rows[i][4]);
					int h = lastImage != null ? lastImage.getPreferredHeight() : 0;
					int s = computeStartPadding(alignment, h);
					children[i].setPadding(num, num, s, MIDlet.instance.columns / 2);
				} else {
					children[i].setPadding(num, num, num, num);
				}
			}
		}
		return true;
	}

	/**
	 * Dispatches on the row's type in data[0] and returns null for an unrecognised type. The
	 * playing check depends only on the action, so it gives the same result for every row.
	 */
	private ContentItem createItem(PageScreen screen, TableSpec spec, String[] data, int type, ContentItem carousel) {
		ContentItem item = null;
		if (action != null && action.startsWith("play:")) {
			playing = true;
		}
		if (data[0].equals("text")) {
			// Selected specs get a TextBlock tied to the carousel; the marker
			// "noRssContent_rss123" shows Labels.noRssContent centred and bold instead of the row
			// text.
			if (spec.selected) {
				item = createRssText(data, carousel);
			} else if (data[1].equals("noRssContent_rss123")) {
				item = createHtmlText("<p align=center><b>" + Labels.noRssContent + "</b></p>");
			} else {
				item = createText(data);
			}
		} else if (data[0].equals("image")) {
			// A non-null fourth cell chooses ImageItem with column-based padding; otherwise an
			// AnimationFrame with fixed padding is used.
			if (data[3] != null) {
				item = createImage(data);
			} else {
				item = createScaledImage(data);
			}
		} else if (data[0].equals("imageAnimation")) {
			item = createImageAnimation(screen, data);
		} else if (data[0].equals("rss")) {
			item = createRss(screen, data);
		} else if (data[0].equals("rssimage")) {
			item = createRssImage(screen, data);
		} else if (data[0].equals("textbox")) {
			item = createTextBox(screen, spec, type);
		} else if (data[0].equals("checkbox")) {
			item = createCheckbox(spec);
		} else if (data[0].equals("button")) {
			item = createButton(screen, data);
		}
		return item;
	}

	/**
	 * data[1] is the link target; pages with useReporter send the link to a reporter object
	 * instead of the screen.
	 */
	private ContentItem createButton(PageScreen screen, String[] data) {
		ContentItem item;
		if (!screen.currentPage.useReporter) {
			item = new LinkItem(data[1], screen);
		} else {
			item = new LinkItem(data[1], new TellafellaReporter());
		}
		item.owner = this;
		return item;
	}

	/**
	 * The spec's type, as a string, and its sticky flag configure the toggle; layoutRole 2 is the
	 * same role the image items use.
	 */
	private ContentItem createCheckbox(TableSpec data) {
		ToggleSetting setting = new ToggleSetting(false, String.valueOf(data.type), data.sticky);
		setting.owner = this;
		setting.layoutRole = 2;
		return setting;
	}

	/**
	 * weight is the amount setup received, passed on through createItem's type argument.
	 */
	private ContentItem createTextBox(PageScreen screen, TableSpec spec, int weight) {
		TextRow row = new TextRow(screen, String.valueOf(spec.type), spec.sticky, weight);
		row.owner = this;
		return row;
	}

	/**
	 * data[2] must be numeric, or Integer.parseInt throws NumberFormatException.
	 */
	private ContentItem createRss(PageScreen screen, String[] data) {
		FeedItemText text = new FeedItemText(screen, this, data[1], Integer.parseInt(data[2]));
		text.owner = this;
		return text;
	}

	private ContentItem createRssImage(PageScreen screen, String[] data) {
		RssImageCell cell = new RssImageCell(screen, data[1], Integer.parseInt(data[2]));
		cell.owner = this;
		return cell;
	}

	/**
	 * Each text factory sets MIDlet.contentMode to "text" as a side effect. setup and
	 * paintBackground branch on that value.
	 */
	private ContentItem createText(String[] data) {
		TextItem item = new TextItem("<nobr>" + data[1] + "</nobr>");
		item.maxWidth = 200;
		MIDlet.contentMode = "text";
		item.owner = this;
		item.layoutRole = 1;
		return item;
	}

	private ContentItem createHtmlText(String value) {
		TextItem item = new TextItem("<nobr>" + value + "</nobr>");
		MIDlet.contentMode = "text";
		item.owner = this;
		item.layoutRole = 1;
		return item;
	}

	private ContentItem createRssText(String[] data, ContentItem carousel) {
		ContentItem item = new TextBlock("<nobr>" + data[1] + "</nobr>", carousel);
		MIDlet.contentMode = "text";
		item.owner = this;
		item.layoutRole = 1;
		return item;
	}

	/**
	 * Available width is the screen width minus one scaled line height and this cell's horizontal
	 * padding and margins. A third cell turns it into that percentage, e.g. 200 at 50 gives 100.
	 * Wider images are scaled to it, and the last scaleTo argument is 1 when the target exceeds 40
	 * percent of the screen: 100 on a 240 screen gives 41, so 1. A missing image leaves the frame
	 * empty and lastImage unchanged.
	 */
	private AnimationFrame createAnimationFrame(String path, String[] data) {
		AnimationFrame item = new AnimationFrame();
		item.owner = this;
		int width = GekkoMIDlet.getWidth() - GekkoMIDlet.getScaledLineHeight() - this.paddingStart - this.paddingEnd - this.marginStart - this.marginEnd;
		Image image = loadImage(path);
		if (image != null) {
			ScaledImage scaled = new ScaledImage(image);
			if (data.length > 2) {
				item.setPadding(4, 4, 4, 4);
				width = width * Integer.parseInt(data[2]) / 100;
			}
			if (image.getWidth() > width) {
				scaled = scaled.scaleTo(width, 0, width * 100 / GekkoMIDlet.getWidth() > 40 ? 1 : 0);
			}
			lastImage = scaled;
			item.image = scaled;
		}
		item.layoutRole = 2;
		return item;
	}

	/**
	 * data[1] names a StringTable in the page store whose rows hold a frame path and a delay.
	 * Every frame is built with this row's data, so one percentage applies to all frames.
	 * lastImage ends as the cycling item's current item, not the last frame built. Without a
	 * table, a single frame loads data[1] + ".png".
	 */
	private ContentItem createImageAnimation(PageScreen screen, String[] data) {
		StringTable table = (StringTable) screen.pageStore.attributes.get(data[1]);
		if (table != null) {
			int[] delays = new int[table.rows.length];
			AnimationFrame[] frames = new AnimationFrame[table.rows.length];
			for (int i = 0; i < frames.length; i++) {
				frames[i] = createAnimationFrame(table.rows[i][0], data);
				delays[i] = Integer.parseInt(table.rows[i][1]);
			}
			CyclingItem cycling = new CyclingItem(frames, delays);
			cycling.owner = this;
			cycling.layoutRole = 2;
			lastImage = cycling.getCurrentItem();
			return cycling;
		}
		return createAnimationFrame(data[1] + ".png", data);
	}

	/**
	 * Pads by the full columns value. With more than two cells the width becomes the percentage in
	 * data[2], or 15 when that cell is null, e.g. 200 at 15 gives 30. Wider images are scaled down
	 * to the target. Images at least 240 wide that already fit are scaled to it only at exactly
	 * 100 percent.
	 */
	private ContentItem createImage(String[] data) {
		ImageItem image = new ImageItem();
		image.owner = this;
		int width = GekkoMIDlet.getWidth() - GekkoMIDlet.getScaledLineHeight() - this.paddingStart - this.paddingEnd - this.marginStart - this.marginEnd;
		Image img = loadImage(data[1].toString());
		ScaledImage scaled = null;
		int padding = MIDlet.instance.columns;
		if (img != null) {
			scaled = new ScaledImage(img);
			int actual = 0;
			if (data.length > 2) {
				image.setPadding(padding, padding, padding, padding);
				actual = 15;
				if (data[2] != null) {
					actual = Integer.parseInt(data[2]);
				}
				width = width * actual / 100;
				actual = actual == 100 ? 1 : 0;
			}
			if (img.getWidth() > width) {
				scaled = scaled.scaleTo(width, 0, 1);
			} else {
				if (img.getWidth() >= 240
						&& actual == 1) {
					scaled = scaled.scaleTo(width, 0, 1);
				}
			}
			image.image = scaled;
			lastImage = scaled;
		}
		image.layoutRole = 2;
		return image;
	}

	/**
	 * Same sizing as createImage but with padding 4 and no default percentage, so data[2] must be
	 * numeric whenever the row has more than two cells.
	 */
	private ContentItem createScaledImage(String[] data) {
		AnimationFrame item = new AnimationFrame();
		item.owner = this;
		int width = GekkoMIDlet.getWidth() - GekkoMIDlet.getScaledLineHeight() - this.paddingStart - this.paddingEnd - this.marginStart - this.marginEnd;
		Image image = loadImage(data[1].toString());
		if (image != null) {
			ScaledImage scaled = new ScaledImage(image);
			int actual = 0;
			if (data.length > 2) {
				item.setPadding(4, 4, 4, 4);
				actual = Integer.parseInt(data[2]);
				width = width * actual / 100;
				actual = actual == 100 ? 1 : 0;
			}
			if (image.getWidth() > width) {
				scaled = scaled.scaleTo(width, 0, 1);
			} else if (image.getWidth() >= 240
					&& actual == 1) {
				scaled = scaled.scaleTo(width, 0, 1);
			}
			item.image = scaled;
			lastImage = scaled;
		}
		item.layoutRole = 2;
		return item;
	}

	/**
	 * True once any child is a toggle, text row or link. Other children count only when action is
	 * non-empty. The loop stops at the first true result, and an empty children array gives false.
	 */
	@Override
	public final boolean isVisible() {
 		boolean selectable = false;
		for (int i = 0; i < children.length && !selectable; ++i) {
			if (!(children[i] instanceof ToggleSetting) && !(children[i] instanceof TextRow)
					&& !(children[i] instanceof LinkItem)) {
				selectable = action != null && action.length() > 0;
			} else {
				selectable = true;
			}
		}
		return selectable;
	}

	/**
	 * In "rss" mode an inactive cell draws a banner when banner rows are on, otherwise the
	 * translucent backdrop, and then the logo divider. Other modes draw only the backdrop. The
	 * regular divider follows whenever setup stored a screen.
	 */
	@Override
	public final void paintBackground(Graphics g, int startX, int startY, int width, int height) {
		if (MIDlet.contentMode != null && MIDlet.contentMode.equals("rss")) {
			if (!isActive() && MIDlet.bannerRows) {
				Device.drawBanner(g, startX, startY, width, height, 2, 48, MIDlet.bannerTopColor, MIDlet.bannerBottomColor, 0xB4B4B4, 0x000000, 0x000000, 100, -1, 1);
			} else {
				paintTranslucentBackground(g, startX, startY, width, height);
			}
			paintLogoDivider(g, startX, startY, width, height);
		} else {
			paintTranslucentBackground(g, startX, startY, width, height);
		}
		if (screen != null) {
			paintDivider(g, startX, startY, width, height);
		}
	}

	/**
	 * Draws a line along the bottom pixel row in the colour held in pageData.flags. This happens
	 * only when the screen has row dividers, loading is over, the spec is hidden and flags is
	 * non-zero.
	 */
	private void paintLogoDivider(Graphics g, int startX, int startY, int width, int height) {
		if (screen.hasRowDivider() && !PageScreen.loading && pageData.hidden && pageData.flags != 0) {
			g.setColor(pageData.flags);
			g.drawLine(startX, startY + height - 1, startX + width, startY + height - 1);
		}
	}

	/**
	 * Unlike paintLogoDivider, ignores the screen's row-divider setting and also draws when flags
	 * is 0.
	 */
	private void paintDivider(Graphics g, int startX, int startY, int width, int height) {
		if (pageData.hidden && !PageScreen.loading) {
			g.setColor(pageData.flags);
			g.drawLine(startX, startY + height - 1, startX + width, startY + height - 1);
		}
	}

	/**
	 * setup passes the image's preferred height as width. Alignment 1 gives half the columns, 2
	 * centres on the screen width, and 3 fills the remaining available height; other values give
	 * 0. E.g. screen 240, value 80 and 10 columns under alignment 2 give 120 - 40 - 5 = 75.
	 * Available height 300 under alignment 3 with no scrollbar gives 300 - (80 + 20) = 200.
	 */
	private int computeStartPadding(int alignment, int width) {
		int actual = 0;
		switch (alignment) {
			case 1 : {
				actual = MIDlet.instance.columns / 2;
				break;
			}
			case 2 : {
				actual = GekkoMIDlet.getWidth() / 2 - width / 2 - MIDlet.instance.columns / 2;
				break;
			}
			case 3 : {
				actual = screen.getAvailableHeight() - (width + MIDlet.instance.columns * 2 + (!screen.scrollbarVisible ? 0 : GekkoMIDlet.getScaledLineHeight()));
				break;
			}
		}
		return actual;
	}

	/**
	 * Active cells use widthPercent and the selected header colour, inactive cells heightPercent
	 * and the normal one; a percentage of 0 or less draws nothing. Each state's image is rebuilt
	 * only when missing or when the size changes. The play labels are refreshed on every call.
	 */
	private void paintTranslucentBackground(Graphics g, int startX, int startY, int width, int height) {
		Image image = null;
		if (isActive()) {
			if (MIDlet.config.widthPercent > 0) {
				image = imageCache.getImage("imgContentBGSelectedTran");
				if (image == null || width != image.getWidth() || height != image.getHeight()) {
					image = createBackgroundImage(MIDlet.config.widthPercent, MIDlet.headerStyle.getBackColor(true), width, height);
					imageCache.put("imgContentBGSelectedTran", image);
				}
			}
		} else {
			if (MIDlet.config.heightPercent > 0) {
				image = imageCache.getImage("imgContentBGTran");
				if (image == null || width != image.getWidth() || height != image.getHeight()) {
					image = createBackgroundImage(MIDlet.config.heightPercent, MIDlet.headerStyle.getBackColor(false), width, height);
					imageCache.put("imgContentBGTran", image);
				}
			}
		}
		if (image != null) {
			g.drawImage(image, startX, startY, 0x14);
		}
		if (screen != null) {
			screen.updatePlayLabels(playing, isActive());
		}
	}

	/**
	 * alpha is a percentage mapped to 0–255, e.g. 40 gives 40*255/100 = 102. The buffer holds one
	 * ARGB int per pixel, and the true flag makes createRGBImage keep that alpha.
	 */
	private static Image createBackgroundImage(int alpha, int background, int width, int height) {
		int[] buffer = new int[width * height];
		ColorMapper.applyColorAlpha(buffer, Math.abs(alpha * 255 / 100), background, -1);
		return Image.createRGBImage(buffer, width, height, true);
	}
}
