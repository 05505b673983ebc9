/*
 * Fetches a response stream through NetUtil by plain or HTTPS GET or POST, then reads it as XML
 * and passes the pull parser to the subclass's parse. Each fetch method stores the stream and
 * parses it in the same call, so subclasses only implement parse.
 */
package com.zalvirix.sdk.base;

import com.zalvirix.sdk.utils.NetUtil;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public abstract class BaseParser {

	/**
	 * Stream from the most recent fetch; setInputStream closes it after parsing, so getStream then
	 * returns a closed stream.
	 */
	private InputStream stream = null;

	public InputStream getStream() {
		return this.stream;
	}

	public abstract void parse(XmlPullParser parser) throws IOException, XmlPullParserException;

	public void postHttpsUrl(final String url, final String pairs) throws IOException, XmlPullParserException {
		this.stream = NetUtil.doPostWithHttps(url, pairs);
		// A null stream from NetUtil skips parsing without raising anything, so parse is never
		// called.
		if (this.stream != null)
			setInputStream(this.stream);
	}

	public void postUrl(final String url, final String pairs) throws IOException, XmlPullParserException {
		this.stream = NetUtil.doPost(url, pairs);
		if (this.stream != null)
			setInputStream(this.stream);
	}

	public void setHttpsUrl(final String url) throws IOException, XmlPullParserException {
		this.stream = NetUtil.connectServerWithHttps(url, 2, 5, 20);
		if (this.stream != null)
			setInputStream(this.stream);
	}

	/**
	 * A null stream is ignored. The parser is namespace aware and reads the input as UTF-8. The
	 * stream is closed when parsing ends, also when it throws.
	 */
	public void setInputStream(final InputStream in) throws IOException, XmlPullParserException {
		if (in != null) {
			// A new factory and parser are built on every call, so no parser state carries over
			// between fetches.
			final XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			final XmlPullParser parser = factory.newPullParser();
			try {
				parser.setInput(in, "UTF-8");
				parse(parser);
			} finally {
				in.close();
			}
		}
	}

	public void setUrl(final String url) throws IOException, XmlPullParserException {
		this.stream = NetUtil.connectServer(url, 2, 5, 20);
		if (this.stream != null)
			setInputStream(this.stream);
	}
}
