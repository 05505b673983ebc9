/*
 * Reads one channel's program schedule from an XML stream with a pull parser and builds a
 * ChannelProgramInfo in the inherited info field. The result holds a status, a request time,
 * optional error text, and a list of dates, each with its programs. setInputStream builds a
 * namespace-aware parser that reads the stream as UTF-8 and passes it to parse, which handles each
 * event once in document order. The fields below hold the date and list being filled: a start tag
 * creates them, and the matching end tag attaches the child list to its parent.
 */
package com.cylalor.tv.model.channel;

import com.cylalor.tv.common.utils.LogUtil;
import com.cylalor.tv.model.base.BaseChannelProgramInfoParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ChannelProgramInfoParser extends BaseChannelProgramInfoParser {
    /**
     * dateItem is read again at the ContentSet end tag, where it receives its programs;
     * programItem is only the Content currently being filled.
     */
    private DateItem dateItem = null;
    private ProgramItem programItem = null;
    /**
     * dateList is created at document start, while programList is created at each ContentSet
     * start, so Content elements are only handled after a ContentSet has opened.
     */
    private List<DateItem> dateList;
    private List<ProgramItem> programList;

    private void parse(XmlPullParser parser) throws Exception {
        LogUtil.i("ChannelProgramInfoParser--->parse------>start");
        // Right after setInput the current event is START_DOCUMENT, so info and dateList exist
        // before any tag is handled.
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            int n;
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    info = new ChannelProgramInfo();
                    dateList = new ArrayList<DateItem>();
                    break;
                case XmlPullParser.START_TAG:
                    // Tag and attribute names are matched ignoring case, and unknown ones are
                    // skipped; with namespace processing on, getName returns the local name
                    // without a prefix.
                    if ("LiveClassList".equalsIgnoreCase(parser.getName())) {
                        n = parser.getAttributeCount();
                        for (int i = 0; i < n; i++) {
                            if ("status".equalsIgnoreCase(parser.getAttributeName(i))) {
                                info.setStatus(parser.getAttributeValue(i));
                            } else if ("Time".equalsIgnoreCase(parser.getAttributeName(i))) {
                                info.setRequestTime(parser.getAttributeValue(i));
                            }
                        }
                    } else if ("Error".equalsIgnoreCase(parser.getName())) {
                        // nextText reads the element's text and leaves the parser on the Error end
                        // tag, so the next() at the loop's end moves past it.
                        info.setResultDesc(parser.nextText());
                    } else if ("ContentSet".equalsIgnoreCase(parser.getName())) {
                        dateItem = new DateItem();
                        programList = new ArrayList<ProgramItem>();
                        n = parser.getAttributeCount();
                        for (int i = 0; i < n; i++) {
                            if ("PlayDate".equalsIgnoreCase(parser.getAttributeName(i))) {
                                dateItem.setDate(parser.getAttributeValue(i));
                            }
                        }
                        // The DateItem joins dateList as soon as ContentSet opens; its programs
                        // are attached only when ContentSet closes.
                        dateList.add(dateItem);
                    } else if ("Content".equalsIgnoreCase(parser.getName())) {
                        programItem = new ProgramItem();
                        n = parser.getAttributeCount();
                        for (int i = 0; i < n; i++) {
                            if ("PlayerTime".equalsIgnoreCase(parser.getAttributeName(i))) {
                                String startTime = parser.getAttributeValue(i);
                                programItem.setStartTime(startTime);
                            } else if ("StopTime".equalsIgnoreCase(parser.getAttributeName(i))) {
                                String stopTime = parser.getAttributeValue(i);
                                programItem.setStopTime(stopTime);
                            } else if ("PlayerTimeLong".equalsIgnoreCase(parser.getAttributeName(i))) {
                                String startTimeStr = parser.getAttributeValue(i);
                                // A malformed value leaves 0, e.g. "90000" stores 90000L, while
                                // "12:30" makes parseLong throw, the exception is swallowed, and
                                // 0L is stored.
                                long startTime = 0L;
                                try {
                                    startTime = Long.parseLong(startTimeStr);
                                } catch (Exception e) {}
                                programItem.setlStartTime(startTime);
                            } else if ("StopTimeLong".equalsIgnoreCase(parser.getAttributeName(i))) {
                                String stopTimeStr = parser.getAttributeValue(i);
                                long stopTime = 0L;
                                try {
                                    stopTime = Long.parseLong(stopTimeStr);
                                } catch (Exception e) {}
                                programItem.setlStopTime(stopTime);
                            } else if ("ProgramName".equalsIgnoreCase(parser.getAttributeName(i))) {
                                programItem.setProgramName(parser.getAttributeValue(i));
                            } else if ("Mid".equalsIgnoreCase(parser.getAttributeName(i))) {
                                programItem.setMid(parser.getAttributeValue(i));
                            } else if ("Fid".equalsIgnoreCase(parser.getAttributeName(i))) {
                                programItem.setFid(parser.getAttributeValue(i));
                            } else if ("Sid".equalsIgnoreCase(parser.getAttributeName(i))) {
                                programItem.setSid(parser.getAttributeValue(i));
                            }
                        }
                        // Programs are appended in document order to the list of the ContentSet
                        // that is currently open.
                        programList.add(programItem);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("LiveClassList".equalsIgnoreCase(parser.getName())) {
                        // info receives dateList only here, so it has no date list until
                        // LiveClassList closes.
                        info.setDateList(dateList);
                    } else if ("ContentSet".equalsIgnoreCase(parser.getName())) {
                        // This is the same programList the Content elements were appended to, now
                        // attached to the DateItem already held in dateList.
                        dateItem.setProgramItemList(programList);
                    }
                    break;
            }
            // Text and other events match no case and are stepped over here.
            event = parser.next();
        }
        LogUtil.i("ChannelProgramInfoParser--->parse------>end");
    }

    @Override
    public void setInputStream(InputStream in) throws Exception {
        // A null stream is ignored, leaving info as it was. The stream is closed after parsing,
        // whether it succeeds or throws.
        if (in != null) {
            // Each call makes a new factory and parser; the input is decoded as the UTF-8 encoding
            // passed to setInput.
            XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
            pullFactory.setNamespaceAware(true);
            XmlPullParser parser = pullFactory.newPullParser();
            parser.setInput(in, "UTF-8");
            try {
                parse(parser);
            } finally {
                in.close();
            }
        }
    }
}
