/*
 * Reads the day's live TV listing from an XML stream and builds a TodayProgramInfo in the
 * inherited info field. The result is a list of categories, each with channels, and each channel
 * with media sources and dated program schedules. setInputStream makes a namespace-aware UTF-8
 * pull parser and passes it to parse, which handles each event once in document order. Each
 * nesting level keeps a current item and a list in the fields below: a start tag creates them and
 * adds the item to its parent's list, and the matching end tag attaches the child list. Elements
 * must nest as LiveClassList, LiveTvSort, LiveTv, and then MediaSources with Source, or ContentSet
 * with Content.
 */
package com.cylalor.tv.model.channel;

import com.cylalor.tv.common.utils.LogUtil;
import com.cylalor.tv.model.base.BaseTodayProgramParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class TodayProgramInfoParser extends BaseTodayProgramParser {

    /**
     * assortItem, channelItem and dateItem are read again at end tags to receive their child
     * lists; resourceItem and programItem are only filled and appended.
     */
    private AssortItem assortItem = null;
    private ChannelItem channelItem = null;
    private ResourceItem resourceItem = null;
    private DateItem dateItem = null;
    private ProgramItem programItem = null;
    /**
     * Only assortList is reset at document start; each other list is replaced when its parent
     * element opens, so every parent gets a fresh list, and values from an earlier parse stay in
     * these fields until replaced.
     */
    private List<AssortItem> assortList = null;
    private List<ChannelItem> channelList = null;
    private List<ResourceItem> resourceList = null;
    private List<DateItem> dateList = null;
    private List<ProgramItem> programList = null;

    private void parse(XmlPullParser parser) throws Exception {
        LogUtil.i("TodayProgramInfoParser--->parse------>start");
        // The first event after setInput is START_DOCUMENT, which creates info and assortList
        // before any tag is handled.
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            int n;
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    info = new TodayProgramInfo();
                    assortList = new ArrayList<AssortItem>();
                    break;
                case XmlPullParser.START_TAG:
                    // Tag and attribute names are matched ignoring case, unknown ones are ignored,
                    // and with namespace processing on getName gives the local name.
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
                        // nextText leaves the parser on the Error end tag, which matches no
                        // END_TAG branch, and next() then moves past it.
                        info.setResultDesc(parser.nextText());
                    } else if ("LiveTvSort".equalsIgnoreCase(parser.getName())) {
                        assortItem = new AssortItem();
                        channelList = new ArrayList<ChannelItem>();
                        n = parser.getAttributeCount();
                        for (int i = 0; i < n; i++) {
                            if ("AssortName".equalsIgnoreCase(parser.getAttributeName(i))) {
                                assortItem.setAssortName(parser.getAttributeValue(i));
                            } else if ("AssortValue".equalsIgnoreCase(parser.getAttributeName(i))) {
                                assortItem.setAssortValue(parser.getAttributeValue(i));
                            }
                        }
                        // The category is added on open, so categories keep document order even
                        // before their channels are attached.
                        assortList.add(assortItem);
                    } else if ("LiveTv".equalsIgnoreCase(parser.getName())) {
                        channelItem = new ChannelItem();
                        // A fresh dateList for each LiveTv keeps each channel's schedule separate.
                        dateList = new ArrayList<DateItem>();
                        n = parser.getAttributeCount();
                        for (int i = 0; i < n; i++) {
                            if ("TvId".equalsIgnoreCase(parser.getAttributeName(i))) {
                                channelItem.setChannelId(parser.getAttributeValue(i));
                            } else if ("Title".equalsIgnoreCase(parser.getAttributeName(i))) {
                                channelItem.setTitle(parser.getAttributeValue(i));
                            } else if ("Sequence".equalsIgnoreCase(parser.getAttributeName(i))) {
                                channelItem.setSequence(parser.getAttributeValue(i));
                            } else if ("backupenable".equalsIgnoreCase(parser.getAttributeName(i))) {
                                channelItem.setBackEnable(parser.getAttributeValue(i));
                            } else if ("isHDTV".equalsIgnoreCase(parser.getAttributeName(i))) {
                                channelItem.setHasHD(parser.getAttributeValue(i));
                            } else if ("channelNo".equalsIgnoreCase(parser.getAttributeName(i))) {
                                channelItem.setChannelNo(parser.getAttributeValue(i));
                            } else if ("IsBackView".equalsIgnoreCase(parser.getAttributeName(i))) {
                                channelItem.setIsBackView(parser.getAttributeValue(i));
                            }
                        }
                        // channelList comes from the enclosing LiveTvSort; the channel is added
                        // now and gets its dates and sources at later end tags.
                        channelList.add(channelItem);
                    } else if ("MediaSources".equalsIgnoreCase(parser.getName())) {
                        // MediaSources reads no attributes; it only opens a new list for the
                        // Source elements inside it.
                        resourceList = new ArrayList<ResourceItem>();
                    } else if ("Source".equalsIgnoreCase(parser.getName())) {
                        resourceItem = new ResourceItem();
                        n = parser.getAttributeCount();
                        for (int i = 0; i < n; i++) {
                            if ("ResourceId".equalsIgnoreCase(parser.getAttributeName(i))) {
                                resourceItem.setResourceId(parser.getAttributeValue(i));
                            } else if ("Name".equalsIgnoreCase(parser.getAttributeName(i))) {
                                resourceItem.setResourceName(parser.getAttributeValue(i));
                            } else if ("tracker".equalsIgnoreCase(parser.getAttributeName(i))) {
                                resourceItem.setTracker(parser.getAttributeValue(i));
                            } else if ("bke_url".equalsIgnoreCase(parser.getAttributeName(i))) {
                                resourceItem.setBkeUrl(parser.getAttributeValue(i));
                            } else if ("isThirdParty".equalsIgnoreCase(parser.getAttributeName(i))) {
                                // Source attributes are stored as raw strings with no conversion,
                                // unlike the Long times parsed for Content.
                                resourceItem.setIs3rd(parser.getAttributeValue(i));
                            }else if ("datatype".equalsIgnoreCase(parser.getAttributeName(i))) {
                            	resourceItem.setDataType(parser.getAttributeValue(i));
                            }else if ("proto".equalsIgnoreCase(parser.getAttributeName(i))) {
                            	resourceItem.setProto(parser.getAttributeValue(i));
                            }else if ("scale".equalsIgnoreCase(parser.getAttributeName(i))) {
                                resourceItem.setScale(parser.getAttributeValue(i));
                            }
                        }
                        // resourceList must have been created by an enclosing MediaSources start
                        // tag.
                        resourceList.add(resourceItem);
                    } else if ("ContentSet".equalsIgnoreCase(parser.getName())) {
                        dateItem = new DateItem();
                        programList = new ArrayList<ProgramItem>();
                        n = parser.getAttributeCount();
                        for (int i = 0; i < n; i++) {
                            if ("PlayDate".equalsIgnoreCase(parser.getAttributeName(i))) {
                                dateItem.setDate(parser.getAttributeValue(i));
                            }
                        }
                        // dateList comes from the enclosing LiveTv; the DateItem joins it now and
                        // gets its programs when ContentSet closes.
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
                                // A value that does not parse leaves 0, e.g. "90000" stores
                                // 90000L, while "" or "12:30" throws, the exception is swallowed,
                                // and 0L is stored.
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
                            }
                            else if ("ProgramName".equalsIgnoreCase(parser.getAttributeName(i))) {
                                programItem.setProgramName(parser.getAttributeValue(i));
                            }
                            else if ("Mid".equalsIgnoreCase(parser.getAttributeName(i))) {
                                programItem.setMid(parser.getAttributeValue(i));
                            }
                            else if ("Fid".equalsIgnoreCase(parser.getAttributeName(i))) {
                                programItem.setFid(parser.getAttributeValue(i));
                            }
                            else if ("Sid".equalsIgnoreCase(parser.getAttributeName(i))) {
                                programItem.setSid(parser.getAttributeValue(i));
                            }
                        }
                        // Programs are appended in document order to the list of the ContentSet
                        // that is open.
                        programList.add(programItem);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("LiveClassList".equalsIgnoreCase(parser.getName())) {
                        // Lists are attached by reference when their parent closes, and items were
                        // already added at their own start tags; e.g. a LiveTvSort with two LiveTv
                        // elements hands over a channelList already holding both channels.
                        info.setAssortList(assortList);
                    } else if ("LiveTvSort".equalsIgnoreCase(parser.getName())) {
                        assortItem.setChannelList(channelList);
                    } else if ("LiveTv".equalsIgnoreCase(parser.getName())) {
                        channelItem.setDateList(dateList);
                    } else if ("MediaSources".equalsIgnoreCase(parser.getName())) {
                        // The resource list goes to whichever channelItem is current, which is the
                        // enclosing LiveTv when MediaSources is nested inside it.
                        channelItem.setResourceList(resourceList);

                    } else if ("ContentSet".equalsIgnoreCase(parser.getName())) {
                        // This is the programList the Content elements were appended to, given to
                        // the DateItem already held in dateList.
                        dateItem.setProgramItemList(programList);

                    }
                    break;
            }
            // Text and other events match no case and are stepped over.
            event = parser.next();
        }
        LogUtil.i("TodayProgramInfoParser--->parse------>end");
    }

    @Override
    public void setInputStream(InputStream in) throws Exception {
        // A null stream is a silent no-op. The stream is closed after the parse, whether it
        // succeeds or throws.
        if (in != null) {
            // Each call makes a new factory and parser, and the input is decoded as the UTF-8
            // encoding passed to setInput.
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
