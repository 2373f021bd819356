package unnamed;

import com.veltenia.midlet.GekkoMIDlet;

import javax.microedition.lcdui.Graphics;

public final class ComboBoxPanel extends ComponentContainer {
  public ComboBoxField selectedItem;
  private TextInput listPanel;
  private MenuList listScroller;

  /**
   * Builds the field overlay: a text cell followed by an option list.
   */
  public ComboBoxPanel(GekkoMIDlet midlet) {
    super(midlet);
    
    registerIds(new String[] {"comboBoxListPanel"}, new String[] {"cbp"});

    this.listPanel = (TextInput)add(createListPanel());
    setMargins(0,0,0,0);
    
    this.listScroller = (MenuList)this.add(new MenuList() {
      private final ComboBoxPanel owner; 
      
      public final void onKey(int keyCode, int type) {
        // moving up from the first entry shows the text field above the list
        if(type == 1 && keyCode != 50 && this.selectedIndex == 0) {
          ComboBoxPanel.getListPanel(this.owner).visible = true;
          panel.setPadding(16, panel.getPadding(16) - ComboBoxPanel.getListPanel(this.owner).getPreferredHeight());
        }
        super.onKey(keyCode, type);
      }
      
      // The reverse of onKey: hiding the text cell gives its height back to padding 16. Show and
      // hide must stay paired or the list shifts.
      public final void onFocus(int index) {
        panel.setPadding(16, panel.getPadding(16) + ComboBoxPanel.getListPanel(this.owner).getPreferredHeight());
        ComboBoxPanel.getListPanel(this.owner).visible = false;
        super.onFocus(index);
      }
      
      {
        // Instance initialiser; it runs before any onKey or onFocus call.
        this.owner = ComboBoxPanel.this;
      }
      
      public final void update(){
          super.update();
      }
      
    });
    
    this.title = "";
    this.hint = "";
    this.label = "";
  }

  public final void open(String panel, Object source, Object source2) {    
    super.open(panel, source, source2);
    // Reset on every open, so only a ComboBoxField in source2 binds the panel to a field.
    this.selectedItem = null;

    if(source2 instanceof ComboBoxField) {
      this.selectedItem = (ComboBoxField)source2;
    }
  }

  /**
   * Copies the field's text, input mode, length limit and styles, places the panel over the field,
   * then focuses the text cell.
   */
  public final void setStateReady() {
    super.setStateReady();
    scrollTo(0);
    this.title = this.findPrevFocusable();
    this.hint = currentSubtitle();

    if(this.selectedItem != null) {
      this.listPanel.setText(this.selectedItem.getText());
      this.listPanel.inputMode = this.selectedItem.inputMode;
      this.listPanel.maxLength = this.selectedItem.maxLength;
      this.listPanel.style = this.selectedItem.getListStyle();
      BoxStyle panel = this.selectedItem.getPanel();
      this.listScroller.style = new BoxStyle(panel);
      this.listScroller.setPaddings(panel.getPadding(16), panel.getPadding(8), panel.getPadding(32), panel.getPadding(4));
      
      // Shifted left by the field's padding 32 so that the text cell lines up with the field's
      // text.
      int left = this.selectedItem.left - this.selectedItem.getPadding(32);
      int top = this.selectedItem.top;
      setMargins(left, this.selectedItem.panel.getAvailableHeight() - (top + this.selectedItem.getHeight()), 0, top);
      setPaddings(0,0,0,0);
      // Adds the text cell's side margins to the list's padding so that entries line up with the
      // text.
      this.listScroller.setPadding(8, this.listPanel.getMargin(8) + this.listScroller.getPadding(8));
      this.listScroller.setPadding(4, this.listPanel.getMargin(4) + this.listScroller.getPadding(4));
      
      if(this.selectedItem.getOptionCount() > 0) {
        this.listScroller.visible = true;
        this.listScroller.setItems(this.selectedItem.getOptions());
      } else {
        this.listScroller.visible = false;
      }
    }

    this.setFocus(this.listPanel);
  }

  public final void deactivate() {
    super.deactivate();
  }

  /**
   * Title and hint are recomputed after every key, since any branch may show or hide the list.
   */
  public final void onKeyPressed(int keyCode, int type) {
    if(this.selectedItem != null) {
      if((type == 1 && keyCode != 50) || (type == 6 && keyCode != 56)) {
        if(this.listScroller.visible && this.listScroller.getItemCount() != 0) {
          super.onKeyPressed(keyCode, type);
          if(this.listScroller == focusedComponent) {
            ;
          }
        } else {
          // With no list to move through, the key goes to the current view instead.
          ComboBoxField.deleteChar();
          GekkoMIDlet.getCurrentView().handleCommand(type, keyCode);
        }
      } else if(type == 8 && keyCode != 53) {
        // Selects the focused option, if any, before deleteChar.
        if(this.focusedComponent == this.listScroller) {
          this.selectedItem.selectOption(this.listScroller.selectedIndex);
        }

        ComboBoxField.deleteChar();
      } else if(type != -6 && type != -7) {
        // Other keys are typed into the text cell, which is shown first if the list had focus.
        if(this.focusedComponent != this.listPanel) {
          this.listPanel.visible = true;
          this.setPadding(16, this.getPadding(16) - this.listPanel.getPreferredHeight());
          this.setFocus(this.listPanel);
          this.listPanel.onKey(keyCode, type);
        } else {
          super.onKeyPressed(keyCode, type);
        }
      } else {
        int selectedIndex = this.listScroller.selectedIndex;
        if(type == -7) {
          this.goBack();
        } else {
          this.findNextFocusable();
        }

        LayoutBox[] items = this.selectedItem.getOptions();
        if(this.selectedItem.getOptionCount() > 0) {
          this.listScroller.setItems(items);
          // Keeps the previous selection where possible after the options are reloaded.
          int index = Math.min(this.listScroller.getItemCount(), selectedIndex);
          this.listScroller.selectIfSelectable(index);
        } else {
          // No options left: the list is hidden and the text cell takes focus.
          this.listScroller.visible = false;
          if(focusedComponent != listPanel) {
            setFocus(listPanel);
          }
        }
      }
    } else {
      super.onKeyPressed(keyCode, type);
    }

    this.title = this.findPrevFocusable();
    this.hint = currentSubtitle();
  }

  public final void fire() {
    if(focusedComponent == this.listScroller) {
      // Routes a fire on the list through the same path as key type 8.
      this.onKeyPressed(8, 8);
    } else {
      super.fire();
    }
  }

  private String findPrevFocusable() {
    if(this.selectedItem == null || !this.listScroller.visible || this.listScroller.getItemCount() <= 0) {
      if(this.parent != null) {
        return this.parent.title;
      } else {
        return "";
      }
    } else {
      return ComboBoxField.toggleCase();
    }
  }

  private void findNextFocusable() {
    if(this.selectedItem == null || !this.listScroller.visible || this.listScroller.getItemCount() <= 0) {
      if(this.parent != null) {
        CommandWithIndex[] items = this.parent.getItems();
        if(items != null && items.length > 0) {
          PageInfo.midlet.game.reset();
          PageInfo.midlet.game.showPanel("gekkoMenuPanel", new Object [] {items, this.parent.subtitle, this.parent.footer});
        } else {
          this.parent.onKeyPressed(-6, -6);
        }
      }
    }
  }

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

  private void goBack() {
    if(this.selectedItem == null || !this.listScroller.visible || this.listScroller.getItemCount() <= 0) {
      if(this.parent != null) {
        this.parent.onKeyPressed(-7, -7);
      }
    }
  }

  public final void drawPanel(Graphics g, int x, int y) {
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

  public final HitArea hitTest(Graphics g, int x, int y, int width, int height) {
    return this.parent.hitTest(g, x, y, width, height);
  }

  public final void paintOverlay(Graphics g, int x, int y, int width, int height) {
    this.parent.paintOverlay(g, x, y, width, height);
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

  public final void setOptions(LayoutBox[] items) {
    // Ignored unless the bound field's panel is active.
    if(this.selectedItem != null && this.selectedItem.panel != null && this.selectedItem.panel.isActive()) {
      if(items != null && items.length != 0) {
        this.listScroller.visible = true;
        int selectedIndex = this.listScroller.selectedIndex;
        this.listScroller.setItems(items);
        // The previous index is clamped to at least 0 and at most the new item count.
        this.listScroller.selectIfSelectable(Math.min(Math.max(selectedIndex, 0), this.listScroller.getItemCount()));
      } else {
        if(this.focusedComponent != this.listPanel) {
          this.listPanel.visible = true;
          this.setPadding(16, this.getPadding(16) - this.listPanel.getPreferredHeight());
          this.setFocus(this.listPanel);
        }
        this.listScroller.visible = false;
      }

      this.title = this.findPrevFocusable();
      this.hint = this.currentSubtitle();
      GekkoMIDlet.getCurrentView().refresh();
      PageInfo.midlet.updateCurrent();
    }
  }

  public final CommandWithIndex[] getItems() {
    // With the list hidden or empty, commands come from the field's own panel.
    if(this.selectedItem == null || !this.listScroller.visible || this.listScroller.getItemCount() <= 0) {
      return this.selectedItem.panel.getItems();
    } else {
      return super.getItems();
    }
  }

  /**
   * Always reports the key as handled. A key the container rejects closes the panel.
   */
  public final boolean handleKey(int keyCode, int type) {
    if(!super.handleKey(keyCode, type)) {
      PageInfo.midlet.game.closePanel("comboBoxListPanel");
    }

    this.title = this.findPrevFocusable();
    this.hint = currentSubtitle();
    return true;
  }

  /**
   * Always allows closing.
   */
  public final boolean close() {
    ComboBoxField.deleteChar();
    return true;
  }

  public static TextInput getListPanel(ComboBoxPanel panel) {
    return panel.listPanel;
  }
}
