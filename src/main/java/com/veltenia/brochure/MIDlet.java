/*
 * Sets up and paints a brochure-style application on top of GekkoMIDlet. The constructor loads the
 * shared static config, and nearly every other method reads it. initGame loads images, sounds and
 * labels, registers panels and reports progress that is capped by elapsed time, then waits up to
 * about three seconds. onReady and restyle build the shared box styles and themes. The paint
 * callbacks drawHeader, paintTitle, paintBanner, drawFooter and drawBackground use those themes
 * and store their bar heights in static fields.
 */
package com.veltenia.brochure;

import com.veltenia.midlet.GekkoMIDlet;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.BoxStyle;
import unnamed.ColorMapper;
import unnamed.ComponentConfig;
import unnamed.ComponentContainer;
import unnamed.PageInfo;
import unnamed.DefaultAppConfig;
import unnamed.Device;
import unnamed.FrameAnimation;
import unnamed.FrameCache;
import unnamed.RedBox;
import unnamed.GameView;
import unnamed.ImageCache;
import unnamed.ImageElement;
import unnamed.ImageUtils;
import unnamed.Labels;
import unnamed.MainScreen;
import unnamed.MenuItem;
import unnamed.MenuList;
import unnamed.MessagePanel;
import unnamed.OptInPanel;
import unnamed.PageScreen;
import unnamed.Preloader;
import unnamed.ScaledImage;
import unnamed.SlideTransition;
import unnamed.SoundPlayer;
import unnamed.SplashScreen;
import unnamed.StringTable;
import unnamed.SyncSlot;
import unnamed.Texts;
import unnamed.TextBoxScreen;
import unnamed.TextRenderer;
import unnamed.ThemedBackground;
import unnamed.VersionCheckPanel;
import unnamed.Widget;

public class MIDlet extends GekkoMIDlet {
    /**
     * Zero means loading has not started; the first updateProgress call sets it, and both the
     * progress cap and initGame's three-second wait are measured from it.
     */
    private long startTime = 0;
    /**
     * Built over the current view in initGame and handed to the PageScreen panel in createPanels.
     */
    public SlideTransition screen;
    /**
     * Holds the menu-item images plus the scaled background under the fixed key "BACKGROUNDIMAGE",
     * which scaleBackground and drawBackground share.
     */
    public ImageCache imageCache = new ImageCache();

    /**
     * Assigned once by loadBrochure in the constructor; restyle, the paint methods and panel setup
     * all dereference it without checking, except drawBackground.
     */
    public static ComponentConfig config;
    
    /**
     * Created by loadPlaylist, which asks it for a player for every "play:" resource the menu rows
     * name.
     */
    public SoundPlayer playlist;
    public static ThemedBackground headerStyle;
    public static ThemedBackground footerStyle;
    public static BoxStyle highlightStyle;
    public static ThemedBackground menuStyle;
    public static BoxStyle borderStyle;
    public static MIDlet instance;
    public static int bannerTopColor = 0;
    public static int bannerBottomColor = 0;
    /**
     * Height of the last header drawn, written at the end of drawHeader.
     */
    public static int menuHeight;
    /**
     * Written only by drawFooter; it stays at its previous value on BlackBerry, because drawFooter
     * returns before reaching the assignment.
     */
    public static int bottomBarHeight = 0;
    /**
     * Animation cached by paintBanner; it is replaced only when the page's animation name changes,
     * when needsRebuild is set, or when it is null.
     */
    private FrameAnimation buttonBar = null;
    private String currentAnimation = "";
    /**
     * Setting this forces the next paintBanner call to rebuild the animation once; paintBanner
     * clears it again.
     */
    public boolean needsRebuild = false;
    public static int navIndex = 0;
    public static FrameCache headingFont;
    public static FrameCache bodyFont;
    public static FrameCache captionFont;
    
    // Created on first access
    private SyncSlot syncSlot;

    public final SyncSlot getSyncSlot() {
    	if (syncSlot == null) {
    		syncSlot = new SyncSlot();
    	}
    	return syncSlot;
    }
    
    // The server's base address: the JAD attribute Server-URL, else the address as written.
    public static String server;

    /**
     * server is set before loadBrochure runs, and instance is assigned last, so instance is still
     * null while the config loads.
     */
    public MIDlet(){
    	String url = getAppProperty("Server-URL");
    	server = url != null ? url : "http://203.0.113.10:7070";
    	loadBrochure();
    	instance = this;
    }

    /**
     * Returns the config already loaded by the constructor; nothing is loaded here.
     */
    public static ComponentConfig setupGame() {    	
        return config;
    }
    
    public final void showFirstPage() {
    	// Open the first page as "page"
    	if (config.entries!= null) {
    		// Entries are applied and special items moved to the end before any item is looked up,
    		// so the lookups below see the adjusted item list.
    		config.applyEntries();
    		config.moveSpecialItemsToEnd();
    	}
    	MenuItem lastItem;
    	// With no special item, the first regular item is opened instead.
    	if ((lastItem = config.getSpecialItem()) == null) {
    		lastItem = config.getFirstRegularItem();
    	}
    	super.game.showPanel("page", lastItem);
    }
        
    /**
     * Loading percentage from 0 to 100 as computed by updateProgress, never ahead of the elapsed
     * share of three seconds.
     */
    public int progress = 0;
    public Image splashImage = null;    
    /**
     * initGame's wait loop polls this flag, together with config.disabled and config.hidden,
     * before it finishes.
     */
    public boolean ready = false;

    public final void initGame() {
    	// This first call only records startTime and returns, so the value 10 is never shown;
    	// every later call measures from this moment.
    	updateProgress(10);
    	
    	// Load all the data [images, texts] required to generate the user interface
        screen = new SlideTransition(GekkoMIDlet.getCurrentView());
        updateProgress(15);
        String url;
        if ((url=config.getResourcePath()) != null && !url.equals("/")) {
         	if ((splashImage=GekkoMIDlet.loadImage(url))!=null) {
         		// The cache key drops the leading character and the last eight characters, then
         		// appends ".png": "/logo_240x320.png" (17 chars) gives substring(1, 9) =
         		// "logo_240" and the key "logo_240.png". A path shorter than nine characters makes
         		// substring throw.
         		imageCache.put(url.substring(1, url.length()-8) + ".png", splashImage);
         	}
        }
        updateProgress(20);
        
        Texts.loadLabels();
        // The padding is added after loadLabels, so each soft-key and prompt label gets one space
        // on each side on BlackBerry only.
        if (GekkoMIDlet.isBlackBerry()) {
        	Labels.ok = " " + Labels.ok + " ";
        	Labels.back = " " + Labels.back + " ";
        	Labels.quitQuestion = " " + Labels.quitQuestion + " ";
        	Labels.yes = " " + Labels.yes + " ";
        	Labels.no = " " + Labels.no + " ";
        	Labels.select = " " + Labels.select + " ";  
        	Labels.menu = " " + Labels.menu + " ";  
        }
        updateProgress(35);

        updateProgress(50);
        loadImages();
        loadPlaylist();
        
        updateProgress(70);
        computeColumns();
        registerPainters();
        updateProgress(80);
        // createPanels passes highlightStyle and borderStyle to the alert panel, and those two
        // fields are assigned in onReady.
        createPanels();
        updateProgress(90);
        // Wait until all the images are ready to be used or the timeout expires
        while (!ready || config.disabled || config.hidden) {
        	if (System.currentTimeMillis() - startTime >= 3000) {
        		break;
        	}
        	try {
        		Thread.sleep(10);
        	} catch (Exception ex) {}

        	updateProgress(100);
        }
        
        // The background is scaled only after the wait, using the soft-key theme that onReady sets
        // up.
        prepareBackground();
    }

    /**
     * The value is the screen width times 10 divided by 240, clamped to 1..10: 176 px gives
     * 1760/240 = 7, 240 px gives 10, 320 px gives 13, clamped to 10, and 20 px gives 0, raised to
     * 1.
     */
    private void computeColumns() {
        // Define the number of columns to use depending on the device screen size
        columns = Math.max(1, Math.min(10, (GekkoMIDlet.getWidth() * 10 / 240)));
    }

    /**
     * Stays at 1 until computeColumns runs during initGame.
     */
    public int columns = 1;

    /**
     * Scans every row of every menu item, skipping null keys. For each key that starts with
     * "play:", it passes the rest to getPlayer, so "play:intro.mid" requests "intro.mid". Keys
     * without that exact lowercase prefix are ignored.
     */
    private void loadPlaylist() {
    	playlist = new SoundPlayer();
    	for (int i = 0; i < config.items.size(); i++) {
    		MenuItem item = (MenuItem)config.items.elementAt(i);
            // Go through all the rows looking for play links
            for (int j = 0; j < item.items.length; j++) {
                String url;
                if ((url=item.items[j].key) != null && url.startsWith("play:")) {
                	String resource = url.substring("play:".length());
                	playlist.getPlayer(resource);
                }
            }
    	}

    }
    
    /**
     * Only items with a non-empty imageName and no animationName are handled. The image is loaded
     * once to measure it, then only its URL is registered with a target width. On a 176 px screen,
     * a 150 px image gets width 0, while a 200 px or 260 px image gets 176. Items whose image
     * fails to load are not registered.
     */
    private void loadImages() {
        // Begin loading all the images defined for the menu items
        if (imageCache == null) {
            imageCache = new ImageCache();
        }
        for (int i = 0; i < config.items.size(); i++) {
            // Get the MenuItem and add the image it has defined to the image cache
            MenuItem item = (MenuItem) config.items.elementAt(i);
            if (item.imageName != null && !"".equals(item.imageName) && item.animationName == null) {
                Image image;
                if ((image=GekkoMIDlet.loadImage("/" + item.imageName)) != null) {
	                if (image.getWidth() < 240 && image.getWidth() <= GekkoMIDlet.getWidth()) {
	                	imageCache.putUrl(item.imageName, "/" + item.imageName, 0, 0);
	                } else {
		            	imageCache.putUrl(item.imageName, "/" + item.imageName, GekkoMIDlet.getWidth(), 0);
	                }
                }
            }
        }
    }

    private void prepareBackground() {
        if (imageCache == null) {
            imageCache = new ImageCache();
        }
        // The background image file is named by config.soundName, so scaling runs only when that
        // field is set.
        if (config != null && config.soundName != null) {
            // Scale the background image and put it back in the cache
            scaleBackground();
        }
    }

    /**
     * Takes the cached "BACKGROUNDIMAGE" if there is one, removing it first, or else loads "/" +
     * config.soundName. It scales the image to the full screen on BlackBerry, or to the screen
     * height minus the soft-key font's key value elsewhere, and stores the result under the same
     * key. It returns null when neither source gives an image. It reads super.softKeyBarTheme,
     * which onReady assigns.
     */
    private Image scaleBackground() {
        Image image;
        if ((image=imageCache.getImage("BACKGROUNDIMAGE")) != null) {
            imageCache.remove("BACKGROUNDIMAGE");
        } else {
            image = GekkoMIDlet.loadImage("/" + config.soundName);
        }
        if (image != null) {
            // Leave room for the top bar unless on BlackBerry
            BoxStyle topBar = super.softKeyBarTheme;
            TextRenderer font = topBar.normalOrSelected(false);
            int topHeight = font.key;
            
	        if (GekkoMIDlet.isBlackBerry()) {
	            image = ScaledImage.scale(image, GekkoMIDlet.getWidth(), GekkoMIDlet.getHeight(), 0);
	        } else {
	            image = ScaledImage.scale(image, GekkoMIDlet.getWidth(), GekkoMIDlet.getHeight() - topHeight, 0);
	        }
	        imageCache.put("BACKGROUNDIMAGE", image);
        }
        return image;
    }

    /**
     * Builds the header, highlight, menu, callout, skin and border styles from config colors, then
     * calls restyle. These must exist before createPanels and the paint methods use them.
     */
    public final void onReady() {
    	
        headerStyle = new ThemedBackground(ComponentContainer.defaultLayout);
        
        // With two columns the image font is used for the titles.
		if (config.columns==2) {
        	FrameCache font = new FrameCache(super.style);
            font.addSource(this.getClass().getResourceAsStream("/HelveticaLTStd-Roman.res"), 0);
            headerStyle.fontLoader = font;
        } else if (GekkoMIDlet.isBlackBerry()) {
        	headerStyle.setStyle(-1);
		}
        
        headerStyle.setNormalBox(config.shadowColor, 1, config.focusColor, 0);
        headerStyle.setBackColors(config.offset, config.selectedColor);
        headerStyle.setBorderColors(config.offset, config.selectedColor);
                
        highlightStyle = new BoxStyle(ComponentContainer.defaultLayout);

        // A zero focus color swaps the config gradient for the constant -16777216, which equals
        // 0xFF000000, on both ends.
        if (config.focusColor==0) {
            highlightStyle.setBackColors(-16777216, -16777216);
        } else {
	        highlightStyle.setBackColors(config.offset, config.selectedColor);
        }
        
        highlightStyle.setPlainBox(config.backColor, 0, config.backColor, 0);
        highlightStyle.setBorderColors(0, 0);

        menuStyle = new ThemedBackground(ComponentContainer.defaultLayout);
        menuStyle.setBackColors(0, 0);
        menuStyle.setNormalBox(config.focusColor, 0, config.focusColor, 0);
        menuStyle.setPlainBox(config.focusColor, 0, config.focusColor, 0);
        if (config.focusColor==0) {
            menuStyle.setBorderColors(-16777216, -16777216);
        } else {
        	menuStyle.setBorderColors(config.offset, config.focusColor);
        }
        
        BoxStyle callout = new BoxStyle(headerStyle);
        callout.setNormalBox(config.backColor, 1, config.backColor, 1);
        callout.setBackColors(config.borderColor, config.highlightColor);
        // Both themes point to this one object, so the fontLoader and setStyle changes that
        // paintTitle and drawHeader make through titleBarTheme also affect what drawFooter,
        // drawBackground and scaleBackground read through softKeyBarTheme.
        super.softKeyBarTheme = callout;
        super.titleBarTheme = callout;
        
        RedBox skin = new RedBox(headerStyle);
        
        skin.setBorderColors(config.focusColor, config.focusColor);
        skin.setNormalBox(config.shadowColor, 1, config.backColor, 1);
        skin.setBackColors(config.selectedColor, config.selectedColor);
        skin.setPlainBox(config.shadowColor, 1, config.backColor, 1);
        skin.setPaddings(2, 2, 2, 2);
        skin.setMargins(0, 0, 0, 0);
        // The RedBox skin, with 2 px paddings and no margins, becomes the parent's resources.
        super.resources = skin;
        // Passed to the alert panel in createPanels; its margins leave 3 px on two sides.
        borderStyle = new BoxStyle(ComponentContainer.defaultLayout);
        borderStyle.setBorderColors(config.offset, config.offset);
        borderStyle.setBackColors(0, 0xcccccc);
        borderStyle.setMargins(0, 3, 0, 3);
        
        // restyle is static and only restyles the footer and the default layout, so it can also be
        // called apart from onReady.
        MIDlet.restyle();
        
    }

    /**
     * Every color comes from config, so this must run after the constructor has loaded it.
     * footerStyle is rebuilt from scratch on each call.
     */
    public static void restyle() {
        // Create the bottom status bar
        footerStyle = new ThemedBackground(ComponentContainer.defaultLayout);
        footerStyle.setNormalBox(config.shadowColor, 0, config.focusColor, 0);
        footerStyle.setBackColors(config.offset, config.selectedColor);
        footerStyle.setBorderColors(config.offset, config.selectedColor);
        
        ComponentContainer.defaultLayout.setNormalBox(config.gradientEnd, 0, config.gradientEnd, 0);
        
        ComponentContainer.defaultLayout.setBackColors(config.spacing, config.spacing);
        ComponentContainer.defaultLayout.setBorderColors(config.spacing, config.spacing);

        footerStyle.setStyle(-1);
    }


    public static String contentMode;
    public static Hashtable cache = new Hashtable();
    public static boolean bannerRows = false;

    private static void loadBrochure() {
    	config = DefaultAppConfig.getConfig();
    }

    /**
     * Registers the splash panel and returns its name, "splash".
     */
    public final String getStartupText() {
        super.game.registerPanel(new SplashScreen(this));
        return "splash";
    }

    /**
     * Registers the page, image, opt-in, alert, version-check and main panels. It then looks up
     * "gekkoMenuPanel" by name and zeroes its layout margins and paddings, so that panel must
     * exist by this point.
     */
    private void createPanels() {
        super.game.registerPanel(new PageScreen(this, config, screen, imageCache));
        super.game.registerPanel(new ImageElement(this));
        super.game.registerPanel(new OptInPanel(this));
        MessagePanel alertPanel = new MessagePanel(this, ComponentContainer.defaultLayout, highlightStyle);
        alertPanel.borderStyle = borderStyle;
        super.game.registerPanel(alertPanel);
        super.game.registerPanel(new VersionCheckPanel(this, config));
        super.game.registerPanel(new MainScreen(this, config));
        super.game.findPanel("gekkoMenuPanel").getLayout().setMargins(0, 0, 0, 0);
        super.game.findPanel("gekkoMenuPanel").getLayout().setPaddings(0, 0, 0, 0);
    }

    /**
     * Registers a MenuList and a TextBoxScreen with ComponentContainer.
     */
    private static void registerPainters() {
        ComponentContainer.registerComponents(new Widget[] {new MenuList(), new TextBoxScreen()});
    }

    public final void goBack() {
        // At the bottom of the stack popPanel shows the exit prompt itself.
        super.game.popPanel();
    }

    /**
     * Shows the quit question with yes and no buttons on the current page, then marks the
     * application as in-game.
     */
    public final void requestExit() {
        GameView.currentPage.sendMessageWithId(Labels.quitQuestion, Labels.yes,
        		Labels.no,
                GekkoMIDlet.itemSpacing);
        GekkoMIDlet.isBlackBerry();
        GekkoMIDlet.setInGame(true);
    }
    
    /**
     * The title bar is twice the font's key value tall, and the caption is drawn centered at half
     * the screen width and half that height (anchor 3 is HCENTER | VCENTER). A 20 px margin on
     * each side limits how wide the caption may be.
     */
    public final int paintTitle(Graphics graphics, PageInfo element) {
        int paintHeight;
        int paintWidth = 20;
        BoxStyle topBar = super.titleBarTheme;
		// With two columns, the title font size is the default font size times pageHeight over 12:
		// size 12 and pageHeight 18 give 12 * 18 / 12 = 18.
		if (config.columns==2) {
			topBar.fontLoader = MIDlet.headerStyle.fontLoader;
            if (element instanceof PageScreen) {
				PageScreen root = (PageScreen) element;
				topBar.setStyle(ComponentContainer.defaultLayout.getFontSize() * root.pageHeight / 12);		
            }
		} else if (GekkoMIDlet.isBlackBerry()) {
			topBar.setStyle(-1);
		}

        TextRenderer font = topBar.normalOrSelected(false);

        paintHeight = font.key * 2;

        // Truncate the page label with an ellipsis when it does not fit
        if (font.measureText(element.caption) > GekkoMIDlet.getWidth() - paintWidth * 2) {
            // Characters are removed one at a time until the caption plus "..." fits; on a 240 px
            // screen, both together must measure at most 200 px.
            while (font.measureText(element.caption) + font.measureText("...") >
                    GekkoMIDlet.getWidth() - paintWidth * 2) {
                // element.caption itself is shortened, so later paints start from the truncated
                // text.
                element.caption = element.caption.substring(0, element.caption.length() - 1);
            }
            element.caption += "...";
        }
        font.drawText(graphics, element.caption, GekkoMIDlet.getWidth() / 2, paintHeight / 2, 3);
        return paintHeight;
    }
    
    //@requires: element has a current Page!!!
    
    public final int paintBanner(Graphics graphics, ComponentContainer element, int height) {
    	int handledHeight = 0;    	
        String animationName = null;
        if (element instanceof PageScreen) {
            // Check if there is an image entry for this page.
            animationName = ((PageScreen) element).currentPage.animationName;
        }
        
        if (animationName != null && animationName.trim().length()>0) {
        	if (buttonBar == null || !animationName.equals(currentAnimation) || needsRebuild) {
            	needsRebuild = false;
	        	// The old animation's refresher is removed before it is replaced, so a discarded
	        	// animation stops being refreshed by the view.
	        	GekkoMIDlet.getCurrentView().removeRefresher(buttonBar);
	        	currentAnimation = animationName;
	        	StringTable info;
	        	// config.attributes maps an animation name to a table whose rows hold a frame
	        	// image name in column 0 and its delay in column 1, for example {"f1.png", "200"}.
	        	// A non-numeric delay makes parseInt throw.
	        	if ((info=(StringTable)config.attributes.get(currentAnimation)) != null) {
	        		int[] delays = new int[info.rows.length];
	        		ScaledImage[] frames = new ScaledImage[info.rows.length];
	        		for (int i = 0; i < frames.length; i++) {
	        			frames[i] = loadIcon(info.rows[i][0]);
	        			delays[i] = Integer.parseInt(info.rows[i][1]);
	        		}
	        		buttonBar = new FrameAnimation(frames, delays);
	        		GekkoMIDlet.getCurrentView().addRefresher(buttonBar);
	        	} else {
	        		// With no table, buttonBar stays null while currentAnimation keeps the new
	        		// name, so every later paint repeats the lookup.
	        		buttonBar = null;
	        	}
        	}
        	if (buttonBar != null) {
        		buttonBar.paint(graphics, GekkoMIDlet.getWidth()/2, height, Graphics.TOP | Graphics.HCENTER);
        		handledHeight = buttonBar.getPreferredWidth();
        	}
        } else if (element instanceof PageScreen && ((PageScreen) element).pageImage != null) {
        	((PageScreen) element).pageImage.paint(graphics, GekkoMIDlet.getWidth()/2, height, Graphics.TOP | Graphics.HCENTER);
        	handledHeight = ((PageScreen) element).pageImage.getPreferredWidth();
        }
    	return handledHeight;
    }
    
    /**
     * Returns an empty ScaledImage when the label has no image. Otherwise it scales the image to
     * the screen width when it is 240 px or wider, or wider than the screen. Because maxWidth is
     * the screen width, the ratio is 100 and the flag passed is 1.
     */
    private ScaledImage loadIcon(String label) {
    	ScaledImage image = new ScaledImage();
    	int maxWidth = GekkoMIDlet.getWidth() ;
		Image rawIcon;
		if ((rawIcon=getCachedImage(label)) != null) {
	        image = new ScaledImage(rawIcon);
	        if (rawIcon.getWidth() >= 240 || rawIcon.getWidth() > maxWidth) {
	    		image = image.scaleTo(maxWidth, 0, maxWidth * 100 / GekkoMIDlet.getWidth() > 40 ? 1 : 0);
	        }
		}
		return image;
    }

	/**
	 * On a miss, the image is loaded and stored once, then read again; the result is null if
	 * loading failed.
	 */
	public final Image getCachedImage(String url) {
		Image image;
		if ((image=imageCache.getImage(url)) == null) {
			cacheImage(url);
			image = imageCache.getImage(url);
		}
		return image;
	}
	
	/**
	 * A leading slash is added only for loading, while the entry is keyed by the url as given, so
	 * "a.png" and "/a.png" become separate entries.
	 */
	public final void cacheImage(String url) {
		Image image = null;
		if (url.startsWith("/")) {
			image = GekkoMIDlet.loadImage(url);
		} else {
			image = GekkoMIDlet.loadImage("/" + url);
		}
		imageCache.put(url, image);
	}

	public final int drawHeader(Graphics g, PageInfo header) {
        BoxStyle topBar = super.titleBarTheme;

		if (config.columns==2) {
			topBar.fontLoader = MIDlet.headerStyle.fontLoader;
            // A header that is not a PageScreen makes the cast throw; the exception is swallowed
            // and the font style is left unchanged.
            try {
                PageScreen root = (PageScreen) header;
				topBar.setStyle(ComponentContainer.defaultLayout.getFontSize() * root.pageHeight / 12);		
            } catch (Exception ex) {}
		} else if (GekkoMIDlet.isBlackBerry()) {
			topBar.setStyle(-1);
		}
        
        int handledHeight = 0;

        TextRenderer font = topBar.normalOrSelected(false);
        // Set the background bar for the header
        if (!ImageUtils.isEmpty(header.caption)) {
        	handledHeight = font.key * 2;
        }

        PageScreen pageContainer;
        if (header instanceof PageScreen &&
        		(pageContainer = (PageScreen)header).pageImage != null) {
       		handledHeight += pageContainer.pageImage.getPreferredWidth();
        }
        
        // Paint background if there is a title
        if (handledHeight>0 && !ImageUtils.isEmpty(header.caption)) {
	        Device.fillBackground(g, 0, 0, GekkoMIDlet.getWidth(), handledHeight,
	        		topBar.getBackColor(false), topBar.getBackColor(true));
        }
        
        int rowHeight = 0;
        if (!ImageUtils.isEmpty(header.caption)) {
        	rowHeight = paintTitle(g, header);
        }
 
        if (header instanceof PageScreen) {
        	PageScreen screen;
        	screen = (PageScreen) header;
            // Add the banner height below the title
            if (screen.pageImage != null || screen.currentPage.animationName != null) {
           		rowHeight += paintBanner(g, screen, rowHeight);
            }
            // While a Preloader has the focus, one int is needed per header pixel: a 240 px wide,
            // 40 px tall header needs 9600 ints.
            if (screen.focusedComponent instanceof Preloader) {
            	int borderColor = screen.getBorderColor();
        		// While the Preloader has the focus, the header rows are covered by a
        		// translucent overlay built at alpha 150, one int per pixel.
        		int[] rgb = new int[GekkoMIDlet.getWidth() * rowHeight];
        		ColorMapper.applyColorAlpha(rgb, 150, borderColor, -1);
       			g.drawImage(Image.createRGBImage(rgb, GekkoMIDlet.getWidth(), rowHeight, true), 0, 0, Graphics.LEFT | Graphics.TOP);
       		}
        }
        
        menuHeight = rowHeight;
        return rowHeight;
	}
	
   	/**
   	 * Draws a bar as tall as the soft-key font's key value at the bottom of the screen. The fitted
   	 * left and right labels are drawn 4 px in from each edge.
   	 */
   	public final int drawFooter(Graphics g, String leftSoftButton, String rightSoftButton) {
        // Skip painting on BlackBerry
       	if (GekkoMIDlet.isBlackBerry()) {
       		return 0;
       	}
        // softKeyBarTheme and titleBarTheme are the same callout object from onReady, so this bar
        // height is also what scaleBackground subtracts from the background height.
        BoxStyle topBar = super.softKeyBarTheme;
        int bottomBar = 0;

        TextRenderer font = topBar.normalOrSelected(false);
        bottomBar = font.key;
        
       	Device.fillBackground(g, 0, GekkoMIDlet.getHeight() - bottomBar, GekkoMIDlet.getWidth(), bottomBar,
       			topBar.getBackColor(false), topBar.getBackColor(true));
       	String[] labels = GekkoMIDlet.fitLabels(leftSoftButton, rightSoftButton, font);
        font.drawText(g, labels[0], 4, GekkoMIDlet.getHeight() - bottomBar, Graphics.TOP | Graphics.LEFT);
		font.drawText(g, labels[1], GekkoMIDlet.getWidth() - 4, GekkoMIDlet.getHeight() - bottomBar, Graphics.TOP | Graphics.RIGHT);
       			
        bottomBarHeight = bottomBar;
        return bottomBar;
	} 
	
    /**
     * The first call only records the start time. Later calls show the smaller of the requested
     * percentage and the elapsed share of 3000 ms: at 900 ms, updateProgress(70) shows min(70, 30)
     * = 30. Each call then asks the parent to update the current display.
     */
    private void updateProgress(int p) {
		if (startTime==0) {
			startTime = System.currentTimeMillis();
			return;
		}
		long elapsed = System.currentTimeMillis() - startTime;
		progress = Math.min(p, (int)(100 * elapsed /3000));
    	this.updateCurrent();
    }

    /**
     * With config.soundName set, the cached background is drawn at the origin, ignoring offsetY
     * and offsetH, and nothing is drawn if it is not cached. Without soundName, the band from
     * offsetY with height offsetH gets a fill between config.actionCode and config.textColor.
     */
    public final void drawBackground(Graphics g, int offsetY, int offsetH) {
        // No background set up
        if(config==null){
            return;
        }
        // Check for image to use as background
        if (config.soundName != null) {
            Image image = null;
            if (imageCache != null) {
                image = imageCache.getImage("BACKGROUNDIMAGE");
            }
            if (image != null) {
	            BoxStyle topBar = super.softKeyBarTheme;
	            TextRenderer font = topBar.normalOrSelected(false);
	            int topHeight = font.key;
	            
                // Forced fetch to get the scaled background image, this operation should happen
                // only one time. 
	            if (image.getWidth() < GekkoMIDlet.getWidth() || image.getHeight() < GekkoMIDlet.getHeight() - topHeight) {
                    image = this.scaleBackground();
                }
                g.drawImage(image, 0, 0, Graphics.LEFT | Graphics.TOP);
            }
        } else {
        	Device.fillBackground(g, 0, offsetY, GekkoMIDlet.getWidth(), offsetH, config.actionCode, config.textColor);
        }
    }

    public static boolean openLink(ComponentContainer container, String link) {
        // Apparently some emulators can't open some URLs...
        String platformName = GekkoMIDlet.getPlatform();
        boolean MicroEmulatorMode = "MICROEMULATOR".equalsIgnoreCase(platformName);
        link = link.toLowerCase();
        if (MicroEmulatorMode &&
                (link.startsWith("sms:") || link.startsWith("http://") || link.startsWith("tel:") || link.startsWith("video:")
                )) {
            container.sendMessageWithId("MicroEmulator Device can not access to " + link, Labels.ok, "", GekkoMIDlet.itemSpacing);
            return false;
        }
        // The link may be opened
        return true;
    }
}
