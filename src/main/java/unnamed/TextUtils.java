/*
 * Static text and resource helpers for a 240x320 MIDP screen. The glyph drawing methods sum
 * per-character widths from a byte table, shift the start for alignment, then draw each character
 * by clipping to one cell of a horizontal font-strip image and offsetting the image so that cell
 * lands at the pen position; two of them fall back to system-font drawing when the image is null.
 * init loads a packed resource file into an in-memory table that getImage decodes later, so init
 * must run before getImage. The other helpers work on strings alone, except the timer and age
 * check, which keep state in static fields.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextUtils
{
    public TextUtils()
    {
    }

    /**
     * The system font lookup's result is discarded. fontWidth and fontHeight are assigned twice
     * and end as 16 and 24. Any exception, including one from a missing resource, is printed and
     * swallowed.
     */
    public static void init()
    {
        try
        {
            Font.getFont(0x00, 0, 0x10);
            fontWidth = 0x10;
            fontHeight = 19;
            smallFontWidth = 0x10;
            smallFontHeight = 19;
            largeFontWidth = 0x10;
            largeFontHeight = 19;
            fontWidth = 0x10;
            fontHeight = 24;
            loadResource("/res.cf");
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Character codes index widths from firstChar, and each glyph advances the pen by its table
     * width minus one pixel. Every cell's clip is also cut down to the caller's clip box.
     */
    public static final void drawClippedGlyphs(Graphics graphics, Image image, String s, int x, int y,
            int width, int height, int firstChar, int align, byte widths[], int clipX, int clipY, int clipWidth, int clipHeight)
    {
        // The total width is measured first so that alignment can move the start: 8 centres
        // (offset is half the width) and 4 right-aligns. 2 or any other value leaves the offset at
        // 0. For example, widths 10 and 8 give a total of 9+7=16, so centring starts 8 pixels left
        // of x.
        int textWidth = 0;
        for(int n = 0; n < s.length(); n++)
        {
            textWidth += widths[s.charAt(n) - firstChar] - 1;
        }
        int offset = 0;
        if(align == 2)
        {
            offset = 0;
        }
        else
        {
            if(align == 8)
            {
                offset = textWidth / 2;
            }
            else
            if(align == 4)
            {
                offset = textWidth;
            }
        }
        // The shift turns a glyph index into the pixel offset of its cell in the strip. Width 16
        // uses 4 and width 32 uses 5; every other width uses 3, meaning 8-pixel cells.
        byte shift = 3;
        if(width == 16)
        {
            shift = 4;
        }
        else
        {
            if(width == 32)
            {
                shift = 5;
            }
        }
        int advance = 0;
        for(int n = 0; n < s.length(); n++)
        {
            // The cell rectangle is intersected with the clip box edge by edge; right-left or
            // bottom-top can be zero or less when the cell falls outside the box.
            int left = x + advance - offset;
            if(left < clipX)
            {
                left = clipX;
            }
            int top = y;
            if(top < clipY)
            {
                top = clipY;
            }
            int right = x + advance - offset + width;
            if(right > clipX + clipWidth)
            {
                right = clipX + clipWidth;
            }
            int bottom = y + height;
            if(bottom > clipY + clipHeight)
            {
                bottom = clipY + clipHeight;
            }
            // Subtraction binds tighter than the shift. For firstChar 32 and width 16, 'A' (65)
            // gives (65-32)<<4 = 528, so the strip is drawn 528 pixels left of the pen and the
            // clip exposes cell 33.
            int glyphOffset = s.charAt(n) - firstChar << shift;
            graphics.setClip(left, top, right - left, bottom - top);
            // Anchor 20 is TOP|LEFT in MIDP Graphics.
            graphics.drawImage(image, (x + advance - glyphOffset) - offset, y, 20);
            advance += widths[s.charAt(n) - firstChar] - 1;
        }

        // The clip is reset to the full 240x320 screen, not to whatever clip the caller had
        // before.
        graphics.setClip(0x00, 0x00, 240, 320);
    }

    /**
     * Draws like drawClippedGlyphs without an outer clip box, but also draws characters above 'z'
     * through extraGlyphs. A null image falls back to drawOutlinedText with style 0 in the current
     * colour, so only plain system-font text appears.
     */
    public static final void drawGlyphText(Graphics graphics, Image image, String s, int x, int y,
            int width, int height, int firstChar, int align, byte widths[])
    {
        if(image == null)
        {
            try
            {
                drawOutlinedText(graphics, s, x, y, graphics.getColor(), graphics
                        .getColor(), (byte)0x00, align);
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
            return;
        }
        // Characters up to 'z' index widths by their code. Higher ones use the extra glyph's
        // width, or 0 if not listed, which adds -1.
        int textWidth = 0;
        for(int n = 0; n < s.length(); n++)
        {
            if(s.charAt(n) <= 'z')
            {
                textWidth += widths[s.charAt(n) - firstChar] - 1;
            }
            else
            {
                textWidth += glyphWidthOf(s.charAt(n), widths) - 1;
            }
        }

        int offset = 0;
        if(align == 2)
        {
            offset = 0;
        }
        else
        {
            if(align == 8)
            {
                offset = textWidth / 2;
            }
            else
            if(align == 4)
            {
                offset = textWidth;
            }
        }
        byte shift = 3;
        if(width == 16)
        {
            shift = 4;
        }
        else
        {
            if(width == 32)
            {
                shift = 5;
            }
        }
        int advance = 0;
        for(int n = 0; n < s.length(); n++)
        {
            if(s.charAt(n) <= 'z')
            {
                int glyphOffset = s.charAt(n) - firstChar << shift;
                graphics.setClip((x + advance) - offset, y, width, height);
                graphics.drawImage(image, (x + advance - glyphOffset) - offset, y, 20);
                advance += widths[s.charAt(n) - firstChar] - 1;
            }
            else
            {
                // The last matching entry wins, and an unlisted character keeps index 0. With
                // firstChar 32 and shift 4, extra index 2 sits at (123-32+2)<<4 = 1488 pixels.
                int glyphIndex = 0;
                for(int g = 0; g < extraGlyphs.length; g++)
                {
                    if(extraGlyphs[g] == s.charAt(n))
                    {
                        glyphIndex = g;
                    }
                }

                // extra glyphs follow the 'z' cell in the strip
                int glyphOffset = ((123 - firstChar) + glyphIndex) << shift;
                graphics.setClip((x + advance) - offset, y, width, height);
                graphics.drawImage(image, (x + advance - glyphOffset) - offset, y, 20);
                advance += glyphWidthOf(s.charAt(n), widths) - 1;
            }
        }

        graphics.setClip(0x00, 0x00, 240, 320);
    }

    /**
     * Combines the caller's clip box from drawClippedGlyphs with the handling of characters above
     * 'z' from drawGlyphText, including the same fallback when the image is null.
     */
    public static final void drawClippedGlyphsMixed(Graphics graphics, Image image, String s, int x, int y,
            int width, int height, int firstChar, int align, byte widths[], int clipX, int clipY, int clipWidth, int clipHeight)
    {
        if(image == null)
        {
            try
            {
                drawOutlinedText(graphics, s, x, y, graphics.getColor(), graphics
                        .getColor(), (byte)0x00, align);
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
            return;
        }
        int textWidth = 0;
        for(int n = 0; n < s.length(); n++)
        {
            if(s.charAt(n) <= 'z')
            {
                textWidth += widths[s.charAt(n) - firstChar] - 1;
            }
            else
            {
                textWidth += glyphWidthOf(s.charAt(n), widths) - 1;
            }
        }

        int offset = 0;
        if(align == 2)
        {
            offset = 0;
        }
        else
        {
            if(align == 8)
            {
                offset = textWidth / 2;
            }
            else
            if(align == 4)
            {
                offset = textWidth;
            }
        }
        byte shift = 3;
        if(width == 16)
        {
            shift = 4;
        }
        else
        {
            if(width == 32)
            {
                shift = 5;
            }
        }
        int advance = 0;
        for(int n = 0; n < s.length(); n++)
        {
            int left = x + advance - offset;
            if(left < clipX)
            {
                left = clipX;
            }
            int top = y;
            if(top < clipY)
            {
                top = clipY;
            }
            int right = x + advance - offset + width;
            if(right > clipX + clipWidth)
            {
                right = clipX + clipWidth;
            }
            int bottom = y + height;
            if(bottom > clipY + clipHeight)
            {
                bottom = clipY + clipHeight;
            }
            if(s.charAt(n) <= 'z')
            {
                int glyphOffset = s.charAt(n) - firstChar << shift;
                graphics.setClip(left, top, right - left, bottom - top);
                graphics.drawImage(image, (x + advance - glyphOffset) - offset, y, 20);
                advance += widths[s.charAt(n) - firstChar] - 1;
            }
            else
            {
                int glyphIndex = 0;
                for(int g = 0; g < extraGlyphs.length; g++)
                {
                    if(extraGlyphs[g] == s.charAt(n))
                    {
                        glyphIndex = g;
                    }
                }

                // Places the glyph exactly as drawGlyphText does, counting extra cells from the
                // one after 'z'.
                int glyphOffset = ((123 - firstChar) + glyphIndex) << shift;
                graphics.setClip(left, top, right - left, bottom - top);
                graphics.drawImage(image, (x + advance - glyphOffset) - offset, y, 20);
                advance += glyphWidthOf(s.charAt(n), widths) - 1;
            }
        }

        graphics.setClip(0x00, 0x00, 240, 320);
    }

    /**
     * Extra glyph widths sit at the tail of widths, in the same order as extraGlyphs. With 3
     * extras and a 100-entry table, extra 1 reads widths[98]. A character not in extraGlyphs gets
     * 0.
     */
    private static int glyphWidthOf(char c, byte widths[])
    {
        for(int i = 0; i < extraGlyphs.length; i++)
        {
            if(extraGlyphs[i] == c)
            {
                return widths[widths.length - extraGlyphs.length + i];
            }
        }

        return 0;
    }

    /**
     * Draws s in the current font. Style 1 first draws copies in outlineColor to the left,
     * lower-left and below; style 2 draws copies at all eight neighbouring offsets. The main text
     * is then drawn in color on top. Style 0 draws only the main text. Any other style returns
     * after setting outlineColor and draws nothing, and an align other than 2, 4 or 8 throws.
     */
    public static final void drawOutlinedText(Graphics graphics, String s, int x, int y, int color, int outlineColor,
            byte style, int align)
            throws Exception
    {
        int offset = 0;
        if(align == 2)
        {
            offset = 0x00;
        }
        else
        {
            if(align == 8)
            {
                // Alignment here measures with the font's stringWidth instead of a width table.
                offset = graphics.getFont().stringWidth(s) / 2;
            }
            else
            if(align == 4)
            {
                offset = graphics.getFont().stringWidth(s);
            }
            else
            {
                throw new Exception("the align parameter is not correct");
            }
        }
        graphics.setColor(outlineColor);
        switch(style)
        {
        case 0: // '\0'
            break;

        case 1: // '\001'
            graphics.setColor(outlineColor);
            graphics.drawString(s, (x - 1) - offset, y, 20);
            graphics.drawString(s, (x - 1) - offset, y + 1, 20);
            graphics.drawString(s, x - offset, y + 1, 20);
            break;

        case 2: // '\002'
            graphics.setColor(outlineColor);
            graphics.drawString(s, (x - 1) - offset, y - 1, 20);
            graphics.drawString(s, (x + 1) - offset, y - 1, 20);
            graphics.drawString(s, (x + 1) - offset, y, 20);
            graphics.drawString(s, (x + 1) - offset, y + 1, 20);
            graphics.drawString(s, x - offset, y - 1, 20);
            graphics.drawString(s, (x - 1) - offset, y, 20);
            graphics.drawString(s, (x - 1) - offset, y + 1, 20);
            graphics.drawString(s, x - offset, y + 1, 20);
            break;

        default:
            return;
        }
        graphics.setColor(color);
        graphics.drawString(s, x - offset, y, 20);
    }

    /**
     * The stream holds one byte with the entry count, then for each entry a UTF name, an int, a
     * length int and that many bytes. Each blob is stored in imageData under its name and its
     * length in dataLengths, replacing any earlier tables.
     */
    private static void loadResource(String path)
    {
        resourcePath = path;
        dataLengths = new Hashtable();
        imageData = new Hashtable();
        // resourcePath.getClass() is String.class, and a leading slash makes the path absolute
        // from the resource root.
        DataInputStream stream = new DataInputStream(resourcePath
                .getClass().getResourceAsStream(resourcePath));
        try
        {
            // read() returns one unsigned byte, so there are at most 255 entries. At end of stream
            // it returns -1 and no entries are read.
            entryCount = stream.read();
            for(int i = 0; i < entryCount; i++)
            {
                String name = stream.readUTF();
                // skipped header value
                stream.readInt();
                int length = stream.readInt();
                byte data[] = new byte[length];
                int total = 0;
                // read may fill less than asked, so it repeats until the blob is full. If the
                // stream ends early, the partly filled array is stored anyway with the declared
                // length.
                do
                {
                    int read;
                    if((read = stream.read(data, total, length - total)) == -1)
                    {
                        break;
                    }

                    total += read;
                } while(total != length);
                imageData.put(name, data);
                dataLengths.put(name, new Integer(length));
            }

            stream.close();
            System.gc();
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
        }
    }

    /**
     * Each call decodes a new Image from the stored bytes. A call before init, an unknown name or
     * undecodable data is caught and gives null. imageCount rises only on a successful decode.
     */
    public static Image getImage(String s)
    {
        Image image = null;
        try
        {
            byte data[];
            image = Image.createImage(data = (byte[])imageData.get(s), 0, data.length);
            imageCount++;
            System.gc();
        }
        catch(Throwable throwable) { }
        return image;
    }

    /**
     * Returns an array of size count, filled at the indices named in the file.
     */
    public static String[] loadTextTable(String path, int count)
    {
        return parseTextTable(path, count);
    }

    public static String[] wrapText(String s, int maxWidth, byte widths[], int firstChar)
    {
        return wrapTextLines(s, maxWidth, widths, firstChar);
    }

    /**
     * If s is wider than maxWidth, keeps the longest prefix that fits beside the suffix and
     * appends the suffix; otherwise s comes back unchanged. For example, maxWidth 20, a suffix of
     * width 8 and characters of width 6 keep two characters (12). The prefix loop has no length
     * bound, but it stops inside s because the whole string already exceeds maxWidth, as long as
     * the suffix width is not negative.
     */
    public static String truncateText(String s, int maxWidth, String suffix, byte widths[], int firstChar)
    {
        String result = "";
        int textWidth = 0;
        int suffixWidth = 0;
        int usedWidth = 0;
        for(int n = 0; n < s.length(); n++)
        {
            textWidth += widths[s.charAt(n) - firstChar] - 1;
        }

        if(textWidth > maxWidth)
        {
            for(int n = 0; n < suffix.length(); n++)
            {
                suffixWidth += widths[suffix.charAt(n) - firstChar] - 1;
            }

            for(int n = 0; usedWidth + (widths[s.charAt(n) - firstChar] - 1) <= maxWidth - suffixWidth; n++)
            {
                usedWidth += widths[s.charAt(n) - firstChar] - 1;
                result = result + s.charAt(n);
            }

            return result + suffix;
        }
        else
        {
            return s;
        }
    }

    public static int countChar(String s, char c)
    {
        int i = 0;
        for(int j = 0; j < s.length(); j++)
        {
            if(s.charAt(j) == c)
            {
                i++;
            }
        }

        return i;
    }

    /**
     * Gives exactly count trimmed parts, and the last part holds the rest, including further
     * separators. Each search starts one past the segment start, so "a|b|c" with 3 gives a, b, c.
     * An empty field such as a||b, or too few separators, makes indexOf return -1 and substring
     * throw.
     */
    public static String[] splitByChar(String s, char c, int count)
    {
        if(count == 1)
        {
            String single[] = new String[1];
            single[0] = s;
            return single;
        }
        String parts[] = new String[count];
        int start = 0;
        for(int n = 0; n < count; n++)
        {
            int end = s.indexOf(c, start + 1);
            if(n >= count - 1)
            {
                parts[n] = s.substring(start).trim();
            }
            else
            {
                parts[n] = s.substring(start, end).trim();
            }
            start = end + 1;
        }

        return parts;
    }

    /**
     * A single timer is shared by all callers. The first call starts it and returns false. Later
     * calls return true once more than timeout ms have passed, which also stops it so the next
     * call restarts it. Starting at 1000 with timeout 500, a call at 1500 is false and one at 1501
     * is true.
     */
    public static boolean hasTimedOut(int timeout)
    {
        boolean timedOut = false;
        if(!timerRunning)
        {
            timerRunning = true;
            timerStart = System.currentTimeMillis();
        }
        else
        {
            if(System.currentTimeMillis() > timerStart + timeout)
            {
                timedOut = true;
                timerRunning = false;
            }
        }
        return timedOut;
    }

    /**
     * Makes the next hasTimedOut call start a fresh interval.
     */
    public static void resetTimer()
    {
        timerRunning = false;
    }

    /**
     * The resource is opened twice: once to count its bytes and once to read them into an array of
     * that size in a single read call. Entries have the form number:text ending in '|', and the
     * number is the index into an array of size count. On an error it prints, stops and returns
     * the table as filled so far; unfilled slots stay null.
     */
    private static String[] parseTextTable(String path, int count)
    {
        String table[] = new String[count];
        InputStream stream = null;
        byte data[] = null;
        try
        {
            int length = 0;
            if((stream = path.getClass().getResourceAsStream(path)) == null)
            {
                throw new Exception("incorrect path name inputStream == null, path=" + path);
            }
            while(stream.read() != -1)
            {
                length++;
            }
            stream.close();
            if((stream = path.getClass().getResourceAsStream(path)) == null)
            {
                throw new Exception("incorrect path name inputStream == null, path=" + path);
            }
            data = new byte[length];
            stream.read(data);
            stream.close();
            int separator = 0;
            String entry = "";
            for(int n = 0; n < data.length; n++)
            {
                // Each ':' moves separator, so the split uses the last colon in the entry. The
                // colon itself stays in entry and is skipped by separator + 1.
                if((char)data[n] == ':')
                {
                    separator = entry.length();
                }
                if((char)data[n] != '|')
                {
                    // Bytes 0x80 and above are negative as Java bytes. With UTF-8 C3 A9, A9 is
                    // -87, and -87+320 = 233, which is U+00E9.
                    if(data[n] > 0)
                    {
                        entry = entry + (char)data[n];
                    }
                    else
                    if(data[n] != -61)
                    {
                        // 0xC3 lead bytes are dropped; the following byte maps to U+00C0..U+00FF
                        entry = entry + (char)(data[n] + 320);
                    }
                }
                else
                {
                    // A non-numeric index, or an index of count or more, throws and ends parsing.
                    // Line breaks between entries are kept in entry until trim removes them.
                    table[Integer.parseInt(entry.substring(0, separator).trim())] = entry.substring(separator + 1).trim();
                    separator = 0;
                    entry = "";
                }
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return table;
    }

    /**
     * Greedy word wrap: words end at a space, a ';' or the last character, and are added to the
     * current line until the line width reaches maxWidth. The code firstChar itself (a space when
     * firstChar is 32) and codes outside the table count 5 pixels, not table width minus one.
     */
    private static String[] wrapTextLines(String s, int maxWidth, byte widths[], int firstChar)
    {
        Vector lines = new Vector();
        int wordWidth = 0;
        String word = "";
        String line = "";
        int lineWidth = 0;
        for(int n = 0; n < s.length(); n++)
        {
            if(s.charAt(n) - firstChar <= 0 || s.charAt(n) - firstChar >= widths.length)
            {
                wordWidth += 5;
                lineWidth += 5;
            }
            else
            {
                wordWidth += widths[s.charAt(n) - firstChar] - 1;
                lineWidth += widths[s.charAt(n) - firstChar] - 1;
            }
            word = word + s.charAt(n);
            // ';' forces a line break
            if(s.charAt(n) == ' ' || s.charAt(n) == ';' || n == s.length() - 1)
            {
                // The width check includes the word just read, so a line that would reach maxWidth
                // is emitted without it. The word then starts the next line, and lineWidth
                // restarts at the word's width.
                if(lineWidth >= maxWidth)
                {
                    lines.addElement(line);
                    // A word that starts with ';' is dropped. A word ending in ';' is emitted as a
                    // line of its own without the ';', and the next line starts empty.
                    if(word.charAt(0) == ';')
                    {
                        line = "";
                    }
                    else
                    if(word.charAt(word.length() - 1) == ';')
                    {
                        lines.addElement(word.substring(0, word.length() - 1));
                        line = "";
                        wordWidth = 0;
                    }
                    else
                    {
                        line = word;
                    }
                    word = "";
                    lineWidth = wordWidth;
                    wordWidth = 0;
                }
                else
                {
                    line = line + word;
                    word = "";
                    wordWidth = 0;
                    // On ';' or at the end of input the line is emitted, dropping a trailing ';'.
                    if(s.charAt(n) == ';' || n == s.length() - 1)
                    {
                        if(s.charAt(n) == ';')
                        {
                            lines.addElement(line.substring(0, line.length() - 1));
                        }
                        else
                        {
                            lines.addElement(line);
                        }
                        line = word;
                        word = "";
                        lineWidth = 0;
                        wordWidth = 0;
                    }
                }
            }
        }

        // A word moved to a new line at the final character has not been emitted yet.
        if(line.length() > 0)
        {
            lines.addElement(line);
        }
        String result[] = new String[lines.size()];
        for(int n = 0; n < result.length; n++)
        {
            // Trim removes the spaces that stayed attached to words.
            result[n] = ((String)lines.elementAt(n)).trim();
        }

        return result;
    }

    /**
     * Joins entries as key=value separated by '|', in Hashtable enumeration order. An empty table
     * gives null. parseTable reverses the result when keys and values contain neither '|' nor '='.
     */
    public static String serializeTable(Hashtable hashtable)
    {
        String result = null;
        for(Enumeration enumeration = hashtable.keys(); enumeration.hasMoreElements();)
        {
            String key = enumeration.nextElement().toString();
            String value = hashtable.get(key).toString();
            if(result == null)
            {
                result = key + '=' + value;
            }
            else
            {
                result = result + '|' + key + '=' + value;
            }
        }

        return result;
    }

    /**
     * Splits on every '|', then each entry at its first '=' after position 0, so "a=1|b=2" gives
     * a→1 and b→2 with string values. Empty input or an entry without '=' makes splitByChar throw.
     */
    public static Hashtable parseTable(String s)
    {
        Hashtable hashtable = new Hashtable();
        String entries[] = splitByChar(s, '|', countChar(s, '|') + 1);
        for(int i = 0; i < entries.length; i++)
        {
            String pair[] = splitByChar(entries[i], '=', 2);
            hashtable.put(pair[0], pair[1]);
        }

        return hashtable;
    }

    /**
     * Measures s with asciiWidths from code 32, using the same rule as wrapTextLines. For "Hi", H
     * reads index 40 (11, counted as 10) and i reads index 73 (5, counted as 4), giving 14.
     */
    public static int measureText(String s)
    {
        int i = 0;
        for(int j = 0; j < s.length(); j++)
        {
            if(s.charAt(j) - 32 <= 0 || s.charAt(j) - 32 >= asciiWidths.length)
            {
                i += 5;
            }
            else
            {
                i += asciiWidths[s.charAt(j) - 32] - 1;
            }
        }

        return i;
    }

    /**
     * True when c lies between first and 'z' inclusive or is listed in extraGlyphs, meaning it has
     * a cell in the glyph strip.
     */
    public static boolean isCharInSet(char c, char first)
    {
        for(int i = first; i <= 'z'; i++)
        {
            if(c == i)
            {
                return true;
            }
        }

        for(int j = 0; j < extraGlyphs.length; j++)
        {
            if(extraGlyphs[j] == c)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Inserts a decimal point two digits from the right, left-padding with zeros: 5 gives 0.05, 42
     * gives 0.42 and 1234 gives 12.34. An empty string is not padded, so substring throws.
     */
    public static String formatCents(String s)
    {
        int length;
        if((length = s.length()) == 1)
        {
            s = "00" + s;
        }
        else
        if(length == 2)
        {
            s = "0" + s;
        }
        s = s.substring(0, s.length() - 2) + "." + s.substring(s.length() - 2);
        return s;
    }

    /**
     * Compares the birth date with currentYear, currentMonth and currentDay, which the caller must
     * set first. A day not yet reached takes a month off, and a month below zero takes a year off.
     * With a year difference of 18, current month 6 day 10 and birth month 6 day 15, days is -5,
     * months becomes -1 and age 17, so the result is true.
     */
    public static boolean isUnderAge(String year, String month, String day)
    {
        int age = currentYear - Integer.parseInt(year);
        int months = currentMonth - Integer.parseInt(month);
        int days;
        if((days = currentDay - Integer.parseInt(day)) < 0)
        {
            months--;
        }
        if(months < 0)
        {
            age--;
        }
        if(age < 18)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * State for hasTimedOut, shared by every caller.
     */
    private static boolean timerRunning = false;
    private static long timerStart = 0L;
    /**
     * Set by init; fontWidth and fontHeight end as 16 and 24.
     */
    public static int fontWidth;
    public static int fontHeight;
    public static int smallFontWidth;
    public static int smallFontHeight;
    public static int largeFontWidth;
    public static int largeFontHeight;
    /**
     * Number of entries read from the resource file's first byte.
     */
    public static int entryCount = 0;
    /**
     * Counts successful decodes in getImage.
     */
    public static int imageCount = 0;
    /**
     * Used by isUnderAge and never set in this class; they default to 0.
     */
    public static int currentYear;
    public static int currentMonth;
    public static int currentDay;
    /**
     * Codes above 'z' that have strip cells, with their widths at the end of a widths array. Being
     * empty, any such character gets index 0 and width 0.
     */
    private static short extraGlyphs[] = {
    };
    /**
     * Pixel widths per character from code 32, each used minus one pixel.
     */
    public static byte asciiWidths[] = {
        5, 5, 10, 13, 9, 16, 11, 5, 7, 7, 
        12, 11, 7, 10, 5, 7, 11, 7, 11, 11, 
        13, 11, 11, 11, 11, 11, 5, 7, 8, 10, 
        8, 11, 11, 11, 11, 11, 11, 11, 11, 11, 
        11, 7, 10, 11, 11, 14, 11, 11, 11, 11, 
        11, 11, 11, 11, 11, 15, 11, 11, 11, 7, 
        7, 7, 10, 10, 5, 10, 10, 10, 10, 10, 
        8, 10, 10, 5, 7, 10, 5, 13, 10, 10, 
        10, 10, 8, 9, 8, 10, 11, 15, 11, 11, 
        8, 11, 11, 7, 11, 11, 11, 10, 10, 5, 
        10, 10, 10
    };
    /**
     * A width table for another glyph strip, indexed from its firstChar like asciiWidths.
     */
    public static byte buttonTextWidths[] = {
        7, 5, 6, 8, 8, 12, 9, 4, 5, 5, 
        12, 9, 5, 9, 6, 6, 9, 6, 8, 8, 
        8, 8, 8, 8, 8, 8, 4, 4, 7, 8, 
        7, 7, 9, 9, 8, 9, 8, 8, 7, 9, 
        8, 5, 7, 9, 7, 10, 8, 10, 8, 10, 
        9, 8, 8, 9, 8, 12, 8, 9, 8, 6, 
        7, 6, 8, 9, 4, 7, 7, 8, 7, 7, 
        6, 8, 7, 4, 5, 7, 4, 10, 7, 8, 
        7, 7, 6, 7, 6, 7, 8, 10, 8, 8, 
        7, 11, 11, 7, 11, 11, 11, 10, 10, 5, 
        10, 10, 10
    };
    /**
     * Another per-character width table, used the same way.
     */
    public static byte headlineTextWidths[] = {
        5, 5, 7, 8, 5, 11, 10, 5, 6, 6, 
        9, 5, 10, 7, 6, 6, 10, 6, 8, 8, 
        9, 8, 8, 8, 8, 8, 5, 5, 7, 7, 
        7, 8, 10, 9, 9, 9, 8, 8, 8, 9, 
        8, 4, 7, 9, 8, 10, 9, 10, 8, 10, 
        9, 9, 8, 9, 9, 13, 9, 9, 8, 5, 
        6, 5, 7, 8, 4, 7, 7, 7, 7, 7, 
        6, 7, 7, 4, 5, 7, 4, 10, 7, 7, 
        7, 7, 6, 7, 5, 7, 7, 10, 7, 8, 
        7
    };
    /**
     * Blob bytes by name, filled by loadResource and decoded by getImage.
     */
    private static Hashtable imageData;
    /**
     * Byte length of each blob by name, filled alongside imageData.
     */
    private static Hashtable dataLengths;
    private static String resourcePath;
}
