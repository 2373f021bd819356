/*
 * Provides cell and field helpers that other view tests reuse. It builds a four-cell date grid: an
 * undated cell, then future, past and current ranges. It checks which state icons are loaded and
 * fires each dated cell in turn. It then reopens the page to check that the opened state survived
 * and was stored.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Hashtable;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Date grid (22): each cell shows the icon of its state; arrows move, FIRE on an open cell follows
 * its link and marks it opened, which the page's record store gives back when the page is built again.
 */
public class ViewGridTest {
    /**
     * One day in milliseconds, for date ranges measured from now.
     */
    static final long DAY = 86400000L;

    @BeforeClass
    public static void launch() {
        Emulator.start();
    }

    /**
     * A single-column grid cell with four state icons, a link and a start and end time. Callers
     * pass -1 for both when the cell has no date range.
     */
    static TableSpec cell(String link, long start, long end) {
        String[][] icons = {{"icon", "views/green.png"}, {"icon", "views/gray.png"}, {"icon", "views/red.png"}, {"icon", "views/blue.png"}};
        return new TableSpec(icons, 1, -1, null, link, null, -1, false, 12, false, false, 0, false, null, start, end);
    }

    /**
     * Reads a private field by reflection. getDeclaredField finds only fields declared on the
     * object's own class, not inherited ones.
     */
    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void iconsByDateMovingFiringAndTheOpenedStateKept() throws Exception {
        long now = System.currentTimeMillis();
        MenuItem grid = ViewListTest.page("grid", 22, new TableSpec[] {
            cell("http://example.com/always", -1L, -1L),
            cell("http://example.com/future", now + 10 * DAY, now + 20 * DAY),
            cell("http://example.com/past", now - 20 * DAY, now - 10 * DAY),
            cell("http://example.com/now", now - 10 * DAY, now + 10 * DAY)});
        MenuItem other = ViewListTest.page("other", 5, new TableSpec[0]);
        ViewListTest.open(grid);
        CellGridMenu view = (CellGridMenu) ((PageScreen) Emulator.current()).focusedComponent;
        Hashtable icons = (Hashtable) field(view, "imageCache");
        // Before any cell is opened, three of the four state icons are cached and blue is not.
        // Blue shows up only after a cell has been opened.
        assertTrue(icons.containsKey("iconviews/green.png"));
        assertTrue(icons.containsKey("iconviews/gray.png"));
        assertTrue(icons.containsKey("iconviews/red.png"));
        assertFalse(icons.containsKey("iconviews/blue.png"));

        // RIGHT then FIRE on cells 1 to 3 in turn: future, past, now. Only the current cell is
        // open, so only its URL is handed on.
        Emulator.press(Emulator.RIGHT);
        Emulator.press(Emulator.FIRE);
        Emulator.press(Emulator.RIGHT);
        Emulator.press(Emulator.FIRE);
        Emulator.press(Emulator.RIGHT);
        Emulator.press(Emulator.FIRE);
        Emulator.waitForOutput("handle the following URL: http://example.com/now");
        // The future and past cells must not have reached the platform at all.
        assertTrue(Emulator.output().indexOf("example.com/future") < 0);
        assertTrue(Emulator.output().indexOf("example.com/past") < 0);

        ViewListTest.open(other);
        ViewListTest.open(grid);
        // Read from the component captured before the reopen, so this relies on the rebuilt page
        // reusing that component.
        DateRange[] cells = (DateRange[]) field(view, "cells");
        assertFalse(cells[0].opened);
        // Cell 3, fired while open, is marked opened; cell 0 was never fired.
        assertTrue(cells[3].opened);
        assertTrue(icons.containsKey("iconviews/blue.png"));
        // The record store is named after the page id and holds four records, matching the four
        // cells.
        assertEquals(4, javax.microedition.rms.RecordStore.openRecordStore("grid", false).getNumRecords());

        // Two cells in four columns: UP leaves the grid, LEFT comes back to the end of the row.
        ViewListTest.open(ViewListTest.page("pair", 22, new TableSpec[] {
            cell("http://example.com/one", -1L, -1L), cell("http://example.com/two", -1L, -1L)}));
        Emulator.press(Emulator.UP);
        Emulator.press(Emulator.LEFT);
        // Focus re-enters on the second cell, so FIRE must hand on its URL and not the first's.
        Emulator.press(Emulator.FIRE);
        Emulator.waitForOutput("handle the following URL: http://example.com/two");
    }
}
