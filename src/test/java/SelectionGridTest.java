/*
 * Checks SelectionGrid's key moves, scrolling, edge reports and painting. The grid reports its
 * events to the canvas held in MainMidlet.mainScreen, so each test puts a recording canvas there
 * and compares the recorded mode and index pairs.
 */
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The grid rules that the menu rests on. Grid events reach a canvas that records them. */
public class SelectionGridTest {
    /**
     * The left and right game key codes, as GameCanvas also handles them.
     */
    static final int LEFT = -3;
    static final int RIGHT = -4;
    final List<String> events = new ArrayList<String>();

    @BeforeClass
    public static void startThePhone() {
        Phone.launch(Phone.IN_MEMORY);
        // Exiting right away stops the launched game while keeping the emulator up for images and
        // fonts.
        MainMidlet.exitApp();
    }

    @Before
    public void recordGridEvents() {
        MainMidlet.mainScreen = new GameCanvas() {
            public void onGridEvent(SelectionGrid grid, int mode, int index) {
                events.add(mode + " " + index);
            }
        };
    }

    /** Presses the keys in turn and returns the selection after each. */
    static String press(SelectionGrid grid, int... keys) {
        StringBuilder selections = new StringBuilder();
        for (int key : keys) {
            grid.handleKey(key);
            selections.append(selections.length() == 0 ? "" : " ").append(grid.selectedIndex);
        }
        return selections.toString();
    }

    @Test
    public void keysMoveAcrossRowEndsAndJumpAtTheEnds() {
        // 5 items in 2 columns make 3 rows, 2 of them visible.
        SelectionGrid grid = new SelectionGrid(null, new String[] {"a", "b", "c", "d", "e"}, 0, 0, 2, 2, 35);
        // RIGHT crosses from the end of row 0 into row 1; DOWN from 3 lands on 5, the empty cell
        // of the third row, which scrolls to show rows 1 and 2.
        assertEquals("1 2 3 5", press(grid, RIGHT, RIGHT, RIGHT, Phone.DOWN));
        assertEquals(1, grid.scrollRow);
        // RIGHT past the last cell jumps to 0 and scrolls back; LEFT from 0 jumps to the last
        // item, 4, not to the empty cell.
        assertEquals("0", press(grid, RIGHT));
        assertEquals(0, grid.scrollRow);
        assertEquals("4", press(grid, LEFT));
        assertEquals(1, grid.scrollRow);
        // UP goes 4, 2, 0 and FIRE keeps 0; only FIRE produces an event, with mode 0.
        assertEquals("2 0 0", press(grid, Phone.UP, Phone.UP, Phone.FIRE));
        assertEquals(0, grid.scrollRow);
        assertEquals("[0 0]", events.toString());
    }

    @Test
    public void wrapAroundGridReportsItsEdgesToTheCanvas() {
        SelectionGrid grid = new SelectionGrid(null, new String[] {"a", "b", "c", "d"}, 0, 0, 2, 2, 35);
        grid.wrapAround = true;
        // With wrapAround the selection stops at the row's edges, reporting -2 at the right edge
        // and -1 at the left, each with index 0.
        assertEquals("1 1 0 0", press(grid, RIGHT, RIGHT, LEFT, LEFT));
        assertEquals("[-2 0, -1 0]", events.toString());
        // DOWN moves to row 1; LEFT at its left edge reports -1, DOWN on the last row neither
        // moves nor reports, and FIRE reports mode 0 with index 2.
        assertEquals("2 2 2 2", press(grid, Phone.DOWN, LEFT, Phone.DOWN, Phone.FIRE));
        assertEquals("[-2 0, -1 0, -1 0, 0 2]", events.toString());
    }

    @Test
    public void gridShorterThanItsViewJumpsToItsEndsWithoutScrolling() {
        // 4 items in 2 columns make 2 rows, 3 visible.
        SelectionGrid grid = new SelectionGrid(null, new String[] {"a", "b", "c", "d"}, 0, 0, 3, 2, 35);
        // UP from the first row lands in the same column of the last row, here index 3.
        assertEquals("1 3", press(grid, RIGHT, Phone.UP)); // the same column in the last row
        assertEquals(0, grid.scrollRow);
        // After reset the selection is 0 again, so LEFT jumps to the last item, 3.
        grid.reset();
        assertEquals("3", press(grid, LEFT));
        assertEquals(0, grid.scrollRow);
    }

    @Test
    public void paintCentresAShortLastRowAndDrawsEachCellInItsOwnRectangle() {
        Image screen = Image.createImage(100, 20);
        SelectionGrid grid = new SelectionGrid(null, new String[] {"a", "b", "c"}, 0, 0, 2, 2, 35);
        grid.alignMode = 1;
        grid.paint(screen.getGraphics());
        Image red = Image.createImage(4, 4);
        Graphics g = red.getGraphics();
        g.setColor(0xFF0000);
        g.fillRect(0, 0, 4, 4);
        grid.labels = null;
        grid.showFrame = false;
        grid.icons = new Image[] {red, red};
        grid.cellXs = new int[] {0, 50};
        grid.cellYs = new int[] {0, 0};
        // The second cell spans x 50 to 59 and y 0 to 9, so a centred 4x4 icon covers x 53 to 56
        // and y 3 to 6, which holds the pixel at 53,4.
        grid.cellWidths = grid.cellHeights = new int[] {10, 10};
        grid.paint(screen.getGraphics());
        int[] pixel = new int[1];
        screen.getRGB(pixel, 0, 1, 53, 4, 1, 1); // the second icon, centred in its cell
        // The mask drops the alpha byte that getRGB returns.
        assertEquals(0xFF0000, pixel[0] & 0xFFFFFF);
    }

    @Test
    public void selectionPastTheLastItemIsNone() {
        SelectionGrid grid = new SelectionGrid(null, new String[] {"a", "b", "c"}, 0, 0, 2, 2, 35);
        // 3 is the empty second cell of row 1: selectedIndex can rest there, but getSelectedIndex
        // reports -1.
        assertEquals("1 2 3", press(grid, RIGHT, RIGHT, RIGHT));
        assertEquals(-1, grid.getSelectedIndex());
    }

    @Test
    public void autoScrollStepsARowEveryCellHeightPixels() {
        SelectionGrid grid = new SelectionGrid(null, new String[] {"a", "b", "c", "d", "e"}, 0, 0, 2, 1, 35);
        grid.scrolling = true;
        // One row of scrolling takes cellHeight / 2 calls, so the last of them moves scrollRow to
        // 1.
        int calls = grid.cellHeight / 2;
        for (int i = 1; i < calls; i++) grid.updateScroll();
        assertEquals(0, grid.scrollRow);
        grid.updateScroll();
        assertEquals(1, grid.scrollRow);
        // Ten rows' worth of calls would run past the list; scrolling stops at the last page
        // instead.
        for (int i = 0; i < 10 * calls; i++) grid.updateScroll();
        assertEquals(3, grid.scrollRow); // the last page: rows 3 and 4
    }
}
