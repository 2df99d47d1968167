/*
 * Wraps another Writer so that every write, flush and close is forwarded to it and any IOException
 * is silently dropped, which lets callers write text without handling checked exceptions. The
 * character, text and line helpers all end in write(String) or write(int), so the wrapped writer
 * receives all output.
 */
package unnamed;

import java.io.IOException;
import java.io.Writer;

public final class SilentWriter extends Writer
{
    public SilentWriter(Writer writer)
    {
        // Passing the wrapped writer to super makes it the lock object for this writer.
        super(writer);
        _writer = writer;
    }

    public final void close()
    {
        try
        {
            _writer.close();
        }
        catch(IOException ioexception)
        {
        }
    }

    public final void flush()
    {
        try
        {
            _writer.flush();
        }
        catch(IOException ioexception)
        {
        }
    }

    public final void write(int i)
    {
        try
        {
            _writer.write(i);
        }
        catch(IOException ioexception)
        {
        }
    }

    public final void write(char buffer[], int offset, int length)
    {
        try
        {
            _writer.write(buffer, offset, length);
        }
        catch(IOException ioexception)
        {
        }
    }

    public final void write(String s)
    {
        try
        {
            // A null s throws NullPointerException here, which is not caught; writeText turns null
            // into text first.
            _writer.write(s, 0, s.length());
        }
        catch(IOException ioexception)
        {
        }
    }

    public final void writeChar(char c)
    {
        write(String.valueOf(c));
    }

    private void writeNewline()
    {
        // A single line feed is written whatever the platform line separator is.
        write(0x0a);
    }

    public final void writeText(String s)
    {
        if(s == null)
        {
            // Null is written as the literal text null, as String.valueOf would give.
            s = "null";
        }
        write(s);
    }

    public final void writeCharLine(char c)
    {
        writeChar(c);
        writeNewline();
    }

    public final void writeLine(String s)
    {
        writeText(s);
        writeNewline();
    }

    private Writer _writer;
}
