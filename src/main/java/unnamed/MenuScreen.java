/*
 * Holds one scrollable menu page. Every added Drawable goes into allItems in insertion order, and
 * those of kind 1 also go into selectableItems, where cursor marks the focused one. paint draws
 * the background, the title, the items from scrollOffset onward shifted up by scrollOffset times
 * rowSpacing, the two softkeys and, when content is taller than the view, the page arrows. Key
 * codes reach handleKeyPress, which lets the focused item act first and then calls navigate. Touch
 * points go to selectAt and to the softkey and arrow hit tests. After input, the right softkey
 * shows rightLabelAlt while any InputField holds text, otherwise rightLabel.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

public final class MenuScreen {
    private int softkeyY;
    private int textY;
    private int rowSpacing;
    /**
     * Top and bottom pixel rows of the item area. viewBottom is compared with item bottoms to
     * decide scrolling, and with contentHeight to decide whether arrows are shown.
     */
    private int viewTop;
    private int viewBottom;
    private int[] titlePos;
    private int leftTextX;
    private int rightTextX;
    private int pageSize;
    private int arrowY;
    /**
     * Number of items scrolled past. paint skips that many leading items and shifts the rest up by
     * this value times rowSpacing pixels.
     */
    private int scrollOffset;
    /**
     * Counts paint calls and is only ever incremented.
     */
    private int paintCount;
    public int id;
    private String title;
    private String leftText;
    private String rightText;
    /**
     * Right softkey labels for the no-text and has-text cases; rightText holds whichever one is
     * currently shown.
     */
    private String rightLabel;
    private String rightLabelAlt;
    /**
     * Index into selectableItems, not allItems. Most methods read the element at it without a
     * bounds check, so they need at least one selectable item.
     */
    public int cursor;
    /**
     * Lowest bottom edge of any added item, starting at viewTop; when it passes viewBottom the
     * page scrolls and shows arrows.
     */
    private int contentHeight;
    private Vector allItems;
    public Vector selectableItems;
    /**
     * Cursor saved when navigate jumps from a letter item to the first MenuEntry; key 21 on that
     * entry restores it.
     */
    public int previousCursor;

    /**
     * Builds a page without alternate right labels. initLayout runs first because setClip and
     * contentHeight read viewTop and viewBottom.
     */
    public MenuScreen(String title, String leftText, String rightText, int id, int rowSpacing) {
        this.titlePos = new int[2];
        this.scrollOffset = 0;
        this.paintCount = 0;
        this.id = 0;
        this.cursor = 0;
        this.initLayout();
        this.id = id;
        this.title = title;
        this.leftText = leftText;
        this.rightText = rightText;
        this.allItems = new Vector(1);
        this.selectableItems = new Vector(1);
        // Sets the static clip band shared by all Drawables, so constructing any screen changes it
        // for every item.
        Drawable.setClip(0, this.viewTop, 240, this.viewBottom);
        this.contentHeight = this.viewTop;
        this.rowSpacing = rowSpacing;
    }

    /**
     * In this variant the right softkey starts as rightLabel and switches to rightLabelAlt once
     * any InputField holds text.
     */
    public MenuScreen(String title, String leftText, String rightLabel, String rightLabelAlt, int id, int rowSpacing) {
        this.titlePos = new int[2];
        this.scrollOffset = 0;
        this.paintCount = 0;
        this.id = 0;
        this.cursor = 0;
        this.initLayout();
        this.id = id;
        this.title = title;
        this.leftText = leftText;
        this.rightLabel = rightLabel;
        this.rightText = this.rightLabel;
        this.rightLabelAlt = rightLabelAlt;
        this.allItems = new Vector(1);
        this.selectableItems = new Vector(1);
        Drawable.setClip(0, this.viewTop, 240, this.viewBottom);
        this.contentHeight = this.viewTop;
        this.rowSpacing = rowSpacing;
    }

    /**
     * Fixed pixel layout within a 240-pixel-wide clip: softkeys at y 286, arrows at 285, item area
     * from 37 down to 281, and paging by 13 items.
     */
    private void initLayout() {
        this.softkeyY = 286;
        this.textY = this.softkeyY + 3;
        this.arrowY = 285;
        this.titlePos[0] = 168;
        this.titlePos[1] = 10;
        this.viewTop = 37;
        this.viewBottom = this.arrowY - 4;
        this.pageSize = 13;
        this.leftTextX = 38;
        this.rightTextX = 201;
    }

    /**
     * Drawing order matters: background first, then title and items, with softkeys and arrows
     * drawn on top.
     */
    public final void paint(Graphics g, boolean active) {
        ++this.paintCount;
        g.drawImage(ImageRegistry.backgroundImage, 0, 0, 20);
        g.setColor(16777215);
        TextUtils.drawGlyphText(g, ImageRegistry.headlineTextImage, this.title, this.titlePos[0], this.titlePos[1], TextUtils.largeFontWidth, TextUtils.largeFontHeight, 32, 8, TextUtils.headlineTextWidths);
        int selectedId = -1;
        int selectableCount = this.selectableItems.size();
        int itemCount = this.allItems.size();
        if (selectableCount != 0) {
            // Selection is matched by id, so every item sharing the focused item's id is drawn as
            // selected, whether or not it is selectable.
            selectedId = ((Drawable)this.selectableItems.elementAt(this.cursor)).id;
        }
        // Items before scrollOffset are skipped entirely, and the rest get the pixel offset
        // scrollOffset * rowSpacing. For example, offset 2 with spacing 20 shifts them up 40
        // pixels.
        for (int i = this.scrollOffset; i < itemCount; ++i) {
            final Drawable drawable = (Drawable)this.allItems.elementAt(i);
            final boolean selected = selectedId == drawable.id;
            drawable.paint(g, selected, this.scrollOffset * this.rowSpacing, active);
        }
        if (!this.leftText.equals("")) {
            g.setColor(16777215);
            g.drawImage(ImageRegistry.mediumButtonImage, 2, this.softkeyY, 20);
            TextUtils.drawGlyphText(g, ImageRegistry.buttonTextImage, this.leftText, this.leftTextX, this.textY, TextUtils.smallFontWidth, TextUtils.smallFontHeight, 32, 8, TextUtils.buttonTextWidths);
        }
        if (!this.rightText.equals("")) {
            g.setColor(16777215);
            // Anchor 24 (TOP|RIGHT) puts the right button's right edge at x 237, mirroring the
            // left button anchored TOP|LEFT at x 2.
            g.drawImage(ImageRegistry.mediumButtonImage, 237, this.softkeyY, 24);
            TextUtils.drawGlyphText(g, ImageRegistry.buttonTextImage, this.rightText, this.rightTextX, this.textY, TextUtils.smallFontWidth, TextUtils.smallFontHeight, 32, 8, TextUtils.buttonTextWidths);
        }
        // No arrows are drawn when every item fits above viewBottom.
        if (this.viewBottom >= this.contentHeight) {
            return;
        }
        // When both the cursor and the scroll sit at an end, only one arrow is lit; otherwise both
        // are. Example: with 5 selectable items out of 20, cursor 0 and offset 0, the else branch
        // runs and lights only the down arrow.
        if ((this.cursor == 0 || this.cursor >= selectableCount - 1) && (this.scrollOffset == 0 || this.scrollOffset >= itemCount - this.pageSize)) {
            // At the bottom end the up arrow is lit and the down arrow is greyed.
            if (this.cursor == selectableCount - 1 || this.scrollOffset == itemCount - this.pageSize) {
                g.drawImage(ImageRegistry.arrowUpImage, 117, this.arrowY, 24);
                g.drawImage(ImageRegistry.arrowDownInactiveImage, 123, this.arrowY, 20);
            }
            else {
                g.drawImage(ImageRegistry.arrowDownImage, 123, this.arrowY, 20);
                g.drawImage(ImageRegistry.arrowUpInactiveImage, 117, this.arrowY, 24);
            }
            return;
        }
        // The up arrow's right edge at 117 and the down arrow's left edge at 123 leave a 6-pixel
        // gap around x 120.
        g.drawImage(ImageRegistry.arrowUpImage, 117, this.arrowY, 24);
        g.drawImage(ImageRegistry.arrowDownImage, 123, this.arrowY, 20);
    }

    /**
     * Returns the selectable item at index only when it is an InputField, MenuEntry, MenuItem,
     * CharItem or BlankLayer. Any other type, or an index outside 0..size-1, yields null.
     */
    public final Drawable getItem(final int index) {
        Drawable drawable = null;
        if (index < 0 || index >= this.selectableItems.size()) {
            return null;
        }
        if (this.selectableItems.elementAt(index) instanceof InputField) {
            drawable = (Drawable)this.selectableItems.elementAt(index);
        }
        if (this.selectableItems.elementAt(index) instanceof MenuEntry) {
            drawable = (Drawable)this.selectableItems.elementAt(index);
        }
        if (this.selectableItems.elementAt(index) instanceof MenuItem) {
            drawable = (Drawable)this.selectableItems.elementAt(index);
        }
        if (this.selectableItems.elementAt(index) instanceof CharItem) {
            drawable = (Drawable)this.selectableItems.elementAt(index);
        }
        if (this.selectableItems.elementAt(index) instanceof BlankLayer) {
            drawable = (Drawable)this.selectableItems.elementAt(index);
        }
        return drawable;
    }

    /**
     * Id of the focused selectable item. With no selectable items, elementAt(0) on the empty
     * Vector throws.
     */
    public final int getCursorKey() {
        return ((Drawable)this.selectableItems.elementAt(this.cursor)).id;
    }

    public final Drawable getCurrentItem() {
        return (Drawable)this.selectableItems.elementAt(this.cursor);
    }

    public final void addItem(final MenuEntry menuEntry) {
        this.insertItem(menuEntry);
    }

    public final void addItem(final InputField inputField) {
        this.insertItem(inputField);
    }

    public final void addItem(final ImageItem imageItem) {
        this.insertItem(imageItem);
    }

    public final void addItem(final MenuItem menuItem) {
        this.insertItem(menuItem);
    }

    public final void addItem(final Drawable drawable) {
        this.insertItem(drawable);
    }

    /**
     * Only kind 1 makes an item focusable. Insertion order fixes both paint order and cursor
     * order, and contentHeight grows to the lowest bottom edge seen.
     */
    private void insertItem(final Drawable drawable) {
        if (drawable.kind == 1) {
            this.selectableItems.addElement(drawable);
        }
        this.allItems.addElement(drawable);
        // Example: an item at y 300 with height 20 raises contentHeight to 320, which is beyond
        // viewBottom 281, so arrows appear.
        if (drawable.y + drawable.height > this.contentHeight) {
            this.contentHeight = drawable.y + drawable.height;
        }
    }

    /**
     * Returns whether the key had any effect. The focused item sees the key first, then navigate
     * runs for the same key whatever the item did, so one key can both edit and move.
     */
    public final boolean handleKeyPress(final int keyCode) {
        if (this.selectableItems.size() > 0) {
            final boolean handled = ((Drawable)this.selectableItems.elementAt(this.cursor)).handleKey(keyCode);
            // Total text before the key, used below to decide whether a delete on an empty field
            // still counts as handled.
            int textLength = 0;
            final int size = this.selectableItems.size();
            for (int i = 0; i < size; ++i) {
                if (this.selectableItems.elementAt(i) instanceof InputField) {
                    textLength += ((InputField)this.selectableItems.elementAt(i)).getText().length();
                }
            }
            boolean result = this.navigate(keyCode);
            if (handled) {
                result = true;
                // This runs after navigate, so it checks the item now under the cursor; if that
                // item is full, the cursor advances once more via 23. Keys 35 and 11 never trigger
                // this advance.
                if (keyCode != 35 && keyCode != 11 && ((InputField)this.selectableItems.elementAt(this.cursor)).isFull()) {
                    this.navigate(23);
                }
            }
            else if (this.selectableItems.elementAt(this.cursor) instanceof InputField && (keyCode == 35 || keyCode == 11) && ((InputField)this.selectableItems.elementAt(this.cursor)).getText().length() - 1 < 0) {
                // empty field: delete moves back to the previous field
                this.navigate(22);
                // After navigate 22 steps back, the same key is replayed on the previous field.
                // The press counts as handled if any field held text before it.
                result = ((Drawable)this.selectableItems.elementAt(this.cursor)).handleKey(keyCode);
                if (textLength > 0) {
                    result = true;
                }
            }
            // Recounts after the key so the right softkey reflects the text now present.
            textLength = 0;
            for (int j = 0; j < size; ++j) {
                if (this.selectableItems.elementAt(j) instanceof InputField) {
                    textLength += ((InputField)this.selectableItems.elementAt(j)).getText().length();
                }
            }
            // The label changes only while an InputField is focused; on other items it keeps its
            // last value.
            if (this.selectableItems.elementAt(this.cursor) instanceof InputField) {
                if (textLength > 0) {
                    this.rightText = this.rightLabelAlt;
                }
                else {
                    this.rightText = this.rightLabel;
                }
            }
            return result;
        }
        return false;
    }

    /**
     * Moves the cursor for codes 20 to 23 and returns whether anything changed; other codes do
     * nothing. Codes 21 and 22 step back and 20 and 23 step forward, each adjusting scrollOffset
     * by one. Letter items get special handling: a jump to a MenuEntry, or a rotation of the
     * alphabet.
     */
    private boolean navigate(final int keyCode) {
        final int size = this.selectableItems.size();
        boolean moved = false;
        switch (keyCode) {
            case 21: {
                // Code 21 never moves off a letter item.
                if (this.selectableItems.elementAt(this.cursor) instanceof CharItem) {
                    return false;
                }
                // From a MenuEntry directly after a letter item, 21 returns to the letter saved by
                // the jump in case 20 instead of stepping back one.
                if (this.selectableItems.elementAt(this.cursor) instanceof MenuEntry && this.cursor > 0 && this.selectableItems.elementAt(this.cursor - 1) instanceof CharItem) {
                    this.cursor = this.previousCursor;
                    return true;
                }
                if (this.cursor > 0) {
                    --this.cursor;
                    // Stepping back scrolls back one item whenever possible, even if the new item
                    // was already visible.
                    if (this.scrollOffset > 0) {
                        --this.scrollOffset;
                    }
                    moved = true;
                    break;
                }
                break;
            }
            case 20: {
                // From a letter item, code 20 jumps to the first MenuEntry in the list and saves
                // the cursor. If there is no MenuEntry, nothing moves.
                if (this.selectableItems.elementAt(this.cursor) instanceof CharItem) {
                    for (int i = 0; i < size; ++i) {
                        if (this.selectableItems.elementAt(i) instanceof MenuEntry) {
                            this.previousCursor = this.cursor;
                            this.cursor = i;
                            return true;
                        }
                    }
                    return false;
                }
                if (this.cursor + 1 < size) {
                    ++this.cursor;
                    // Compares the unscrolled bottom edge with viewBottom, so once items pass the
                    // view each further step scrolls one more. Example: y 270 plus height 20 gives
                    // 290, which is above 281.
                    if (((Drawable)this.selectableItems.elementAt(this.cursor)).y + ((Drawable)this.selectableItems.elementAt(this.cursor)).height > this.viewBottom) {
                        ++this.scrollOffset;
                    }
                    moved = true;
                    break;
                }
                break;
            }
            case 22: {
                // On the first selectable letter, 22 rotates all letters back by one; the cursor
                // stays at 0 and the result is true.
                if (this.selectableItems.elementAt(this.cursor) instanceof CharItem && this.cursor == 0) {
                    this.shiftLetters(-1);
                    moved = true;
                }
                if (this.cursor > 0) {
                    --this.cursor;
                    if (this.scrollOffset > 0) {
                        --this.scrollOffset;
                    }
                    moved = true;
                    break;
                }
                break;
            }
            case 23: {
                // On the last letter, whether it ends the list or comes before a non-letter item,
                // 23 rotates all letters forward by one and keeps the cursor.
                if (this.selectableItems.elementAt(this.cursor) instanceof CharItem && this.cursor + 1 >= size) {
                    this.shiftLetters(1);
                    return true;
                }
                if (this.cursor + 1 < size && this.selectableItems.elementAt(this.cursor) instanceof CharItem && !(this.selectableItems.elementAt(this.cursor + 1) instanceof CharItem)) {
                    this.shiftLetters(1);
                    return true;
                }
                if (this.cursor + 1 < size) {
                    ++this.cursor;
                    if (((Drawable)this.selectableItems.elementAt(this.cursor)).y + ((Drawable)this.selectableItems.elementAt(this.cursor)).height > this.viewBottom) {
                        ++this.scrollOffset;
                    }
                    moved = true;
                    break;
                }
                break;
            }
        }
        return moved;
    }

    /**
     * Scrolls the view by one item without touching the cursor: code 21 scrolls back and 20
     * scrolls forward.
     */
    public final void scroll(final int keyCode) {
        switch (keyCode) {
            case 21: {
                if (this.scrollOffset > 0) {
                    --this.scrollOffset;
                    break;
                }
                break;
            }
            case 20: {
                // The upper bound counts items, not pixels. With 20 items and pageSize 13 the
                // offset stops at 7; with 13 or fewer items it never grows.
                if (this.scrollOffset < this.allItems.size() - this.pageSize) {
                    ++this.scrollOffset;
                    break;
                }
                break;
            }
        }
    }

    /**
     * Applies the same label rule used after key and command input. It reads the cursor element,
     * so it needs a selectable item.
     */
    public final void updateSoftkeys() {
        int textLength = 0;
        for (int size = this.selectableItems.size(), i = 0; i < size; ++i) {
            if (this.selectableItems.elementAt(i) instanceof InputField) {
                textLength += ((InputField)this.selectableItems.elementAt(i)).getText().length();
            }
        }
        if (this.selectableItems.elementAt(this.cursor) instanceof InputField) {
            if (textLength > 0) {
                this.rightText = this.rightLabelAlt;
            }
            else {
                this.rightText = this.rightLabel;
            }
        }
    }

    // rotates every letter item by delta, wrapping within 'A'..'Z'
    private void shiftLetters(final int delta) {
        final int size = this.selectableItems.size();
        for (int i = 0; i < size; ++i) {
            try {
                // Elements that are not CharItem fail this cast and are skipped by the empty
                // catch, so only letters change.
                final CharItem charItem = (CharItem)this.selectableItems.elementAt(i);
                char c = (char)(charItem.character + delta);
                // Example: 'A' - 1 gives 64, and 90 - (65 - 64) + 1 = 90, which is 'Z'. 'Z' + 1
                // gives 91, and 65 + (91 - 90) - 1 = 65, which is 'A'.
                if (c < 'A') {
                    c = (char)(90 - (65 - c) + 1);
                }
                else if (c > 'Z') {
                    c = (char)(65 + (c - 90) - 1);
                }
                charItem.character = c;
            }
            catch (Exception ex) {}
        }
    }

    /**
     * Moves the cursor to the first selectable item whose hit box contains the touch point and
     * returns true. Returning false leaves the cursor unchanged.
     */
    public final boolean selectAt(final int x, final int y) {
        for (int size = this.selectableItems.size(), i = 0; i < size; ++i) {
            if (this.selectableItems.elementAt(i) instanceof MenuEntry) {
                final Drawable drawable = (Drawable)this.selectableItems.elementAt(i);
                // MenuEntry boxes use vfImage's size starting at x 4 and the scrolled y, with 3
                // pixels of slack above.
                final int height = ImageRegistry.vfImage.getHeight();
                final int drawnY = drawable.y - this.scrollOffset * this.rowSpacing;
                if (y >= drawnY - 3 && y <= drawnY + height && x >= 4 && x <= 4 + ImageRegistry.vfImage.getWidth()) {
                    this.cursor = i;
                    return true;
                }
            }
            else if (this.selectableItems.elementAt(i) instanceof InputField) {
                // InputField boxes span the textBoxLeftImage height and the field's own width,
                // measured from its stored x and y.
                final int fieldHeight = ImageRegistry.textBoxLeftImage.getHeight();
                if (y >= ((Drawable)this.selectableItems.elementAt(i)).y && y <= ((Drawable)this.selectableItems.elementAt(i)).y + fieldHeight) {
                    final int width = ((InputField)this.selectableItems.elementAt(i)).getWidth();
                    if (x >= ((Drawable)this.selectableItems.elementAt(i)).x && x <= ((Drawable)this.selectableItems.elementAt(i)).x + width) {
                        this.cursor = i;
                        return true;
                    }
                }
            }
            if (this.selectableItems.elementAt(i) instanceof MenuItem) {
                final MenuItem menuItem = (MenuItem)this.selectableItems.elementAt(i);
                // MenuItem boxes run from 3 pixels above the scrolled y to height + 3 below it,
                // and are as wide as the measured text.
                final int hitHeight = menuItem.height + 3;
                final int drawnY = menuItem.y - this.scrollOffset * this.rowSpacing;
                if (y >= drawnY - 3 && y <= drawnY + hitHeight && x >= menuItem.x && x <= menuItem.x + menuItem.measureWidth(menuItem.text)) {
                    this.cursor = i;
                    return true;
                }
            }
            else if (this.selectableItems.elementAt(i) instanceof BlankLayer) {
                // BlankLayer boxes are the size of spareImage and centred on the item's x and y.
                final int spareHeight = ImageRegistry.spareImage.getHeight();
                if (y >= ((Drawable)this.selectableItems.elementAt(i)).y - spareHeight / 2 && y <= ((Drawable)this.selectableItems.elementAt(i)).y + spareHeight / 2) {
                    final int spareWidth = ImageRegistry.spareImage.getWidth();
                    if (x >= ((Drawable)this.selectableItems.elementAt(i)).x - spareWidth / 2 && x <= ((Drawable)this.selectableItems.elementAt(i)).x + spareWidth / 2) {
                        this.cursor = i;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Matches the left button drawn TOP|LEFT at x 2. An empty label returns false, just as paint
     * draws no button then.
     */
    public final boolean isLeftSoftkeyHit(final int x, final int y) {
        return !this.leftText.equals("") && x >= 2 && x <= 2 + ImageRegistry.mediumButtonImage.getWidth() && y >= this.softkeyY;
    }

    /**
     * The right button spans leftward from x 237 by the button width; an empty label disables it,
     * as in paint.
     */
    public final boolean isRightSoftkeyHit(final int x, final int y) {
        return !this.rightText.equals("") && x >= 237 - ImageRegistry.mediumButtonImage.getWidth() && y >= this.softkeyY;
    }

    /**
     * A touch on the page arrows moves the cursor like keys 20 and 21. Returns false when the
     * arrows are hidden or the point misses them.
     */
    public final boolean handlePageArrowClick(final int x, final int y) {
        if (this.viewBottom >= this.contentHeight) {
            return false;
        }
        if (y >= this.softkeyY) {
            // Each zone is 1.5 arrow widths, halved first with integer division. For an 11-pixel
            // arrow, 5 * 3 = 15, so the zone runs from x 123 to 138.
            if (x >= 123 && x <= 123 + ImageRegistry.arrowDownImage.getWidth() / 2 * 3) {
                this.navigate(20);
                return true;
            }
            if (x >= 117 - ImageRegistry.arrowUpImage.getWidth() / 2 * 3 && x <= 117) {
                this.navigate(21);
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same zones as handlePageArrowClick but only reports a code (20 for down, 21 for up,
     * 0 for none) and leaves state unchanged.
     */
    public final int arrowAt(final int x, final int y) {
        if (this.viewBottom >= this.contentHeight) {
            return 0;
        }
        if (y >= this.softkeyY) {
            if (x >= 123 && x <= 123 + ImageRegistry.arrowDownImage.getWidth() / 2 * 3) {
                return 20;
            }
            if (x >= 117 - ImageRegistry.arrowUpImage.getWidth() / 2 * 3 && x <= 117) {
                return 21;
            }
        }
        return 0;
    }

    /**
     * Only an InputField can be activated; other focused items return false.
     */
    public final boolean activateCurrent() {
        if (this.selectableItems.elementAt(this.cursor) instanceof InputField) {
            ((InputField)this.selectableItems.elementAt(this.cursor)).activate();
            return true;
        }
        return false;
    }

    /**
     * Passes a command to the focused field and refreshes the right label. Returns false only when
     * the field does not consume the command, and true when there are no selectable items.
     */
    public final boolean handleCommand(final Command command) {
        final int size;
        if ((size = this.selectableItems.size()) > 0) {
            if (!((InputField)this.selectableItems.elementAt(this.cursor)).handleCommand(command)) {
                return false;
            }
            int textLength = 0;
            for (int i = 0; i < size; ++i) {
                if (this.selectableItems.elementAt(i) instanceof InputField) {
                    textLength += ((InputField)this.selectableItems.elementAt(i)).getText().length();
                }
            }
            if (this.selectableItems.elementAt(this.cursor) instanceof InputField) {
                if (textLength > 0) {
                    this.rightText = this.rightLabelAlt;
                }
                else {
                    this.rightText = this.rightLabel;
                }
            }
        }
        return true;
    }
}
