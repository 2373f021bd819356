/*
 * Drives a screen that shows either a configured page or a send-to-friend form, and routes keys,
 * selections and links to other pages, platform requests, SMS or media. setStateReady rebuilds the
 * component list each time: an optional preloader first, then one content component chosen by page
 * type, which displayPage fills from the page's items. Navigation pushes Option entries onto the
 * static pageHistory, and popHistory, displayPage and setStateDone read the newest entry back to
 * restore the page, the list selection and the focus. Images and feed texts are fetched in the
 * background once per key and arrive through onEvent into imageMap and textCache.
 */
package unnamed;

import com.veltenia.brochure.MIDlet;
import com.veltenia.midlet.GekkoMIDlet;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Child components and background workers are handed this instance (CellGridMenu, IconGrid,
 * ImageFetcher, FeedFetcher, SmsSender and others), so their results come back through public
 * callbacks such as onEvent, onDone, onCancel and the selection handlers at the end.
 */
public final class PageScreen extends ComponentContainer implements NavigationListener, Action, ActionListener {

   /**
    * Cleared by onEvent on event -1; after that perform shows the no-network message instead of
    * starting uploads.
    */
   public boolean active = true;
    /**
     * Each content component is constructed once in the constructor; showPageView re-adds the one
     * matching the page type every time setStateReady rebuilds the list.
     */
    private CellGridMenu gridView;
    private MenuList cellList;
    private Preloader preloader;
    private IconGrid linkPanel;
    private Carousel carousel;
    private CarouselScreen imagePanel;
    /**
     * Holds every page, the colors and the lookup by name; the constructor assigns it before
     * initImageCache, which walks its items.
     */
    public ComponentConfig pageStore;
    private SlideTransition viewport;
    /**
     * Changed by open (MenuItem data only), popHistory, goToPreviousPage, the first-page jump in
     * onKeyPressed and displayPage; almost every method reads it.
     */
    public MenuItem currentPage;
    /**
     * Copied from currentPage.info in setStateReady; the style getters further down read it.
     */
    private Settings pageInfo;
    public ScaledImage pageImage;
    /**
     * Usually passed in by the caller; initImageCache creates one when null. Backgrounds are
     * stored under page ids by loadPageImage, page images under imageName by applyPageImage.
     */
    private ImageCache imageCache = null ;
    /**
     * Filled by onEvent event 3 and read by requestImage, keyed by the key given to requestImage.
     */
    private Hashtable imageMap = new Hashtable();
    private ThemedBackground background = new ThemedBackground(ComponentContainer.defaultLayout);
    /**
     * Static, so the history is shared by all PageScreen instances and outlives any one screen;
     * pushHistory appends and popHistory takes from the end.
     */
    public static Vector pageHistory = new Vector();
    /**
     * History entry being restored: popHistory sets it, displayPage uses its code as the list
     * selection and its index as the focused component, and setStateDone refocuses and clears it.
     */
    private Option pendingEntry = null;
    /**
     * Key suffix that displayPage matches to preselect a cell; no cell is matched while it is
     * null.
     */
    private String pageAnchor;
    public int pageHeight;
    /**
     * Shared by requestImage and requestText, so a key starts at most one fetch; nothing here
     * removes a key, and a name used for both an image and a text starts only the first request
     * made.
     */
    private Vector requestedNames = new Vector();
    /**
     * ItemList results from onEvent event 1, keyed by feed name and read by requestText.
     */
    private Hashtable textCache = new Hashtable();
    /**
     * Cleared by popHistory and, in the "loadingRss" content mode, by setStateReady.
     */
    public static boolean loading = false;
    /**
     * Used for panel changes through game, platform requests, sync slots and updateCurrent.
     */
    private MIDlet brochureMidlet;

    // classes of the panels are resolved by name on first use
    public static Class preloaderClass;
    public static Class friendClass;
    public static Class sendClass;
    public static Class optionsClass;

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the
     * caching ternaries in setStateReady and initSubPanels need no try blocks.
     */
    private static Class loadClass(String name) {
      try {
        return Class.forName(name);
      } catch(ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

    
    /**
     * The four send-to-friend components, created in order by initSubPanels: a text, the input,
     * the send option and a second text; showSendFriendPanel makes only the input and the options
     * panel focusable.
     */
    private TextBoxScreen friendPanelA;
    private TextInputScreen sendPanel;
    private OptionsPanel optionsPanel;
    private TextBoxScreen friendPanelB;
    
    public final boolean handleScrollDrag(int x, int y) {
      // Only a page with a header link has its preloader among the components (setStateReady).
      if (this.currentPage.preload && y <= this.getTopHeight()) {
         this.focusComponent(this.preloader);
         // Passing 8 as both key code and command makes onKeyPressed take its command == 8 branch,
         // because the preloader was just focused; that branch follows currentPage.link.
         this.onKeyPressed(8, 8);
         return false;
      }
      return super.handleScrollDrag(x, y);
   }

   /**
    * Returns the same ThemedBackground instance on every call, built from
    * ComponentContainer.defaultLayout.
    */
   public final BoxStyle getLayout() {
      return this.background;
   }

    /**
     * Builds every content component up front; setStateReady later picks which to add. pageStore
     * must be set before initImageCache runs, since that walks pageStore.items.
     */
    public PageScreen(MIDlet midlet, ComponentConfig config, SlideTransition transition, ImageCache cache) {
      super(midlet);
      caption = "";
      this.brochureMidlet = midlet;
      this.imageCache = cache;
      this.cellList = new MenuList();
      this.preloader = new Preloader();
      this.gridView = new CellGridMenu(this);
      this.linkPanel = new IconGrid(this);
      this.carousel = new Carousel();
      this.imagePanel = new CarouselScreen();
      // Registers the names this screen answers to; open and setStateReady branch on "page" and
      // "sendFriendPanel".
      this.setPanelNames(new String[]{"page", "sendFriendPanel"}, new String[]{"p", "sfp"});
      this.pageStore = config;
      this.viewport = transition;
        initImageCache();
   }

    /**
     * currentPage changes only for those two names with MenuItem data. Calls to showPanel that
     * pass a page id leave it alone, which is why popHistory, goToPreviousPage and the first-page
     * jump assign currentPage before calling showPanel.
     */
    public final void open(String name, Object from, Object data) {
      super.open(name, from, data);
      if((name.equals("page") || name.equals("sendFriendPanel")) && data instanceof MenuItem) {
         this.currentPage = (MenuItem)data;
      }

   }

   public final void setStateDone() {
      super.setStateDone();
      // Restores the focused component recorded by pushHistory; clearing the entry makes the
      // restore happen once, so later refreshes of the same page keep their own focus.
      if(this.pendingEntry != null) {
         this.focusComponent(this.getComponent(this.pendingEntry.index));
         this.pendingEntry = null;
      }

   }

        
    /**
     * The component list is rebuilt from scratch each time. The preloader is added first so that
     * it is component 0, which displayPage focuses first. In the page branch the content component
     * is added before super.setStateReady, and pageInfo and the banner fields are set before
     * displayPage fills the content.
     */
    public final void setStateReady() {
        this.removeAllComponents();
        if (currentPage.preload) {
            // Replaces the Preloader made in the constructor with the instance
            // createAndAddComponent builds, so the preloader field matches the component actually
            // in the list.
            preloader = (Preloader) createAndAddComponent(preloaderClass == null?(preloaderClass = loadClass("unnamed.Preloader")):preloaderClass, MIDlet.headerStyle);
        }
        updateMenuLabels();

        
        if (this.isNamed("page")) {
            showPageView(currentPage);
            super.setStateReady();
            pageInfo = currentPage.info;
            if (pageInfo != null) {
                // Banner settings go into static MIDlet fields shared with other screens; a page
                // without info leaves the previous page's values in place.
                MIDlet.bannerRows = pageInfo.bannerRows;
                MIDlet.bannerTopColor = pageInfo.bannerTopColor;
                MIDlet.bannerBottomColor = pageInfo.bannerBottomColor;
            }
            displayPage(currentPage);
            // loading is reset here only when the content mode is "loadingRss".
            if (MIDlet.contentMode != null) {
                if (MIDlet.contentMode.equals( "loadingRss")) {
                    loading = false;
                    return;
                }
            }
        } else if (this.isNamed("sendFriendPanel")) {
                
            
            // The four form components follow the optional preloader; title is blanked after
            // super.setStateReady and before the form is filled.
            this.initSubPanels();
            super.setStateReady();
            this.title = "";
            this.showSendFriendPanel(this.currentPage);
        }
    }
      

    /**
     * The special item gets OK as its left label, and its right label is left unchanged. BlackBerry gets
     * a padded " Menu ".
     */
    private void updateMenuLabels() {
      // The comparison is by identity with the configured special item.
      if(currentPage == pageStore.getSpecialItem()) {
         title = Labels.ok;
      } else {
         title = Labels.menu;
         if(GekkoMIDlet.isBlackBerry()) {
            // Example: if isBlackBerry() is false and pageStore.entries is set, title ends up
            // "Menu"; with no entries it stays Labels.menu.
            title = " Menu ";
         } else if (this.pageStore.entries != null) {
            title = "Menu";
         }

         // hint is the right label: Quit on the first regular page, where onKeyPressed's command
         // -7 exits, and Back elsewhere, where it pops history.
         if(this.currentPage == this.pageStore.getFirstRegularItem()) {
            this.hint = Labels.quit;
         } else {
            this.hint = Labels.back;
         }
      }

   }

    /**
     * Must run before currentPage changes, since the entry records the page being left together
     * with the cell list selection and the index of the focused component.
     */
    private void pushHistory() {
      Option entry;
      (entry = new Option(cellList.selectedIndex, currentPage.id)).index = this.indexOfComponent(this.focusedComponent);
      pageHistory.addElement(entry);
   }

    /**
     * Routes a key by focus and command code. With the preloader focused, command 1 and 6 move
     * focus to content and 8 follows the page link. Otherwise -6 opens the popup or jumps home, -7
     * goes back or exits, 5 and 2 page forward and back on cell-list pages, and the rest go to the
     * container.
     */
    public final void onKeyPressed(int keyCode, int command) {
      PageScreen screen = this;
               
      // Playback is stopped on every key except key codes -150 and -151 when isBlackBerry() is
      // true, so those two keys leave sound playing.
      if(!GekkoMIDlet.isBlackBerry() || keyCode != -150 && keyCode != -151) {
         MIDlet.instance.playlist.stopAll();
      }
      
        if (this.focusedComponent instanceof Preloader) {
            // Command 1 moves focus down to the cell list only on a plain cell-list page that has
            // nothing selectable; other pages keep focus on the preloader.
            if (command == 1) {
                if (this.isTextPage(this.currentPage) || this.isListPage(this.currentPage) || this.isCarouselPage(this.currentPage) || this.isGridPage(this.currentPage) || this.isImagePage(this.currentPage) || this.cellList.hasSelectable()) {
                    return;
                }
                this.focusComponent(screen.cellList);
                return;
            }

            if (command == 6) {
                if (this.isCarouselPage(this.currentPage)) {
                    this.focusComponent(screen.carousel);
                    return;
                }
                
                if (this.isListPage(this.currentPage) || this.isTextPage(this.currentPage)) {
                    // The link panel is reset to its first link each time focus enters it from the
                    // preloader.
                    screen.linkPanel.selected = 0;
                    this.focusComponent(screen.linkPanel);
                    return;
                }

                if (this.isGridPage(this.currentPage)) {
                    this.focusComponent(screen.gridView);
                    return;
                }

                if (this.isImagePage(this.currentPage)) {
                    this.focusComponent(screen.imagePanel);
                    return;
                }
                this.focusComponent(screen.cellList);
                return;
            }

            if (command == 8) {
                // The history entry is pushed before MIDlet.openLink gets a chance, so a link it
                // consumes still leaves an entry behind.
                screen.pushHistory();
                String link = this.currentPage.link;
                if (!MIDlet.openLink(screen, link)) {
                    return;
                }

                if (link.toLowerCase().startsWith("http://")) {
                    try {
                        // Under MIDP, platformRequest returns true when the MIDlet must exit
                        // before the request can go ahead, so the app shuts itself down here.
                        if (screen.brochureMidlet.platformRequest(link)) {
                            screen.brochureMidlet.destroyApp(false);
                            screen.brochureMidlet.notifyDestroyed();
                        }

                        return;
                    } catch (ConnectionNotFoundException e) {
                        e.printStackTrace();
                        return;
                    }
                }

                if (link.toLowerCase().startsWith("page:")) {
                    MenuItem target;
                    // A target page flagged sendFriend opens the form panel; any other page is
                    // handed to panelDone.
                    if ((target = screen.pageStore.findItemByName(link.substring("page:".length()))).sendFriend) {
                        screen.brochureMidlet.game.showPanel("sendFriendPanel", target);
                        return;
                    }

                    screen.brochureMidlet.game.panelDone("page", target);
                    return;
                }

                return;
            }

        } else {
            // Command -6 on a page other than the special item, with menu entries and a left label
            // that is neither blank nor "Play", records history and opens the popup without
            // stacking a panel.
            if (command == -6 && this.pageStore.getSpecialItem() != this.currentPage && !this.title.equalsIgnoreCase( "Play") && this.pageStore.entries != null && !this.title.equals("")) {
                this.pushHistory();
                screen.brochureMidlet.game.showPanelNoStack("popup", new Object[]{screen.currentPage});
                return;
            }

            // Without menu entries the same key jumps to the first regular page; the form cache is
            // cleared and currentPage set first because showPanel is given only the id.
            if (command == -6 && this.pageStore.getSpecialItem() != this.currentPage && !this.title.equalsIgnoreCase( "Play") && !this.title.equals("") && this.currentPage != this.pageStore.getFirstRegularItem()) {
                screen.clearFormValues();
                MenuItem firstPage = screen.pageStore.getFirstRegularItem();
                screen.currentPage = firstPage;
                screen.brochureMidlet.game.showPanel("page", firstPage.id);
                return;
            }

            if (command != -6 && command != 8) {
                if (command == -7) {
                    // On the special item with wrapText set, command -7 does nothing; on the first
                    // regular page it exits, and on any other page it pops history.
                    if (this.pageStore.wrapText && this.pageStore.getSpecialItem() == this.currentPage) {
                        return;
                    }

                    if (this.pageStore.getFirstRegularItem() == this.currentPage) {
                        screen.brochureMidlet.requestExit();
                        return;
                    }

                    this.popHistory();
                    return;
                }

                // Commands 5 and 2 page through the configuration only on plain cell-list pages;
                // on the other page types they fall through to super so the focused component can
                // handle them.
                if (command == 5 && !this.isCarouselPage(this.currentPage) && !this.isListPage(this.currentPage) && !this.isTextPage(this.currentPage)
                        && !this.isGridPage(this.currentPage) && !this.isImagePage(this.currentPage)) {
                    screen.goToNextPage();
                    return;
                }

                if (command == 2 && !this.isCarouselPage(this.currentPage) && !this.isListPage(this.currentPage) && !this.isTextPage(this.currentPage)
                        && !this.isGridPage(this.currentPage) && !this.isImagePage(this.currentPage)) {
                    screen.goToPreviousPage();
                    return;
                }

                super.onKeyPressed(keyCode, command);
                return;
            }

            // Command -6 or 8 reaching this point on the special item advances to the first
            // regular page.
            if (screen.pageStore.getSpecialItem() == screen.currentPage) {
                screen.goToNextPage();
                return;
            }

            // Command 8 is always forwarded. Command -6 is forwarded only when the left label is
            // not Labels.menu.
            if (8 == command || !Labels.menu.equals(this.title)) {
                super.onKeyPressed(keyCode, command);
                return;
            }

        }

        

    }

    /**
     * Example: with history [A, B], B becomes pendingEntry, currentPage becomes the page named by
     * B's label, and history is left as [A]; with an empty history and no pending entry the first
     * regular page is shown.
     */
    private void popHistory() {
      if(!pageHistory.isEmpty()) {
         this.pendingEntry = (Option)pageHistory.lastElement();
      }

      if(this.pendingEntry != null) {
         this.currentPage = this.pageStore.findItemByName(this.pendingEntry.label);
         pageHistory.removeElement(this.pendingEntry);
      } else {
         this.currentPage = this.pageStore.getFirstRegularItem();
      }

      loading = false;
      clearFormValues();
      // Going back uses modes 0, 5, 0, 5, the same as goToPreviousPage; goToNextPage uses 0, 2, 0,
      // 2.
      this.viewport.setModes(0, 5, 0, 5);
      this.brochureMidlet.game.setListener(this.viewport, true);
      if(this.currentPage != null && this.currentPage.sendFriend) {
         this.brochureMidlet.game.showPanel("sendFriendPanel", this.currentPage);
      } else {
         this.brochureMidlet.game.showPanel("page", this.currentPage.id);
      }

   }

    /**
     * Empties MIDlet.cache, the same table perform hands to QuizUploader, so values gathered on
     * one page are dropped when another is shown.
     */
    private static void clearFormValues() {
        if (MIDlet.cache.size() > 0) {
            MIDlet.cache.clear();
        }
    }

    /**
     * Does nothing on the first regular page. pendingEntry is cleared so that displayPage does not
     * reapply an older selection to the new page.
     */
    private void goToPreviousPage() {
      if(this.currentPage != this.pageStore.getFirstRegularItem()) {
         this.pushHistory();
         this.pendingEntry = null;
         this.currentPage = this.pageStore.getPreviousItem(this.currentPage);
         this.viewport.setModes(0, 5, 0, 5);
         this.brochureMidlet.game.setListener(this.viewport, true);
         clearFormValues();
         if(this.currentPage != null && this.currentPage.sendFriend) {
           this.brochureMidlet.game.showPanel("sendFriendPanel", this.currentPage);
         } else {
            this.brochureMidlet.game.showPanel("page", this.currentPage.id);
         }
      }
   }

    /**
     * Does nothing on the last item; from the special item it goes to the first regular page.
     * target is passed as a MenuItem, so open sets currentPage.
     */
    private void goToNextPage() {
      if(this.currentPage != this.pageStore.getLastItem()) {
         this.pushHistory();
         MenuItem target;
         if(this.currentPage == this.pageStore.getSpecialItem()) {
            target = this.pageStore.getFirstRegularItem();
         } else {
            target = this.pageStore.getNextItem(this.currentPage);
         }

         this.viewport.setModes(0, 2, 0, 2);
         this.brochureMidlet.game.setListener(this.viewport, true);
         clearFormValues();
         if(target != null && target.sendFriend) {
            this.brochureMidlet.game.showPanel("sendFriendPanel", target);
         } else {
            this.brochureMidlet.game.showPanel("page", target);
         }

      }
   }

    /**
     * On the form, only the send option reacts: it shows the opt-in panel, or, when the page
     * requires a dialog, sends the SMS straight to the number typed into sendPanel. On a page, it
     * follows the link of the selected carousel item, cell or link.
     */
    public final void onSelect() {
      if(this.isNamed("sendFriendPanel")) {
         if(this.focusedComponent == this.optionsPanel) {
            String message = shareText();
            if(!this.currentPage.dialogRequired) {
               sendMessage(message);
               return;
            }

            sendSms(this.sendPanel.text, message);
         }

      } else {
         String link;
         if(this.isCarouselPage(this.currentPage)) {
            // The carousel selection is read through the static Carousel.getSelectedIndex(), not
            // through the carousel field.
            link = this.currentPage.items[Carousel.getSelectedIndex()].key;
         } else if(!this.isListPage(this.currentPage) && !this.isTextPage(this.currentPage)) {
            link = ((CellItem)this.cellList.getSelectedItem()).action;
         } else {
            link = this.currentPage.items[this.linkPanel.selected].key;
         }

         if(link != null) {
            this.handleLink(link);
         } else if(this.isTextPage(this.currentPage)) {
            // A text page whose selected link has no key reports that there is nothing to load; on
            // other page types a null link is ignored.
            sendMessage("There is no file or link reference to be loaded!", Labels.ok, "");
         }

      }
   }

    private void sendMessage(String text) {
      // Opens the opt-in panel with the typed number and the message, naming "sendFriendPanel" as
      // the panel to return to.
      this.brochureMidlet.game.showPanel("opt_message", shareArguments("sendFriendPanel", this.sendPanel.text, text));
   }

    /** The send-a-friend message: a fixed invitation and the configuration's description. */
    final String shareText() {
      return "I found this great Example Showcase app. Install the app and have a try: " + this.pageStore.description;
   }

    /**
     * The opt-in panel's arguments: the panel shown again afterwards, this page and the share,
     * the number in locale and the message in carrier.
     */
    final Object[] shareArguments(String panelId, String number, String text) {
      ShareInfo info ;
      (info = new ShareInfo()).appName = this.pageStore.label;
      info.pageName = this.currentPage.title;
      // System.getProperty returns null when the device does not define this property.
      info.phoneModel = System.getProperty("phone.imei");
      info.userId = this.pageStore.minValue;
      info.buildId = this.pageStore.maxValue;
      info.locale = number;
      info.carrier = text;
      return new Object[]{panelId, this.currentPage, info};
   }

    /**
     * Sets the caption and pageHeight, then registers the page image in imageCache. The registered
     * width depends on how wide the resource image is.
     */
    private void applyPageImage(MenuItem page) {
      caption = page.title;
      this.pageHeight = page.height;
      if(page.imageName != null && page.imageName.length() > 0) {
         Image image;
         if((image = GekkoMIDlet.loadImage("/" + page.imageName)) != null) {
            // Example: on a 240-pixel screen a 200-pixel-wide image is registered with width 0,
            // while a 300-pixel-wide one, or any image 240 or wider, is registered with the screen
            // width.
            if(image.getWidth() < 240 && image.getWidth() <= GekkoMIDlet.getWidth()) {
               this.imageCache.remove(page.imageName);
               this.imageCache.putUrl(page.imageName, "/" + page.imageName, 0, 0);
            } else {
               this.imageCache.remove(page.imageName);
               this.imageCache.putUrl(page.imageName, "/" + page.imageName, GekkoMIDlet.getWidth(), 0);
            }
         }

         // The cache is read even when loadImage returned null and nothing was registered again.
         this.pageImage = this.imageCache.get(page.imageName);
      } else {
         this.pageImage = null;
      }

   }

        
    
    /**
     * Adds the content component for the page type after the optional preloader, so it becomes
     * component 0 or 1; pages of no special type get the cell list.
     */
    private void showPageView(MenuItem page){
        if (this.isCarouselPage(this.currentPage)) {
            this.addComponentWithLayout(carousel, MIDlet.headerStyle);
            return;
        }
        if (this.isTextPage(this.currentPage) || this.isListPage(this.currentPage)) {
            this.addComponentWithLayout(this.linkPanel, MIDlet.headerStyle);
            return;
        }
        if (this.isGridPage(this.currentPage)) {
            this.addComponentWithLayout(this.gridView, MIDlet.headerStyle);
            return;
        }
        if (this.isImagePage(page)) {
            this.addComponentWithLayout(this.imagePanel, MIDlet.headerStyle);
            return;
        }
        this.addComponentWithLayout(this.cellList, MIDlet.headerStyle);
    }


    
   private void loadGridCells(MenuItem page) {
      // Each item needs at least four rows; the second column of rows 0 to 3 supplies the
      // upcoming, active, expired and opened icons, and the cell id is the item's index.
      DateRange[] cells = new DateRange[page.items.length];

      for(int index = 0; index < cells.length; ++index) {
         DateRange cell;
         (cell = new DateRange()).id = index;
         cell.link = page.items[index].key;
         cell.start = page.items[index].startTime;
         cell.end = page.items[index].endTime;
         cell.upcomingIcon = page.items[index].rows[0][1];
         cell.activeIcon = page.items[index].rows[1][1];
         cell.expiredIcon = page.items[index].rows[2][1];
         cell.openedIcon = page.items[index].rows[3][1];
         cells[index] = cell;
      }

      this.gridView.open(page.id, cells);
   }

   private void loadImageItems(MenuItem page) {
      // Each item needs two rows: row 0 gives the icon key and row 1 the image path; the label is
      // the item's link key.
      CarouselItem[] items = new CarouselItem[page.items.length];

      for(int index = 0; index < items.length; ++index) {
         CarouselItem item;
         (item = new CarouselItem()).label = page.items[index].key;
         item.iconKey = page.items[index].rows[0][1];
         item.imagePath = page.items[index].rows[1][1];
         items[index] = item;
      }

      this.imagePanel.heightPercent = 20;
      this.imagePanel.items = items;
   }

    /**
     * Every path resets focus to index 0 first. A carousel page whose first item key does not
     * start with "pageCarousel" loads nothing.
     */
    private void displayPage(MenuItem page) {
      this.currentPage = page;
      this.cellList.reset();
      int focus = 0;
      // Focusing component 0 first means focus starts on the preloader when there is one,
      // otherwise on the content component.
      this.focusComponent(this.getComponent(0));
      this.applyPageImage(page);
      if(this.isCarouselPage(page)) {
         if(this.currentPage.items[0].key.startsWith("pageCarousel")) {
            this.loadCarouselItems(page);
            this.focusComponent(this.carousel);
            return;
         }

      } else if(!this.isListPage(page) && !this.isTextPage(page)) {
         int selected;
         int index;
         if(this.isGridPage(page)) {
            this.loadGridCells(page);
            this.focusComponent(this.gridView);
         } else {
            if(this.isImagePage(page)) {
               this.loadImageItems(page);
               this.focusComponent(this.imagePanel);
            } else {
               selected = -1;
               // Builds one CellItem per page item, parented to the cell list, with no margin or
               // padding.
               LayoutBox[] panels = new LayoutBox[page.items.length];

               for(index = 0; index < page.items.length; ++index) {
                  CellItem panel;
                  (panel = new CellItem()).parent = this.cellList;
                  panel.setMargin(0, 0, 0, 0);
                  panel.setPadding(0, 0, 0, 0);
                  panel.setup(this, page.items[index], index);
                  if(this.pageStore.columns == 2) {
                     ThemedBackground backgroundStyle;
                  (backgroundStyle = new ThemedBackground(MIDlet.headerStyle)).setStyle(ComponentContainer.defaultLayout.getWidth() * page.items[index].count / 12);
                     panel.styleOverride = backgroundStyle;
                  }

                  panels[index] = panel;
                  // A cell with exactly two children gets an end padding of 2 on the second one.
                  if(panels[index].children.length == 2) {
                     panels[index].children[1].paddingEnd = 2;
                  }

                  // The cell whose key ends with pageAnchor is preselected; if several match, the
                  // last one wins. A pending history entry overrides it.
                  if(this.pageAnchor != null && page.items[index].key != null && page.items[index].key.endsWith(this.pageAnchor)) {
                     selected = index;
                  }
               }

               this.cellList.setItems(panels);
               if(this.pendingEntry != null) {
                  // A restored history entry overrides the anchor match with the selection saved
                  // by pushHistory.
                  selected = this.pendingEntry.code;
               }

               this.cellList.selectIfSelectable(selected);
               // navIndex is set by handleLink before the SMS opt-in panel opens, so coming back
               // reselects that cell; it is reset to 0 so this happens only once.
               if(MIDlet.navIndex != 0) {
                  this.cellList.selectIfSelectable(MIDlet.navIndex);
                  focus = this.indexOfComponent(this.focusedComponent);
                  MIDlet.navIndex = 0;
               }

               this.focusComponent(this.cellList);
               // Focusing the cell list and then component focus leaves focus on the preloader
               // when focus is 0 and one is present; otherwise it stays on the list.
               this.focusComponent(this.getComponent(focus));
            }

         }
      } else {
         this.updateLinks(page);
         this.focusComponent(this.linkPanel);
      }

      if(this.pendingEntry != null) {
         // The focus index saved in the history entry is applied here and again in setStateDone,
         // which then clears the entry.
         this.focusComponent(this.getComponent(this.pendingEntry.index));
      }

   }

    /**
     * Both TextBoxScreen instances share the class cached in friendClass.
     */
    private void initSubPanels() {
      // The add order fixes the component indexes after the optional preloader, which is what
      // pushHistory records as the focus index for form pages.
      this.friendPanelA = (TextBoxScreen)this.createAndAddComponent(friendClass == null?(friendClass = loadClass("unnamed.TextBoxScreen")):friendClass, MIDlet.headerStyle);
      this.sendPanel = (TextInputScreen)this.createAndAddComponent(sendClass == null?(sendClass = loadClass("unnamed.TextInputScreen")):sendClass, MIDlet.menuStyle);
      this.optionsPanel = (OptionsPanel)this.createAndAddComponent(optionsClass == null?(optionsClass = loadClass("unnamed.OptionsPanel")):optionsClass, MIDlet.highlightStyle);
      this.friendPanelB = (TextBoxScreen)this.createAndAddComponent(friendClass == null?(friendClass = loadClass("unnamed.TextBoxScreen")):friendClass, MIDlet.headerStyle);
   }

    /**
     * Item 0's first row supplies the top text; a third item, when present, supplies the second
     * text and turns its subtitle on. Focus starts on the input.
     */
    private void showSendFriendPanel(MenuItem page) {
      this.applyPageImage(page);
      this.friendPanelA.focusable = false;
      this.friendPanelA.setText(this.currentPage.items[0].rows[0][1]);
      this.sendPanel.setLabels(Labels.back, Labels.ok);
      this.sendPanel.title = this.caption;
      this.optionsPanel.text = Labels.send;
      this.optionsPanel.focusable = true;
      this.friendPanelB.focusable = false;
      this.friendPanelB.hasSubtitle = false;
      if(this.currentPage.items.length > 2) {
         this.friendPanelB.hasSubtitle = true;
         this.friendPanelB.setText(this.currentPage.items[2].rows[0][1]);
      }

      this.focusComponent(this.sendPanel);
   }

    /**
     * While active, starts an upload of MIDlet.cache and a contact load, each on a sync slot with
     * this screen as listener; after an event -1 it only shows the no-network message.
     */
    public final void perform(String command) {
           if(active){
            new QuizUploader(this.brochureMidlet.getSyncSlot(), MIDlet.cache, this);
            new ContactLoader(this.brochureMidlet.getSyncSlot(), this);
        }else {
            sendMessage(Texts.noNetworkMessage,Labels.ok,"");
        }
   }

    private void updateLinks(MenuItem page) {
      this.buildLinkItems(page);
      // List pages show captions under their links; text pages do not.
      if(this.isListPage(page)) {
         this.linkPanel.showCaptions = true;
      } else if(this.isTextPage(page)) {
         this.linkPanel.showCaptions = false;
      }

   }

    /**
     * Row 0's second column becomes the key and, on list pages, row 1's second column the caption;
     * text pages get empty captions, so their items need only one row.
     */
    private void buildLinkItems(MenuItem page) {
      GridItem[] links = new GridItem[page.items.length];

      for(int index = 0; index < links.length; ++index) {
         links[index] = new GridItem();
         links[index].link = page.items[index].key;
         links[index].key = page.items[index].rows[0][1];
         if(this.isTextPage(page)) {
            links[index].caption = "";
         } else {
            links[index].caption = page.items[index].rows[1][1];
         }
      }

      this.linkPanel.items = links;
   }

    // starts a download once per key; the result arrives through onEvent
    public final ScaledImage requestImage(String url, String key, int width) {
      if(!this.requestedNames.contains(key)) {
         new ImageFetcher(this.brochureMidlet.getSyncSlot(), url, key, width, 0, this);
         this.requestedNames.addElement(key);
      }

      return (ScaledImage)this.imageMap.get(key);
   }

    /**
     * These four getters read the configuration, so they work before any page info is set.
     */
    public final int getActionCode() {
      return this.pageStore.actionCode;
   }

    public final int getTextColor() {
      return this.pageStore.textColor;
   }

    public final int getFocusColor() {
      return this.pageStore.focusColor;
   }

    public final int getBorderColor() {
      return this.pageStore.borderColor;
   }

    /**
     * The getters from here to getReadMoreColor read pageInfo, which setStateReady copies from
     * currentPage.info for "page" screens.
     */
    public final boolean isTitleItalic() {
      return this.pageInfo.titleItalic;
   }

    public final boolean showsImage() {
      return this.pageInfo.showImage;
   }

    public final boolean isTitleUnderlined() {
      return this.pageInfo.titleUnderlined;
   }

    public final boolean isDescItalic() {
      return this.pageInfo.descItalic;
   }

    public final boolean isDescBold() {
      return this.pageInfo.descBold;
   }

    public final boolean isDescUnderlined() {
      return this.pageInfo.descUnderlined;
   }

    public final boolean hasBannerRows() {
      return this.pageInfo.bannerRows;
   }

    public final int getBannerBottomColor() {
      return this.pageInfo.bannerBottomColor;
   }

    public final boolean showsDate() {
      return this.pageInfo.showDate;
   }

    public final boolean hasReadMore() {
      return this.pageInfo.readMoreOnly;
   }

    public final boolean isTitleBold() {
      return this.pageInfo.titleBold;
   }

    public final boolean hasRowDivider() {
      return this.pageInfo.rowDivider;
   }

    public final String getTitleColor() {
      return this.pageInfo.titleColor;
   }

    public final String getImagePlacement() {
      return this.pageInfo.imagePlacement;
   }

    public final String getDescColor() {
      return this.pageInfo.descColor;
   }

    public final int getLoadingMode() {
      return this.pageInfo.loadingMode;
   }

    public final String getReadMoreColor() {
      return this.pageInfo.readMoreColor;
   }
  
    /**
     * Row 1's second column is the preview key; row 0 chooses the image, and its path is used both
     * as the image path and as the icon key.
     */
    private void loadCarouselItems(MenuItem page) {
      CarouselItem[] items = new CarouselItem[page.items.length];

      for(int index = 0; index < items.length; ++index) {
         items[index] = new CarouselItem();
         items[index].previewKey = page.items[index].rows[1][1];
         String path;
            // Example: row 0 = {"imageAnimation", "spin"} gives "spin.png", unless
            // pageStore.attributes holds a StringTable under "spin", whose first cell is used
            // instead.
            if (page.items[index].rows[0][0].equals("imageAnimation")) {
                path = page.items[index].rows[0][1] + ".png";
                StringTable table;
                if ((table = (StringTable) this.pageStore.attributes.get(page.items[index].rows[0][1])) != null) {
                    path = table.rows[0][0];
                }
            } else {
                path = page.items[index].rows[0][1];
            }

            items[index].imagePath = path;
            items[index].iconKey = path;
            items[index].label = page.items[index].key;
        }

      this.carousel.setItems(items);
   }

    /**
     * Page type codes: 23 image carousel, 22 date-cell grid, 11 carousel, 15 link list, 20 text;
     * anything else is shown as a cell list.
     */
    private static boolean isImagePage(MenuItem page) {
      if(page.type == 23) {
         return true;
      } else {
         return false;
      }
   }
    
    private static boolean isGridPage(MenuItem page) {
      if(page.type == 22) {
         return true;
      } else {
         return false;
      }
   }

    private static boolean isCarouselPage(MenuItem page) {
      if(page.type == 11) {
         return true;
      } else {
         return false;
      }
   }

    private static boolean isListPage(MenuItem page) {
      if(page.type == 15) {
         return true;
      } else {
         return false;
      }
   }

    private static boolean isTextPage(MenuItem page) {
      if(page.type == 20) {
         return true;
      } else {
         return false;
      }
   }

    /**
     * SMS goes through the handler from PlatformFactory with this screen as listener; a null
     * handler means no SMS support, which is reported instead.
     */
    private void sendSms(String number, String text) {
      SmsSender sender;
      if((sender = PlatformFactory.createMessagingHandler()) != null) {
         sender.send(this, number, text);
      } else {
         this.sendMessageWithId(Labels.smsNotSupported, Labels.ok, "", GekkoMIDlet.itemSpacing);
      }

   }

    /**
     * Called back after sending; both outcomes show a message and then call updateCurrent.
     */
    public final void onCancel() {
      this.sendMessageWithId(Labels.sendingFailed, Labels.ok, "", GekkoMIDlet.itemSpacing);
      this.brochureMidlet.updateCurrent();
   }

    public final void onDone() {
      this.sendMessageWithId(Labels.messageSent, Labels.ok, "", GekkoMIDlet.itemSpacing);
      this.brochureMidlet.updateCurrent();
   }

    public final void onShow() {
   }

    
   /**
    * Dispatches on the link's prefix, matched case-insensitively while the rest is taken from the
    * original string. MIDlet.openLink sees every link first and ends handling by returning false.
    * Prefixes that no branch matches are ignored.
    */
   public final void handleLink(String link) {
      if(!MIDlet.openLink(this, link)) {
         return;
      }
      
      if (link.toLowerCase().startsWith("sms:")) {
            CellItem panel;
            // A cell that is not highlighted goes through the opt-in panel, which returns to
            // "page"; a highlighted cell sends directly, using its title as the text.
            if (!(panel = (CellItem) this.cellList.getSelectedItem()).highlighted) {
                ShareInfo info;
                (info = new ShareInfo()).appName = this.pageStore.label;
                info.pageName = this.currentPage.title;
                info.phoneModel = System.getProperty("phone.imei");
                info.userId = this.pageStore.minValue;
                info.buildId = this.pageStore.maxValue;
                info.locale = link.substring("sms:".length());
                info.carrier = panel.title;
                // The cell's second child must be a TextItem; its text becomes the SMS title.
                info.smsTitle = ((TextItem) panel.children[1]).getText();
                MIDlet.navIndex = this.cellList.selectedIndex;
                this.brochureMidlet.game.showPanel("opt_message", new Object[]{"page", this.currentPage, info});
                return;
            }

            this.sendSms(link.substring("sms:".length()), panel.title);
            return;
        } else if (link.toLowerCase().startsWith("http://") || link.toLowerCase().startsWith("tel:")) {
            try {
                // Unlike the preloader branch in onKeyPressed, only notifyDestroyed is called here
                // when the platform asks the MIDlet to exit.
                if (this.brochureMidlet.platformRequest(link)) {
                    this.brochureMidlet.notifyDestroyed();
                }

                return;
            } catch (ConnectionNotFoundException e) {
                e.printStackTrace();
                return;
            }
        } else if (link.toLowerCase().startsWith("image:")) {
            String imageName = link.substring("image:".length());
            // The image name is turned into a resource path with a leading slash for the "Image"
            // panel.
            this.brochureMidlet.game.panelDone("Image", "/" + imageName);
            return;
        } else if (link.toLowerCase().startsWith("page:")) {
            // History is pushed before the target is looked up, so a form target can also be left
            // with Back.
            this.pushHistory();
            MenuItem target;
            if (!(target = this.pageStore.findItemByName(link.substring("page:".length()))).sendFriend) {
                // The new page replaces the current one on the stack, so a panel opened over it
                // (the image viewer) goes back to it.
                this.brochureMidlet.game.trimStack(-1);
                this.brochureMidlet.game.showPanel("page", target);
                return;
            }

            this.brochureMidlet.game.showPanel("sendFriendPanel", target);
            return;
        } else {
            String name;
            if (link.toLowerCase().startsWith("play:")) {
                name = link.substring("play:".length());
                // A message appears only when play fails and nothing else is playing.
                if (!MIDlet.instance.playlist.play(name) && MIDlet.instance.playlist.countActive() == 0) {
                    this.sendMessageWithId("Your device doesn't support audio playback for this sound.", "", "Back", GekkoMIDlet.itemSpacing);
                }

                return;
            } else {
                if (link.toLowerCase().startsWith("video:")) {
                    name = link.substring("video:".length());
                    // Example: "video:intro.3gp" with minValue 42 becomes MIDlet.server +
                    // "/media/o/42/intro.3gp".
                    String url = MIDlet.server + "/media/o/" + this.pageStore.minValue + "/" + name;

                    try {
                        if (this.brochureMidlet.platformRequest(url)) {
                            this.brochureMidlet.notifyDestroyed();
                        }
                    } catch (ConnectionNotFoundException e) {
                        e.printStackTrace();
                    }

                    return;
                }

                if (link.toLowerCase().startsWith("pagecarousel")) {
                    this.pushHistory();
                    MenuItem target;
                    // "pageCarousel" is 12 characters, so substring(13) also drops the one
                    // separator character after the prefix.
                    if (!(target = this.pageStore.findItemByName(link.substring(13))).sendFriend) {
                        this.brochureMidlet.game.panelDone("page", target);
                        return;
                    }

                    this.brochureMidlet.game.showPanel("sendFriendPanel", target);
                    return;
                }

                if (link.toLowerCase().startsWith("pagegrid")) {
                    this.pushHistory();
                    MenuItem target;
                    // Unlike the "page:" branch, non-form targets go through panelDone without
                    // trimming the stack.
                    if ((target = this.pageStore.findItemByName(link.substring("pagegrid:".length()))).sendFriend) {
                        this.brochureMidlet.game.showPanel("sendFriendPanel", target);
                        return;
                    }

                    this.brochureMidlet.game.panelDone("page", target);
                    return;
                }

                return;
            }
        }
   }
    
    
      
    // updates the menu options
    public final void updatePlayLabels(boolean isMusicPlaying, boolean labelsVisible) {
        if (labelsVisible && isMusicPlaying) {
            if(GekkoMIDlet.isBlackBerry()) {
            title = " Play ";
            } else {
                title = "Play";
            }
        } else if (labelsVisible) {
            if(this.currentPage == this.pageStore.getSpecialItem()) {
            title = Labels.ok;
            } else {
            title = Labels.menu;
            if(GekkoMIDlet.isBlackBerry()) {
               title = " Menu ";
            } else if (this.pageStore.entries != null) {
                title = "Menu";
            }

            if(this.currentPage == this.pageStore.getFirstRegularItem()) {
                hint = Labels.quit;
            } else {
                hint = Labels.back;
            }
         }
        }
   }
        
      
      // paint background on page screen
   public final void paintBody(Graphics graphics, int x, int y, int width, int height) {
        Image image = null;
        if (this.imageCache != null) {
            image = this.imageCache.getImage(this.currentPage.id);
        }

        if (image != null) {
            Image scaled = image;
            // An image not sized to the screen is rescaled through loadPageImage; the original is
            // drawn if that fails.
            if (image.getWidth() != GekkoMIDlet.getWidth() || image.getHeight() != GekkoMIDlet.getHeight()) {
                if ((scaled = this.loadPageImage(this.currentPage)) == null) {
                    scaled = image;
                }
            }

            if (!GekkoMIDlet.isBlackBerry()) {
                // Anchor 20 is Graphics.TOP | Graphics.LEFT; the image is drawn bottomBarHeight
                // pixels higher than on isBlackBerry() devices.
                graphics.drawImage(scaled, 0, -1 * MIDlet.bottomBarHeight, 20);
                return;
            }

            graphics.drawImage(scaled, 0, 0, 20);
        } else if (!this.currentPage.hasBackdrop) {
            Device.fillBackground(graphics, x, y, GekkoMIDlet.getWidth(), GekkoMIDlet.getHeight(), this.pageStore.actionCode, this.pageStore.textColor);
        }
    }

    
      // method to Init Image Cache
   private void initImageCache() {
        if (this.imageCache == null) {
            this.imageCache = new ImageCache();
        }
        Vector vect;

        if (this.pageStore != null && this.pageStore.items != null) {
            vect = this.pageStore.items;
            for (int i = 0; i < vect.size(); i++) {
                MenuItem item = (MenuItem) vect.elementAt(i);
                // The test compares references, so only an item holding the very String object in
                // pageStore.soundName is skipped.
                if (item.backgroundImage != this.pageStore.soundName) {
                    this.loadPageImage(item);
                }
            }
        }
    }
      
      //  methods to Load Page Image
   private Image loadPageImage(MenuItem page) {
      Image image = null;
      if(!"".equals(page.backgroundImage)) {
         if((image = this.imageCache.getImage(page.id)) != null) {
            this.imageCache.remove(page.id);
         } else {
            image = GekkoMIDlet.loadImage("/" + page.backgroundImage);
         }

         if(image != null) {
            image = ScaledImage.scale(image, GekkoMIDlet.getWidth(), GekkoMIDlet.getHeight(), 0);
            this.imageCache.put(page.id, image);
         }
      }

      return image;
   }

      //  methods to RequestText And On Event Listener

    public final ItemList requestText(String name) {
      // Same rule as requestImage: one FeedFetcher per name, and null is returned until onEvent
      // event 1 stores the list.
      if(!this.requestedNames.contains(name)) {
         this.brochureMidlet.getSyncSlot();
         new FeedFetcher(name, this);
         this.requestedNames.addElement(name);
      }

      return (ItemList)this.textCache.get(name);
   }

    /**
     * data must be an Object[]: events 1 and 3 carry {key, result}. Event 5 reports an upload
     * status, and event -1 marks the network unusable. Every event ends with updateCurrent.
     */
    public final void onEvent(int event, Object data) {
      Object[] values = (Object[])data;
      if(event == 1) {
         this.textCache.put((String)values[0], (ItemList)values[1]);
      } else if(event == 3) {
         this.imageMap.put((String)values[0], (ScaledImage)values[1]);
      } else if(event == 5 && values[0].equals(String.valueOf(200))) {
         GameView.currentPage.sendMessageWithId(Texts.submittedMessage, Labels.ok, "", GekkoMIDlet.itemSpacing);
      } else if (event == -1) {
          active = false;
      }

      this.brochureMidlet.updateCurrent();
   }
   
   // methods to handle Grid Event And Carousel Event
   public final void handleGridEvent(DateRange cell) {
      if(cell.start == -1L && cell.end == -1L) {
         this.handleLink(cell.link);
         cell.opened = true;
         this.gridView.save(cell);
      } else if(ImageUtils.isUpcoming(cell)) {
         this.handleLink(cell.link);
         cell.opened = true;
         this.gridView.save(cell);
      }

   }
   
        /**
         * The carousel item's label holds its link, as set by loadCarouselItems and
         * loadImageItems.
         */
        public final void onCarouselSelected(CarouselItem item) {
        this.handleLink(item.label);
    }
    
    public final void onLinkSelected(GridItem item) {
        this.handleLink(item.link);
    }
   }
