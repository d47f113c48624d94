/*
 * Reads an entire byte stream into a String using a charset given by name, and exposes the
 * platform file separator and line separator. The public method resolves the name to a Charset and
 * delegates. The Charset overload wraps the stream in a reader and copies it through a 4096-char
 * buffer into a StringBuilderWriter.
 */
package org.apache.a.a;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;

import org.apache.commons.io.Charsets;
import org.apache.commons.io.output.StringBuilderWriter;

public final class b {

	public static final char a = File.separatorChar;
	public static final String b;
	static
	{
		// The platform line separator, taken from what println() writes
		try (StringBuilderWriter strw = new StringBuilderWriter()) 
		{
			try (PrintWriter pw = new PrintWriter(strw)) 
			{
				pw.println();
				b = strw.toString();
			}
		}
	}

	/**
	 * Copies until read returns -1 and returns the number of chars copied. The count is a long, so
	 * totals past the int range still fit.
	 */
	private static long a(final Reader input, final Writer output, final char[] buffer) throws IOException 
	{
		long count = 0;
		int n;
		while (-1 != (n = input.read(buffer))) 
		{
			output.write(buffer, 0, n);
			count += n;
		}
		return count;
	}

	public static String a(final InputStream input, final String encoding) throws IOException {
		return a(input, Charsets.toCharset(encoding));
	}

	private static String a(final InputStream input, final Charset encoding) throws IOException {
		try (StringBuilderWriter sw = new StringBuilderWriter()) 
		{
			InputStreamReader iss =  new InputStreamReader(input, Charsets.toCharset(encoding));
			char[] charBuffer = new char[4096];
			// The reader is not closed here, so closing the input stream is left to the caller.
			a(iss, sw, charBuffer);
			return sw.toString();
		}
	}
}
