/*
 * Fetches an XML body with HttpHelp.Get and walks it with a pull parser to build one AdRegister. A
 * single Adposinfo and Report are filled from the attributes of each start tag. On the matching
 * end tag they are added to the register's lists and replaced with new instances. A fetch failure
 * is logged and leaves the body null, which the parse step then rejects.
 */
package com.belsalio.sdk.core.network.api;

import android.text.TextUtils;

import com.belsalio.sdk.core.Utils.HttpHelp;
import com.belsalio.sdk.core.Utils.Lg;
import com.belsalio.sdk.core.base.AdRegister;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Turns the registration XML response into an AdRegister, returning null when the body is empty,
 * has no response element or cannot be parsed.
 */
public class ApiRegisterParser {
	
	// get remote ad data
	public AdRegister requestApiData(String url) {
		// Stays null if the fetch throws, so the IOException is logged here and never reaches the
		// caller.
		String xmlRawData = null;
		try {
			HttpHelp httpHelp = new HttpHelp();
			xmlRawData = httpHelp.Get(url);
		} catch (IOException e) {
			e.printStackTrace();
			Lg.e("requestApiData()", e);
		}
		return parseRawData(xmlRawData);
	}
	
	// parse the xml to ad object.
	private AdRegister parseRawData(String xmlRawData) {
		Lg.i("RegisterParser , parseRawData() , xmlRawData = " + xmlRawData);
		// This is a plain substring test, so a root tag that carries attributes, such as <response
		// id="1">, fails it.
		if (TextUtils.isEmpty(xmlRawData) || !xmlRawData.contains("<response>")) {
			return null;
		}
		AdRegister register = null;
		AdRegister.Adposinfo adpos = null;
		AdRegister.Report report = null;
		try {
			final XmlPullParser parser = getPullParser(xmlRawData);
			int eventType = parser.getEventType();
			while (XmlPullParser.END_DOCUMENT != eventType) {
				String node = parser.getName();
				switch (eventType) {
				// START_DOCUMENT is the parser's first event, so register, adpos and report exist
				// before any tag is read.
				case XmlPullParser.START_DOCUMENT:
					register = new AdRegister();
					adpos = new AdRegister.Adposinfo();
					report = new AdRegister.Report();
					break;

				case XmlPullParser.START_TAG:
					if ("status".equals(node)) {
						// nextText leaves the parser on this element's END_TAG, which the next()
						// call at the end of the loop then steps past.
						register.status = parser.nextText().trim();
					}

					if ("defaultadinf".equals(node)) {
						register.defaultadinf = parser.nextText().trim();
					}

					if ("adparams".equals(node)) {
						register.adparams = parser.nextText().trim();
					}

					if ("adpos".equals(node)) {
						// Attributes absent from the tag come back null and are stored as null.
						adpos.pos = parser
								.getAttributeValue(null,
										"pos");// 获取pos属性值
						adpos.frequency = parser
								.getAttributeValue(null,
										"frequency");// 获取FREQUENCY属性值
						adpos.type = parser.getAttributeValue(null, "type");// 获取TYPE属性值
						adpos.gtype = parser.getAttributeValue(null, "gtype");// 获取GTYPE属性值
					}

					if ("report".equals(node)) {
						report.key = parser
								.getAttributeValue(null,
										"key");
						report.value = parser
								.getAttributeValue(null,
										"value");
					}

					break;
				case XmlPullParser.END_TAG:
					if ("adpos".equals(node)) {
						// An entry is stored only on the end tag, and a self-closing tag also
						// produces one; two tags with pos "a" and then "b" give posIds a, b in
						// that order.
						register.adposs.add(adpos);
						register.posIds.add(adpos.pos);
						// Needed because the stored object is now held by the list, and filling it
						// again would overwrite that entry.
						adpos = new AdRegister.Adposinfo();
					}

					if ("report".equals(node)) {
						register.mReports.add(report);
						report = new AdRegister.Report();
					}

					break;
				}

				eventType = parser.next();
			}
			
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			Lg.e("parseRawData()", e);
			register = null;
		} catch (IOException e) {
			e.printStackTrace();
			Lg.e("parseRawData()", e);
			register = null;
		}
		// On a parse error this returns null, not what was filled in before the failure.
		return register;
	}

	// get the pull parser
	private XmlPullParser getPullParser(String xmlRawData) throws XmlPullParserException, IOException {
		// A new factory and parser are created for each parse.
		final XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		final XmlPullParser parser = factory.newPullParser();
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(xmlRawData.getBytes());
		try {
			parser.setInput(byteArrayInputStream, "UTF-8");
		} finally {
			// Closing a ByteArrayInputStream has no effect, so the parser can still read it after
			// this.
			byteArrayInputStream.close();
		}
		return parser;
	}
}
