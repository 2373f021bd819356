/*
 * Vertical page of widgets. The components and layouts arrays are parallel and filled by the add
 * methods; paintContent stacks the visible widgets top to bottom, and keys, taps and drags go to
 * focusedComponent or, when isPointerEnabled allows, to the parent. A static registry pools widget
 * instances for every container, and createAndAddComponent reuses a registered instance of the
 * exact class not already held here before creating one. Widgets must be added before
 * setStateReady, which resets each one and gives it this parent and its layout; setStateBusy and
 * setStateDone hide, reshow and refocus them. computeMaxHeight gives every widget one shared
 * assigned height, which getHeight then reflects when painting, hit-testing and summing the body
 * height.
 */
package unnamed;

import com.veltenia.midlet.GekkoMIDlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public abstract class ComponentContainer extends PageInfo {
    /**
     * Receives keys and pointer presses. It is replaced through switchFocus so the old widget is
     * blurred first; null means nothing has focus.
     */
    public Widget focusedComponent = null;
    /**
     * Null until the first add and again after removeAllComponents. getComponentCount,
     * setStateReady, computeMaxHeight, paintContent and componentAt index it without a null check,
     * so they need at least one component.
     */
    private Widget[] components;
    public int maxHeight = -1;
    /**
     * Entry i is the layout handed to component i in setStateReady. It starts with 20 slots and
     * grows only when the component count passes its length.
     */
    private BoxStyle[] layouts = new BoxStyle[20];
    /**
     * Used by addComponent and as the scroll step in moveFocus, which needs it set.
     */
    public static BoxStyle defaultLayout;
    /**
     * Shared by every container; the newest registrations sit at the front.
     */
    private static Widget[] registry;

    public ComponentContainer() {
        this(null, 0);
    }

    public ComponentContainer(GekkoMIDlet owner, int panelId) {
        super(owner, panelId);
    }

    public ComponentContainer(GekkoMIDlet owner) {
        super(owner);
    }

    /**
     * The first call keeps the given array itself. Later calls build a new array with c before the
     * old entries, so registry [A] plus [B] becomes [B, A] and obtainComponent finds B first.
     */
    public static void registerComponents(Widget[] c) {
        if (registry == null) {
            registry = c;
            return;
        }
        Widget[] newReg = new Widget[c.length + registry.length];
        System.arraycopy(c, 0, newReg, 0, c.length);
        System.arraycopy(registry, 0, newReg, c.length, registry.length);
        registry = newReg;
    }

    private static Widget obtainComponent(Widget[] components, Class clazz) {
        if (registry != null) {
            for (int j = 0; j < registry.length; j++) {
                // isInstance and isAssignableFrom hold together only when the entry's class is
                // exactly clazz, so subclasses are not reused.
                if ((clazz.isInstance(registry[j])) && (registry[j].getClass().isAssignableFrom(clazz))) {
                    boolean found = false;
                    if (components != null) {
                        // Identity check: an instance already in this container is skipped, so the
                        // same widget is not handed out twice here.
                        for (int i = 0; i < components.length; i++) {
                            if (components[i] == registry[j]) {
                                found = true;
                                break;
                            }
                        }
                    }
                    if (!found) {
                        return registry[j];
                    }
                }
            }
        }
        // No free pooled instance: one is created through the public no-argument constructor and
        // registered. A creation failure is printed and null is returned.
        try {
            Widget createdComponent = (Widget) clazz.newInstance();
            registerComponents(new Widget[]{
                    createdComponent
            });
            return createdComponent;
        } catch (InstantiationException e) {
            System.err.println("Unable to create component: " + e.toString());
        } catch (IllegalAccessException e2) {
            System.out.println("Unable to create component: " + e2.toString());
        }
        return null;
    }

    public final Widget addComponent(Widget comp) {
        return addComponentWithLayout(comp, defaultLayout);
    }

    /**
     * Each call grows components by one, copying the old entries, and stores the layout at the
     * same index. Returns comp.
     */
    public final Widget addComponentWithLayout(Widget comp, BoxStyle layout) {
        if (components == null) {
            components = new Widget[1];
        } else {
            Widget[] newComp = new Widget[components.length + 1];
            System.arraycopy(components, 0, newComp, 0, components.length);
            if (layouts.length < newComp.length) {
                BoxStyle[] newLayouts = new BoxStyle[newComp.length];
                System.arraycopy(layouts, 0, newLayouts, 0, layouts.length);
                layouts = newLayouts;
            }
            components = newComp;
        }
        components[components.length - 1] = comp;
        layouts[components.length - 1] = layout;
        return components[components.length - 1];
    }

    /**
     * The obtained widget, or null if creation failed, is appended with the given layout.
     */
    public final Widget createAndAddComponent(Class clazz, BoxStyle layout) {
        Widget component = obtainComponent(components, clazz);
        return addComponentWithLayout(component, layout);
    }

    /**
     * Only the component array is dropped; layouts keep their entries until later adds overwrite
     * them.
     */
    public final void removeAllComponents() {
        components = null;
    }

    public final int getComponentCount() {
        return components.length;
    }

    public final Widget getComponent(int index) {
        return components[index];
    }

    public void setStateReady() {
        super.setStateReady();
        // Needs components non-null. reset runs before parent and layout are assigned.
        for (int i = 0; i < components.length; i++) {
            components[i].reset();
            components[i].parent = this;
            components[i].layout = layouts[i];
        }
    }

    public void setStateIdle() {
        super.setStateIdle();
    }

    /**
     * Each component is blurred and then hidden.
     */
    public void setStateBusy() {
        super.setStateBusy();
        if (components != null) {
            for (int i = 0; i < components.length; i++) {
                if (components[i] != null) {
                    components[i].onBlur();
                    components[i].hide();
                }
            }
        }
    }

    /**
     * Only widgets whose visible flag is still set are shown again, and the focused widget then
     * gets onFocus with Canvas.DOWN.
     */
    public void setStateDone() {
        super.setStateDone();
        if (components != null) {
            for (int i = 0; i < components.length; i++) {
                if (components[i] != null && components[i].visible) {
                    components[i].show();
                }
            }
        }
        if (focusedComponent != null) {
            focusedComponent.onFocus(Canvas.DOWN);
        }
    }

    public void onInit() {
    }

    /**
     * Called when the focused component is selected (fired). Does nothing by default; panels
     * override it to act on their selection.
     */
    public void onSelect() {
    }

    public void focusComponent(Widget component) {
        switchFocus(component, Canvas.DOWN);
    }

    /**
     * Blurs the current widget before storing the new one. Passing the same widget blurs and
     * refocuses it, and null just clears focus.
     */
    public final void switchFocus(Widget component, int direction) {
        if (focusedComponent != null) {
            focusedComponent.onBlur();
        }
        this.focusedComponent = component;
        if (this.focusedComponent != null) {
            this.focusedComponent.onFocus(direction);
        }

    }

    public final void moveFocus(int direction) {
        if (direction == Canvas.DOWN) {
            // The candidate is the next widget after the focused one with something selectable. If
            // there is none, or it reports it is not at its DOWN edge, the page scrolls by
            // defaultLayout.getWidth() and focus stays. Only DOWN and UP are handled.
            Widget focused = findNextFocusable();
            if (focused == null || focused.isAtEdge(Canvas.DOWN) == false) {
                scrollBy(defaultLayout.getWidth());
                return;
            } else {
                switchFocus(focused, Canvas.DOWN);
            }
        } else if (direction == Canvas.UP) {
            // Mirror for UP, scrolling back by the same step.
            Widget focused = findPrevFocusable();
            if (focused == null || focused.isAtEdge(Canvas.UP) == false) {
                scrollBy(-1 * defaultLayout.getWidth());
                return;
            } else {
                switchFocus(focused, Canvas.UP);
            }
        }
    }

    private Widget findPrevFocusable() {
        // indexOfComponent gives -1 when nothing is focused, so the backward search finds nothing
        // and returns null.
        int start = indexOfComponent(this.focusedComponent);
        for (int j = start - 1; j >= 0; j--) {
            if (this.components[j].hasSelectable()) {
                return this.components[j];
            }
        }
        return null;
    }

    /**
     * Identity search; returns -1 for null or for a widget not in this container.
     */
    public final int indexOfComponent(Widget focused) {
        for (int i = 0; i < components.length; i++) {
            if (focused == components[i]) {
                return i;
            }
        }
        return -1;
    }

    private Widget findNextFocusable() {
        // With no focus, start is -1, so the search begins at the first component.
        int start = indexOfComponent(this.focusedComponent);
        for (int j = start + 1; j < this.components.length; j++) {
            if (this.components[j].hasSelectable()) {
                return this.components[j];
            }
        }
        return null;
    }

    public void onShow() {
        computeMaxHeight();
    }

    public final void computeMaxHeight() {
        // Takes the largest preferred height among widgets whose sizePolicy is not 1, then gives
        // it to every widget, policy 1 included. Preferred heights 30, 50 (policy 1) and 40 give
        // all three an assigned height of 40. An empty array gives 0.
        maxHeight = 0;
        for (int i = 0; i < components.length; i++) {
            if (maxHeight < components[i].getPreferredHeight()
                    && components[i].sizePolicy != 1) {
                maxHeight = components[i].getPreferredHeight();
            }
        }
        for (int i = 0; i < components.length; i++) {
            components[i].assignedHeight = maxHeight;
        }
    }

    public final void paintContent(Graphics g, int x, int y, Bounds clip) {
        // restoreScroll runs before any y position is used.
        restoreScroll();
        int focusY = 0;
        int currY = y;
        for (int i = 0; i < components.length; i++) {
            Widget c = components[i];
            // Invisible widgets take no space. Visible ones advance currY by getHeight, and the
            // focused widget's y is kept for the repaint below.
            if (c.visible == false) {
                continue;
            }
            if (c == focusedComponent) {
                focusY = currY;
            }
            // Anchor bits are tested in the order LEFT, HCENTER, RIGHT. A widget with none of them
            // is not painted but still advances currY. The centred and right offsets are measured
            // against getAvailableHeight().
            if ((c.anchor & Graphics.LEFT) == Graphics.LEFT) {
                c.paint(g, x, currY, clip);
            } else if ((c.anchor & Graphics.HCENTER) == Graphics.HCENTER) {
                c.paint(g, x + getAvailableHeight() / 2 - c.getOuterWidth() / 2, currY, clip);
            } else if ((c.anchor & Graphics.RIGHT) == Graphics.RIGHT) {
                c.paint(g, x + getAvailableHeight() - c.getOuterWidth(), currY, clip);
            }
            currY += c.getHeight();
        }
        // The focused component is painted again on top of the others.
        if (focusedComponent != null && focusedComponent.paintOnTop) {
            // This repaint uses the left x whatever the widget's anchor.
            focusedComponent.paint(g, x, focusY, clip);
        }
    }

    public final int getContentWidth() {
        // A visible scrollbar takes one scaled line height off the screen width.
        if (scrollbarVisible) {
            return GekkoMIDlet.getWidth() - GekkoMIDlet.getScaledLineHeight();
        }
        return GekkoMIDlet.getWidth();
    }

    public void onKeyPressed(int key, int action) {
        // Actions -7 and -11 go back without reaching the focused widget.
        if (action == -7 || action == -11) {
            midlet.goBack();
            return;
        }
        // Action -6 is forwarded only when the title is non-null and non-empty. Any other action
        // reaches the focused widget if there is one.
        if (focusedComponent != null && (action != -6 || (title != null && title.equals("") == false))) {
            focusedComponent.handleKey(key, action);
        }
    }

    public boolean handleScrollDrag(int x, int y) {
        // super gets the first chance; only a drag it leaves unhandled is hit-tested by y.
        if (super.handleScrollDrag(x, y) == false) {
            Widget c = componentAt(y);
            boolean result = false;
            // Tapping an unfocused selectable widget focuses it, and tapping the focused one
            // passes the tap on. Anything else, including a non-selectable widget or a gap, goes
            // to the parent when pointer delegation is enabled.
            if (c != null && c.hasSelectable() && focusedComponent != c) {
                focusComponent(c);
                result = true;
            } else if (c != null && focusedComponent == c) {
                c.onTap(x, y);
                result = true;
            } else if (this.parent != null && isPointerEnabled()) {
                result = parent.handleScrollDrag(x, y);
            } else {
                result = false;
            }

            return result;
        } else {
            return true;
        }
    }

    /**
     * False by default, so delegation to parent is off unless a subclass overrides this.
     */
    public boolean isPointerEnabled() {
        return false;
    }

    /**
     * Scans visible widgets in array order and assumes their tops increase. It stops with null as
     * soon as y lies above a widget's top, and returns the first widget whose span from top to top
     * plus height holds y. With tops 0 and 40 and heights 40 and 30, y 55 gives the second widget
     * and y 70 gives null.
     */
    public final Widget componentAt(int y) {
        Widget result = null;
        int j = 0;
        while (j < components.length) {
            if (components[j].visible) {
                if (y < components[j].top) {
                    result = null;
                    break;
                } else if (y < components[j].top + components[j].getHeight()) {
                    result = components[j];
                    break;
                }
            }
            j++;
        }
        return result;
    }

    /**
     * A drag is handled here only on the scrollbar strip at the right edge. The focused component
     * gets its press on release instead.
     */
    public final void onPointerDragged(int x, int y) {
        // The strip is as wide as the scrollbar plus outer border 8. After a handled drag,
        // updateCurrent repaints.
        if (scrollbarVisible
                && x > GekkoMIDlet.getWidth()
                - (getScrollbarWidth() + getOuterBorder(8))) {
            this.handleScrollDrag(x, y);
            midlet.updateCurrent();
        } else if (focusedComponent != null) {
            return;
        } else if (isPointerEnabled() && this.parent != null) {
            this.parent.onPointerDragged(x, y);
        }
    }

    public final void onPointerReleased(int x, int y) {
        if (focusedComponent != null) {
            focusedComponent.onPointerPressed(x, y);
        } else if (isPointerEnabled() && this.parent != null) {
            this.parent.onPointerReleased(x, y);
        }
    }

    public final int getBodyHeight() {
        int height = 0;
        // Assigned heights are recomputed first so getHeight reflects them; only visible widgets
        // count toward the sum.
        computeMaxHeight();
        for (int i = 0; i < components.length; i++) {
            if (components[i].visible) {
                height += components[i].getHeight();
            }
        }
        return height;
    }

    public final int getBodyWidth() {
        return this.getAvailableHeight();
    }

    public final void openPopup(int y) {
        // The viewport spans the full screen width, starts at the current scroll offset and is y
        // pixels tall.
        GekkoMIDlet.getCurrentView().setViewport(0, this.scrollOffset,
                GekkoMIDlet.getWidth(), y);
    }

    public void open(String panelId, Object currentData, Object extraData) {
        super.open(panelId, currentData, extraData);
    }
}
