/*
 * Shows the drop-down for a ComboBoxField: a text cell stacked above a list of option rows, laid
 * over the field's own position. open binds the field from extraData, and setStateReady copies the
 * field's text, input settings, styles and place into the two components before focusing the text
 * cell. onKeyPressed then routes each key to the list, the text cell, the field or the parent
 * panel. Title and hint are recomputed after keys, drags and option updates, while status and
 * scrollbar drawing is handed to the parent panel.
 */
package unnamed;

import com.veltenia.midlet.GekkoMIDlet;

import javax.microedition.lcdui.Graphics;

public final class ComboBoxPanel extends ComponentContainer {
  /**
   * The field being edited; null when the panel was opened without a ComboBoxField, and then keys
   * go straight to the container.
   */
  public ComboBoxField selectedItem;
  /**
   * Text cell above the list; each time it is shown or hidden, padding 16 changes by its preferred
   * height.
   */
  private TextInput listPanel;
  /**
   * Option list; while it is hidden or empty, title, hint, menu and back handling fall to the
   * parent.
   */
  private MenuList listScroller;

  public ComboBoxPanel(GekkoMIDlet midlet) {
    super(midlet);
    
    setPanelNames(new String[] {"comboBoxListPanel"}, new String[] {"cbp"});

    this.listPanel = (TextInput)addComponent(createListPanel());
    setMargins(0,0,0,0);
    
    this.listScroller = (MenuList)this.addComponent(new MenuList() {
      private final ComboBoxPanel owner; 
      
      public final void handleKey(int keyCode, int type) {
        // moving up from the first entry shows the text field above the list
        if(type == 1 && keyCode != 50 && this.selectedIndex == 0) {
          ComboBoxPanel.getListPanel(this.owner).visible = true;
          parent.setPadding(16, parent.getInnerBorder(16) - ComboBoxPanel.getListPanel(this.owner).getPreferredHeight());
        }
        super.handleKey(keyCode, type);
      }
      
      // Reverses handleKey: hiding the text cell gives its height back to padding 16. Show and
      // hide must stay paired or the list shifts.
      public final void onFocus(int index) {
        parent.setPadding(16, parent.getInnerBorder(16) + ComboBoxPanel.getListPanel(this.owner).getPreferredHeight());
        ComboBoxPanel.getListPanel(this.owner).visible = false;
        super.onFocus(index);
      }
      
      {
        // Instance initialiser; it runs before any handleKey or onFocus call.
        this.owner = ComboBoxPanel.this;
      }
      
      public final void update(){
          super.update();
      }
      
    });
    
    // Left empty here; setStateReady fills title and hint.
    this.title = "";
    this.hint = "";
    this.caption = "";
  }

  public final void open(String panelId, Object currentData, Object extraData) {    
    super.open(panelId, currentData, extraData);
    // Reset on every open, so only a ComboBoxField in extraData binds the panel to a field.
    this.selectedItem = null;

    if(extraData instanceof ComboBoxField) {
      this.selectedItem = (ComboBoxField)extraData;
    }
  }

  public final void setStateReady() {
    super.setStateReady();
    setScrollPos(0);
    this.title = this.currentTitle();
    this.hint = currentSubtitle();

    if(this.selectedItem != null) {
      this.listPanel.setText(this.selectedItem.getText());
      this.listPanel.setInputMode(this.selectedItem.getInputMode());
      this.listPanel.setMaxLength(this.selectedItem.getMaxLength());
      this.listPanel.layout = this.selectedItem.getDefaultStyle();
      BoxStyle panel = this.selectedItem.getPanelStyle();
      this.listScroller.layout = new BoxStyle(panel);
      // The list's paddings come from the field's panel style, read in the order 16, 8, 32, 4.
      this.listScroller.setPaddings(panel.getPadding(16), panel.getPadding(8), panel.getPadding(32), panel.getPadding(4));
      
      // Margins place the panel over the field: the first is the field's left edge less its
      // padding 32, the second is the height left below the field (available 300, top 100, height
      // 20 give 180), and the last is the field's top.
      int left = this.selectedItem.left - this.selectedItem.getPadding(32);
      int top = this.selectedItem.top;
      setMargins(left, this.selectedItem.parent.getAvailableHeight() - (top + this.selectedItem.getHeight()), 0, top);
      setPadding(0,0,0,0);
      // List paddings 8 and 4 grow by the text cell's margins of the same index.
      this.listScroller.setPadding(8, this.listPanel.getMargin(8) + this.listScroller.getPadding(8));
      this.listScroller.setPadding(4, this.listPanel.getMargin(4) + this.listScroller.getPadding(4));
      
      // A field with no items hides the list, so title and hint come from the parent.
      if(this.selectedItem.getItemCount() > 0) {
        this.listScroller.visible = true;
        this.listScroller.setItems(this.selectedItem.createOptionRows());
      } else {
        this.listScroller.visible = false;
      }
    }

    this.focusComponent(this.listPanel);
  }

  public final void onKeyPressed(int keyCode, int type) {
    if(this.selectedItem != null) {
      // Key type 1 without code 50, or type 6 without code 56, goes to the container while the
      // list has entries; with no list the panel is closed and the key is passed to the current
      // view's handleCommand.
      if((type == 1 && keyCode != 50) || (type == 6 && keyCode != 56)) {
        if(this.listScroller.visible && this.listScroller.getItemCount() != 0) {
          super.onKeyPressed(keyCode, type);
          if(this.listScroller == focusedComponent) {
            ;
          }
        } else {
          ComboBoxField.unregisterListener();
          GekkoMIDlet.getCurrentView().handleCommand(type, keyCode);
        }
      } else if(type == 8 && keyCode != 53) {
        // Selects the focused option, if any, before unregisterListener.
        if(this.focusedComponent == this.listScroller) {
          this.selectedItem.setSelectedIndex(this.listScroller.selectedIndex);
        }

        ComboBoxField.unregisterListener();
      } else if(type != -6 && type != -7) {
        // Any other key is text input: if the list held focus, the text cell is shown again,
        // padding 16 shrinks by its height as in the list's handleKey, and the same key is handed
        // to the cell so it still takes effect.
        if(this.focusedComponent != this.listPanel) {
          this.listPanel.visible = true;
          this.setPadding(16, this.getInnerBorder(16) - this.listPanel.getPreferredHeight());
          this.focusComponent(this.listPanel);
          this.listPanel.handleKey(keyCode, type);
        } else {
          super.onKeyPressed(keyCode, type);
        }
      } else {
        // The list index is kept before goBack or showMenu so it can be restored once the rows are
        // rebuilt.
        int selectedIndex = this.listScroller.selectedIndex;
        if(type == -7) {
          this.goBack();
        } else {
          this.showMenu();
        }

        // The old index is clamped to the new count, e.g. index 5 with 3 rows selects 2; an empty
        // field hides the list and refocuses the text cell.
        LayoutBox[] items = this.selectedItem.createOptionRows();
        if(this.selectedItem.getItemCount() > 0) {
          this.listScroller.setItems(items);
          int index = Math.min(this.listScroller.getItemCount() - 1, selectedIndex);
          this.listScroller.selectIfSelectable(index);
        } else {
          this.listScroller.visible = false;
          if(focusedComponent != listPanel) {
            focusComponent(listPanel);
          }
        }
      }
    } else {
      super.onKeyPressed(keyCode, type);
    }

    // Refreshed after every key, since any branch may have shown, hidden or refilled the list.
    this.title = this.currentTitle();
    this.hint = currentSubtitle();
  }

  /**
   * With the list focused, selecting acts as key type 8 with code 8, which takes the confirm
   * branch of onKeyPressed because 8 is not 53.
   */
  public final void onSelect() {
    if(focusedComponent == this.listScroller) {
      this.onKeyPressed(8, 8);
    } else {
      super.onSelect();
    }
  }

  /**
   * The field's default label is used only while a field is bound and its list is visible and
   * non-empty; otherwise the parent's title, or empty with no parent.
   */
  private String currentTitle() {
    if(this.selectedItem == null || !this.listScroller.visible || this.listScroller.getItemCount() <= 0) {
      if(this.parent != null) {
        return this.parent.title;
      } else {
        return "";
      }
    } else {
      return ComboBoxField.getDefaultLabel();
    }
  }

  /**
   * Acts only when no list is showing: with parent commands it goes back and opens gekkoMenuPanel
   * with the items, status and footer, otherwise the parent gets key -6.
   */
  private void showMenu() {
    if(this.selectedItem == null || !this.listScroller.visible || this.listScroller.getItemCount() <= 0) {
      if(this.parent != null) {
        CommandWithIndex[] items = this.parent.getItems();
        if(items != null && items.length > 0) {
          PageInfo.midlet.game.goBack();
          PageInfo.midlet.game.showPanel("gekkoMenuPanel", new Object [] {items, this.parent.status, this.parent.footer});
        } else {
          this.parent.onKeyPressed(-6, -6);
        }
      }
    }
  }

  /**
   * Chosen by the same test as currentTitle, with hints in place of titles.
   */
  private String currentSubtitle() {
    if(this.selectedItem == null || !this.listScroller.visible || this.listScroller.getItemCount() <= 0) {
      if(this.parent != null) {
        return this.parent.hint;
      } else {
        return "";
      }
    } else {
      return ComboBoxField.getDefaultHint();
    }
  }

  /**
   * Passes -7 to the parent only when no list is showing; with a list, onKeyPressed just rebuilds
   * it afterwards.
   */
  private void goBack() {
    if(this.selectedItem == null || !this.listScroller.visible || this.listScroller.getItemCount() <= 0) {
      if(this.parent != null) {
        this.parent.onKeyPressed(-7, -7);
      }
    }
  }

  /**
   * No header and zero top height; status, bottom height and scrollbars come from the parent,
   * which must be set when the panel is drawn.
   */
  public final void drawHeader(Graphics g, int x, int y) {
  }

  public final int getTopHeight() {
    return 0;
  }

  public final void drawStatus(Graphics g, int x, int y, String title, String subtitle) {
    this.parent.drawStatus(g, x, y, title, subtitle);
  }

  public final int getBottomHeight() {
    return this.parent.getBottomHeight();
  }

  public final void paintBody(Graphics g, int x, int y, int width, int height) {
  }

  public final HitArea paintScrollTrack(Graphics g, int x, int y, int width, int height) {
    return this.parent.paintScrollTrack(g, x, y, width, height);
  }

  public final void paintScrollThumb(Graphics g, int x, int y, int width, int height) {
    this.parent.paintScrollThumb(g, x, y, width, height);
  }

  public final int getScrollbarHeight() {
    return this.parent.getScrollbarHeight();
  }

  public final int getScrollbarWidth() {
    return this.parent.getScrollbarWidth();
  }

  private static TextInput createListPanel() {
    return new WrappedContentCell();
  }

  /**
   * Updates apply only while a field is bound and its parent is active. The previous index is
   * kept, with a negative one such as -1 raised to 0; an empty array hides the list and brings the
   * text cell back into focus.
   */
  public final void setOptions(LayoutBox[] items) {
    if(this.selectedItem != null && this.selectedItem.parent != null && this.selectedItem.parent.isActive()) {
      if(items != null && items.length != 0) {
        this.listScroller.visible = true;
        int selectedIndex = this.listScroller.selectedIndex;
        this.listScroller.setItems(items);
        this.listScroller.selectIfSelectable(Math.min(Math.max(selectedIndex, 0), this.listScroller.getItemCount()));
      } else {
        if(this.focusedComponent != this.listPanel) {
          this.listPanel.visible = true;
          this.setPadding(16, this.getInnerBorder(16) - this.listPanel.getPreferredHeight());
          this.focusComponent(this.listPanel);
        }
        this.listScroller.visible = false;
      }

      this.title = this.currentTitle();
      this.hint = this.currentSubtitle();
      GekkoMIDlet.getCurrentView().requestRepaint();
      PageInfo.midlet.updateCurrent();
    }
  }

  public final CommandWithIndex[] getItems() {
    // With the list hidden or empty, commands come from the field's own panel; with no field
    // bound, from this panel.
    if(this.selectedItem != null && (!this.listScroller.visible || this.listScroller.getItemCount() <= 0)) {
      return this.selectedItem.parent.getItems();
    } else {
      return super.getItems();
    }
  }

  /**
   * Always reports the tap as handled. A tap the container rejects closes the panel.
   */
  public final boolean handleScrollDrag(int x, int y) {
    if(!super.handleScrollDrag(x, y)) {
      PageInfo.midlet.game.goBackTo("comboBoxListPanel");
    }

    this.title = this.currentTitle();
    this.hint = currentSubtitle();
    return true;
  }

  /**
   * Nothing to unbind when the panel is left: leaving it is what unregisterListener does.
   */
  public final void setStateIdle() {
    super.setStateIdle();
  }

  /**
   * Static accessor the anonymous list uses to reach its owner's text cell.
   */
  public static TextInput getListPanel(ComboBoxPanel panel) {
    return panel.listPanel;
  }
}
