/*
 * A menu grid of label or icon cells that tracks one selected index in row-major order, shows a
 * window of visibleRows rows out of totalRows, and reports choices to the game canvas. The
 * constructor lays out the grid, wraps optional hint text to its width, selects cell 0 and takes
 * focus through the static focusedGrid. paint draws the selection outline only for the focused
 * grid. handleKey moves the selection and reports fire and edge events through onItemTouched, and
 * updateScroll drives an automatic pixel scroll. Many sizes and colours depend on
 * GameCanvas.gameState, so the same grid draws differently on different screens.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SelectionGrid {
    /**
     * Index i*columns+j. Movement allows any cell up to totalRows*columns-1, so the index can fall
     * in an empty cell of the last row; getSelectedIndex filters that out.
     */
    int selectedIndex;
    /**
     * When true, moving off a row edge reports an edge event instead of moving. When false, moving
     * past either end jumps to the other end.
     */
    boolean wrapAround;
    public int cellWidth;
    public int cellHeight;
    public int x;
    public int y;
    int cellGap;
    public int columns;
    public int visibleRows;
    /**
     * itemCount divided by columns, rounded up: 7 items in 3 columns give 3 rows.
     */
    int totalRows;
    int scrollRow; // the row at the top of the visible area
    public int itemCount; // the number of items in the grid
    public boolean enabled = true;
    public boolean showFrame = true;
    public String[] hints = null;
    boolean visible;
    public String[] labels;
    public String[] overlayLabels;
    int textColor = 0x727272;
    public Image[] icons;
    public byte alignMode; // 1 = centre the text across the whole row
    public int textShift; // allows for co-ordinates of text to be shifted
    public boolean scrolling;
    /**
     * Pixel offset within the top row, subtracted from every cell's y in paint. updateScroll keeps
     * it below cellHeight.
     */
    int scrollPixels;
    int scrollTicks;
    public byte[] cellColors; // color code for each cell
    int[] cellXs; // x co-ordinate in pixels for each cell
    int[] cellYs; // y co-ordinate in pixels for each cell
    int[] cellWidths; // width in pixels for each cell
    int[] cellHeights; // height in pixels for each cell
    boolean pulse; // make cell outlines pulse
    /**
     * While true, every setShown call re-centres the grid horizontally. The x passed to the
     * constructor is therefore replaced when activate runs.
     */
    boolean needsLayout = true;
    /**
     * columnCount must be non-zero, because setup divides by it. setup sets cellWidth to 35 and it
     * is then overwritten with width. That assignment must come before the hint text is wrapped,
     * because computeWidth reads it. reset then replaces the initial -1 selection with 0.
     */
    public SelectionGrid(String text, String[] items, int x, int y, int rows, int columnCount, int width) {
        totalRows = 0;
        selectedIndex = -1;
        scrollRow = 0;
        labels = items;
        cellGap = 2;
        setup(items == null ? 0 : items.length, x, y, rows, columnCount);
        cellWidth = width;
        if (text != null) {
            hints = GameCanvas.wrapText(text, computeWidth());
        }
        reset();
        activate();
    }
    public void centerHorizontally() {
        x = (GameConstants.screenWidth - computeWidth())/ 2;
    }
    public void centerVertically() {
        y = (GameConstants.screenHeight - computeHeight())/ 2;
    }
    /**
     * Cells plus an 8 px margin: 3 columns of 35 px give 113.
     */
    public int computeWidth() {
        return cellWidth * columns + 8;
    }
    /**
     * Hint lines count 26 px in state 101 and 16 px otherwise. For example, 4 rows of 23 px with 2
     * hint lines in another state give 92 + 32 + 16 = 140.
     */
    public int computeHeight() {
        int hintheight = 0;
        if (hints != null) {
            if (GameCanvas.gameState == 101) {
                hintheight = hints.length * 26;
            } else {
                hintheight = hints.length * 16;
            }
        }
        return cellHeight * visibleRows + hintheight + 16;
    }
    /**
     * Row height is 30 px in state 101 and 23 px otherwise.
     */
    private void setup(int numItems, int x, int y, int rows, int columnCount) {
        this.x = x;
        this.y = y;
        visibleRows = rows;
        columns = columnCount;
        cellWidth = 35;
        if (GameCanvas.gameState == 101) {
            cellHeight = 30;
        } else {
            cellHeight = 23;
        }
        itemCount = numItems;
        totalRows = itemCount / columns;
        if (totalRows * columns < itemCount) {
            totalRows++;
        }
    }
    public void reset() {
// scroll back to the top and select the first cell
        scrollRow = 0;
        selectedIndex = 0;
    }
    /**
     * Mode 0 carries a chosen index; modes -1 and -2 are left and right edge events with index 0.
     * MainMidlet.mainScreen must already exist.
     */
    protected final void onItemTouched(int mode, int index) {
        MainMidlet.mainScreen.onGridEvent(this, mode, index);
    }
    /**
     * focusedGrid is static, so focusing this grid removes the selection outline from any grid
     * focused before it.
     */
    public void activate() { // focus this grid
        focusedGrid = this;
        setShown(true);
    }
    public void setShown(boolean shown) {
        if (needsLayout) {
            centerHorizontally();
        }
        visible = shown;
    }
    /**
     * Codes 1-4 map to colours and anything else maps to white. paint draws the small colour
     * marker only for a positive colour other than white.
     */
    public int colorForCode(int code) {
        int drawcolor = 0xFFFFFF;
        switch (code) {
            case 1: drawcolor = 0x347F22; break; // green
            case 2: drawcolor = 0xFF; break; // blue
            case 3: drawcolor = 0xFFFF00; break; // yellow
            case 4: drawcolor = 0xBE0707; break; // red
        }
        return drawcolor;
    }
    int animTick;
    /**
     * animTick grows by 70 per frame and returns to 0 once it passes 10000. The pulse colour uses
     * animTick%255 for red and green; after 4 frames, 280 gives 25.
     */
    public void paint(Graphics g) {
        if (!visible) return;
// rectangle to hold our buttons
        int startx, starty;
        animTick += 70;
        if (animTick > 10000) animTick = 0;
        int hintheight = 0;
        if (hints == null) {
            hintheight = 0;
        } else {
            // Cells are pushed down by 16 px per hint line plus 2.
            hintheight = hints.length * 16 + 2;
        }
        if (showFrame) {
            int framePadding = 6;
            if (visibleRows != 0 && columns != 0 && labels != null) framePadding = 8;
            // States 104 and 101 draw four copies of the menu background, 30 px apart, instead of
            // a frame.
            if (GameCanvas.gameState == 104 || GameCanvas.gameState == 101) {
                for (int i = 0; i < 4; i++)
                    g.drawImage(GameCanvas.menuBackground, (GameConstants.screenWidth - 118)/ 2, (GameConstants.screenHeight - 120)/ 2 + 30 * i + 42 - GameConstants.topMargin + GameConstants.yAdjust, Graphics.TOP | Graphics.LEFT);
            } else {
                GameCanvas.drawFrame(g, x - 1, y - 1, cellWidth * columns + 14, cellHeight * visibleRows + framePadding + hintheight + 8, false);
            }
        }
        if (hints != null) {
            for (int h = 0; h < hints.length; h++) {
                g.setColor(0);
                g.drawString(hints[h], x + 8, y + h * 16 + 5, Graphics.TOP | Graphics.LEFT);
                g.setColor(textColor);
                g.drawString(hints[h], x + 8, y + h * 16 + 4, Graphics.TOP | Graphics.LEFT);
            }
        }
        // While scrolling, drawing is clipped to the grid's inner area so partly scrolled rows are
        // cut off. The clip is reset to the full screen at the end of paint.
        if (scrolling) g.setClip(x + 3, y + 3, computeWidth() - 6, computeHeight() - 6);
        int drawcolor;
        int textoffset = 0;
        int offsety = 0, offsetx = 0;
        // Layout mode 1 shifts cells by (3,2) and sets textShift to -3. textShift keeps that value
        // after paint returns.
        switch (GameConstants.layoutMode) {
            case 1:
                offsetx = 3; offsety = 2;
                textShift = -3;
                break;
        }
        // Only the visible rows are drawn. The cell index includes scrollRow, while the screen
        // position is measured from the top of the window.
        for (int i = scrollRow; i < scrollRow + visibleRows; i++) {
            for (int j = 0; j < columns; j++) {
                startx = (x + j * cellWidth + offsetx);
                starty = (y + (i - scrollRow) * cellHeight + offsety);
                drawcolor = -1;
                int indexs = i * columns + j;
                if (icons != null) {
                    if (indexs < icons.length) {
                        if (cellColors != null) {
                            drawcolor = colorForCode(cellColors[indexs]);
                        }
                        // With no per-cell coordinates, each cell is placed from the grid origin
                        // with fixed insets. Icons are centred in a dark rectangle reduced by
                        // cellGap.
                        if (cellXs == null) {
                            g.setColor(0x350000);
                            g.fillRect(startx + offsetx + 5 + 2, starty + hintheight-scrollPixels + 5 + 3, cellWidth - cellGap, cellHeight - cellGap);
                            if (icons[indexs] != null) {
                                GameCanvas.drawImage(g, icons[indexs], startx + offsetx + 5 + (cellWidth - icons[indexs].getWidth() - 1)/ 2 + 2, starty + hintheight - scrollPixels + 5 + (cellHeight - icons[indexs].getHeight() - 1)/ 2 + 3);
                                g.setColor(drawcolor);
                                if (drawcolor > 0 && drawcolor != 0xFFFFFF)
                                    g.fillRect(startx + offsetx + 5 + 3 + (cellWidth - icons[indexs].getWidth() - 1)/ 2, starty + hintheight - scrollPixels + 5 + 5 + (cellHeight - icons[indexs].getHeight() - 1)/ 2, 3, 3);
                            }
                            if (selectedIndex == indexs && focusedGrid == this) {
                                if (pulse) {
                                    g.setColor(animTick % 255, animTick % 255, 0);
                                } else {
                                    g.setColor(0xFFFF00);
                                }
                                g.drawRoundRect(startx + offsetx + 4 + 2, starty + hintheight - scrollPixels + 4 + 3, cellWidth - 1, cellHeight - 1, 3, 3);
                            }
                        } else {
                                // Per-cell coordinates are used here. cellXs, cellYs, cellWidths
                                // and cellHeights need an entry for every icon index drawn.
                                if (icons[indexs]!=null) {
                                    GameCanvas.drawImage(g, icons[indexs], cellXs[indexs] + (cellWidths[indexs] - icons[indexs].getWidth() - 1) / 2 + 1, cellYs[indexs] +  (cellHeights[indexs] - icons[indexs].getHeight()) / 2 + 1);
                                    g.setColor(drawcolor);
                                    if (drawcolor > 0 && drawcolor != 0xFFFFFF) {
                                        g.fillRect(cellXs[indexs] + (cellWidths[indexs] - icons[indexs].getWidth() - 1) / 2 + 1 + 3, cellYs[indexs] + (cellHeights[indexs] - icons[indexs].getHeight()) / 2 + 1 + 5, 3, 3);
                                    }
                                }
                            if (selectedIndex == indexs && focusedGrid == this) {
                                if (pulse) {
                                    g.setColor(animTick % 255, animTick % 255, 0);
                                    g.drawRoundRect(cellXs[indexs] - 1, cellYs[indexs], cellWidths[indexs] + 2, cellHeights[indexs] + 2, 3, 3);
                                } else {
                                    g.setColor(0xFFFF00);
                                }
                                g.drawRoundRect(cellXs[indexs], cellYs[indexs] + 1, cellWidths[indexs], cellHeights[indexs], 3, 3);
                            }
                        }
                    }
                }
                if (labels != null) {
                    textoffset = 0;
                    g.setColor(0xFFFFFF);
                    // Centres the label across the whole row. For 3 columns of 35 px and text 45
                    // px wide, the offset is (105-45)/2-5 = 25.
                    if (alignMode == 1 && indexs < labels.length) {
                        textoffset = (cellWidth * columns - GameCanvas.textWidth(labels[indexs], GameConstants.font))/ 2 - 5;
                    }
                    if (indexs < labels.length) {
                        // State 104 draws labels in white with drawText. The listed states switch
                        // to black text, and state 14 also draws the header strip over each label.
                        if (GameCanvas.gameState == 104) {
                            GameCanvas.drawText(g, labels[indexs], (startx + offsetx + textoffset + 3 + GameConstants.xAdjust), starty + hintheight - scrollPixels - GameConstants.yAdjust - 9 + offsety, 0, 0xffffff);
                        } else {
                            if (GameCanvas.gameState == 41 || GameCanvas.gameState == 51 || GameCanvas.gameState == 48 || GameCanvas.gameState == 49 || GameCanvas.gameState == 18 || GameCanvas.gameState == 14) {
                                g.setColor(0);
                            }
                            if (GameCanvas.gameState == 14) {
                                g.drawString(labels[indexs], startx + offsetx + 9 + textoffset + 1 - 2 + textShift, starty + hintheight - scrollPixels + 12 - GameConstants.textYAdjust, Graphics.TOP | Graphics.LEFT);
                            } else {
                                g.drawString(labels[indexs], startx + offsetx + 9 + textoffset + 1 - 2, starty + hintheight - scrollPixels + 12 - GameConstants.textYAdjust, Graphics.TOP | Graphics.LEFT);
                            }
                            if (GameCanvas.gameState == 14) {
                                // header strip: tiled middle piece between the two end caps
                                g.setClip(x-1-3, y - 1, cellWidth * columns + 14-4, cellHeight * visibleRows + 8 + hintheight + 8);
                                for (int tile = 0; tile < (cellWidth * columns + 14)/ GameCanvas.headerImages[1].getWidth() + 1; tile++) {
                                    GameCanvas.drawImage(g, GameCanvas.headerImages[1], x - 1 + GameCanvas.headerImages[1].getWidth() * tile+4, y - 1);
                                }
                                g.setClip(0, 0, GameConstants.screenWidth, GameConstants.screenHeight);
                                GameCanvas.drawImage(g, GameCanvas.headerImages[0], x - 1, y - 1);
                                GameCanvas.drawImage(g, GameCanvas.headerImages[2], x - 1 + cellWidth * columns + 14 - GameCanvas.headerImages[2].getWidth(), y - 1);
                            }
                        }
                    }
                    // The selected label is drawn again in yellow over the normal one, except in
                    // state 14.
                    if (selectedIndex == indexs) {
                        if (alignMode == 1 && indexs < labels.length) {
                            textoffset = (cellWidth * columns - GameCanvas.textWidth(labels[indexs], GameConstants.font))/ 2 - 5;
                        }
                        if (indexs < labels.length) {
                            if (GameCanvas.gameState == 104) {
                                GameCanvas.drawText(g, labels[indexs], (startx + offsetx + textoffset + 3 + GameConstants.xAdjust), starty + hintheight - scrollPixels - GameConstants.yAdjust - 9 + offsety, 0, 0xffff00);
                            } else if (GameCanvas.gameState != 14) {
                                GameCanvas.drawText(g, labels[indexs], startx + offsetx + 9 + textoffset + 1 - 2, starty + hintheight - scrollPixels + 11 - GameConstants.textYAdjust, 0, 0xFFFF00);
                            }
                        }
                    }
                }
                if (selectedIndex == i * columns + j) {
                    // overlayLabels needs an entry for the selected index; it is drawn 16 px above
                    // the cell.
                    if (overlayLabels != null) {
                        GameCanvas.drawText(g, overlayLabels[i * columns+ j], startx, starty + hintheight - 16 - GameConstants.topMargin, 0, 0xFFFFFF);
                    }
                }
            }
        }
        g.setClip(0, 0, GameConstants.screenWidth, GameConstants.screenHeight);
    }
    /**
     * Returns -1 when there are no items or the selection is in an empty cell. With 7 items in 3
     * columns, index 8 gives -1.
     */
    public int getSelectedIndex() {
        if (itemCount > 0 && (selectedIndex < itemCount)) return selectedIndex;
        return -1;
    }
    static SelectionGrid focusedGrid;
    public void handleKey(int key) {
        if (!enabled) return;
        // Fire reports mode 0 with the selection, when there is one, before any movement key is
        // handled.
        if (GameCanvas.isFireKey(key))
            if (getSelectedIndex() >= 0 && getSelectedIndex() < itemCount)
                onItemTouched(0, getSelectedIndex());
        // Each negative key code is handled like the number key that follows it.
        switch (key) {
            case -4:
            // Moves the selection one cell right.
            case Canvas.KEY_NUM6:
                // With wrapAround and 3 columns, moving right from index 2 steps to 3. 3%3 is 0,
                // so it steps back to 2 and reports -2. Without wrapAround, moving right from the
                // last cell returns to cell 0 and the top row.
                if (columns > 1) {
                    if ((selectedIndex) < (totalRows) * columns - 1) {
                        selectedIndex++;
                        if (wrapAround && (selectedIndex % columns == 0)) {
                            selectedIndex--;
                            onItemTouched(-2, 0);
                        }
                    } else {
                        if (!wrapAround) {
                            selectedIndex = 0;
                            scrollRow = 0;
                        }
                    }
                }
                break;
            case -3:
            case Canvas.KEY_NUM4:
                // With wrapAround, index 0 reports -1 and stays put. Index 3 in 3 columns steps to
                // 2, where 2%3 is 2, so it returns to 3 and reports -1. Without wrapAround, index
                // 0 jumps to the last item and scrolls to the last page.
                if (columns > 1) {
                    if (selectedIndex == 0 && wrapAround) onItemTouched(-1, 0);
                    if ((selectedIndex) >= 1) {
                        selectedIndex--;
                        if (wrapAround && (selectedIndex % columns == columns - 1)) {
                            selectedIndex++;
                            onItemTouched(-1, 0);
                        }
                    } else {
                        if (!wrapAround) {
                            selectedIndex = itemCount - 1;
                            scrollRow = Math.max(0, totalRows - visibleRows);
                        }
                    }
                }
                break;
            // The view scrolls up one row first, but only when the selection is in the upper half
            // of the window. From the top row without wrapAround, the selection jumps to the same
            // column of the last row: with 3 columns and 3 rows, 1 becomes 7.
            case -1:
            case Canvas.KEY_NUM2:
                if (totalRows > 1) {
                    if (scrollRow > 0 && (selectedIndex / columns - scrollRow <= visibleRows / 2))
                        scrollRow--;
                    if (selectedIndex >= columns) {
                        selectedIndex -= columns;
                    } else {
                        if (!wrapAround) {
                            selectedIndex = (totalRows - 1) * columns + selectedIndex;
                            if (visibleRows > totalRows) scrollRow = 0;
                            else
                                scrollRow = totalRows - visibleRows;
                        }
                    }
                }
                break;
            case -2:
            case Canvas.KEY_NUM8:
                // The view scrolls down one row only when rows remain below the window and the
                // selection is in its lower half. From the last row without wrapAround, the
                // selection returns to 0.
                if (totalRows > 1) {
                    if (totalRows - scrollRow > visibleRows)
                        if (selectedIndex / columns - scrollRow >= visibleRows / 2)
                            scrollRow++;
                    if ((selectedIndex) < (totalRows - 1) * columns) {
                        selectedIndex += columns;
                    } else {
                        if (!wrapAround) {
                            selectedIndex = 0;
                            scrollRow = 0;
                        }
                    }
                }
                break;
        }
    }
    /**
     * Advances 2 px per call and moves to the next row once the offset reaches cellHeight. With 23
     * px rows that takes 12 calls. Scrolling stops when the last page is at the top of the window.
     */
    public void updateScroll() {
        if (scrolling) {
            if (scrollRow < totalRows - visibleRows) {
                // scroll only when we are not at the end
                scrollPixels += 2; // move 2 pixels at once
                if (scrollPixels >= cellHeight) {
                    // move to the next row
                    scrollPixels = 0;
                    scrollRow++;
                    scrollTicks = 0;
                }
            }
        }
    }
}
