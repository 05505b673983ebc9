/*
 * Parses an XML string into a Proxy with a pull parser: construct with the text, call parser(),
 * then read the result with getProxy(). The Proxy is created at the start-document event, and text
 * directly inside a recognized element fills one of its fields. Errors are printed and swallowed,
 * so the result holds whatever was filled before a failure, or null if parsing failed before the
 * start event.
 */
package com.mirono.statistics.userinfo;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ProxyParser {

	private Proxy proxy;
	private String httpMessage;

	public ProxyParser(String data) {
		this.httpMessage = data;
	}

	public void parser() {
		// Starts empty so text before any start tag matches no field.
		String name = "";
		XmlPullParserFactory xmlPullParserFactory;
		try {
			xmlPullParserFactory = XmlPullParserFactory.newInstance();
			xmlPullParserFactory.setNamespaceAware(true);

			XmlPullParser xpp = xmlPullParserFactory.newPullParser();
			xpp.setInput(new StringReader(httpMessage));

			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					proxy = new Proxy();
					break;
				// name keeps the last start tag until its end tag, so text after an end tag is
				// credited to no element.
				case XmlPullParser.START_TAG:
					name = xpp.getName();
					break;
				case XmlPullParser.END_TAG:
					name = "";
					break;
				case XmlPullParser.TEXT:
					// Text inside info, such as whitespace before its first child, falls into this
					// empty branch and is dropped.
					if ("info".equals(name)) {

					} else if ("version".equals(name)) {
						proxy.setVersion(xpp.getText());
					} else if ("build_time".equals(name)) {
						proxy.setBuildTime(xpp.getText());
					} else if ("vlive_version".equals(name)) {
						proxy.setVliveVersion(xpp.getText());
					} else if ("p2plive_version".equals(name)) {
						proxy.setP2pliveVersion(xpp.getText());
					} else if ("vooletv_version".equals(name)) {
						proxy.setVooletvVersion(xpp.getText());
					} else if ("m3u8_version".equals(name)) {
						proxy.setM3u8Version(xpp.getText());
					} else if ("vbr_version".equals(name)) {
						proxy.setVbrVersion(xpp.getText());
					}
					break;

				default:
					break;
				}
				// next() rather than nextToken() keeps comments and processing instructions out of
				// the loop.
				eventType = xpp.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Null until parser() has reached the start of the document.
	 */
	public Proxy getProxy() {
		return proxy;
	}
}
