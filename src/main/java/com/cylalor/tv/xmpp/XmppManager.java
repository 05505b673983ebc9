/*
 * A single shared instance keeps a list of listeners and hands each Smack Message given to
 * sendMessage to every registered listener, in the order they were added, by calling recevie.
 */
package com.cylalor.tv.xmpp;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.Message;

public class XmppManager {
	private static XmppManager instance = new XmppManager();
	private List<XmppListener> listeners = new ArrayList<XmppListener>();

	private XmppManager() {
	}

	public static XmppManager getInstance() {
		return instance;
	}

	/**
	 * Duplicates are not filtered, so a listener added twice receives each message twice.
	 */
	public void addListenr(XmppListener listener) {
		listeners.add(listener);
	}

	public void sendMessage(Message msg) {
		int len = listeners.size();
		for (int i = 0; i < len; i++) {
			listeners.get(i).recevie(msg);
		}

	}

	/**
	 * With no argument, this drops every registered listener at once.
	 */
	public void removeListener() {
		int len = listeners.size();
		if (len > 0) {
			listeners.clear();
		}
	}

	public void removeListener(XmppListener listener) {
		int len = listeners.size();
		if (len > 0) {
			listeners.remove(listener);
		}
	}

	public static interface XmppListener {
		void recevie(Message msg);
	}

}
