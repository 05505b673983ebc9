/*
 * Shows a vertical window of channel rows, at most seven, under a category title, with a divider
 * and left or right arrow images whose visibility setDivde switches. Callers store the full
 * channel list and a time with setData, then call setCurrentPlayingChannelIndex. It sizes the row
 * views to the list, picks which slice to show so the selected channel sits near the middle, and
 * starts a background task that works out each visible channel's current program name and writes
 * it into the rows on the UI thread. setPreChannel and setNextChannel move the highlight and
 * scroll the window, keeping currentChannelIndex (position in the full list) and
 * currentChannelViewIndex (row on screen) in step. The play state and playing channel id change
 * the text shown for the channel in playback.
 */
package com.cylalor.tv.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylalor.tv.R;
import com.cylalor.tv.common.utils.LogUtil;
import com.cylalor.tv.model.channel.AssortItem;
import com.cylalor.tv.model.channel.ChannelItem;
import com.cylalor.tv.model.channel.DateItem;
import com.cylalor.tv.model.channel.ProgramItem;
import com.cylalor.tv.view.base.BaseChannelRelativeLayout;
import com.cylalor.tv.view.base.DisplayManager;
import com.cylalor.tv.view.base.ViewConst;

import java.util.ArrayList;
import java.util.List;

public class ChannelListView extends BaseChannelRelativeLayout {

	private TextView txtTitle = null;
	private LinearLayout ll_channel = null;

	/**
	 * Message code that the handler below reacts to; msg.obj must then be a List<String> of row
	 * texts.
	 */
	private static final int UPDATE_CHANNEL = 21;
	/**
	 * Largest number of rows ever shown; with more channels than this the rows scroll.
	 */
	private static final int ITEM_VIEW_SIZE = 7;

	/**
	 * Number of row views now in ll_channel: -1 after an empty list, the list size when the list
	 * is shorter than seven, otherwise seven. Every loop over channelItems is bounded by it, so -1
	 * makes those loops do nothing.
	 */
	public int ACTUAL_VIEW_SIZE = ITEM_VIEW_SIZE;

	private ChannelItemView[] channelItems = null;

	private List<ChannelItem> channelItemList = null;

	public int currentChannelIndex = 0;
	public int currentChannelViewIndex = 0;
	private int channelListSize = 0;
	/**
	 * Moment used to choose each channel's current program; background tasks read it when they
	 * run, not when they are created.
	 */
	private long timeMsec;
	private int playState = ViewConst.LIVE_STATE;
	private String playingChannelId = "";

	/**
	 * Fixed row height used only when the list has seven or fewer channels, so a short list does
	 * not stretch its rows; for example a 720 screen height where changeHeight(120) gives 120
	 * yields (720-120)/7 = 85.
	 */
	private int ItemHeight = 0;
	private int screenHeight;

	private int width = 0;
	/**
	 * Kept as a field so setDivde can change the list's margins later.
	 */
	private RelativeLayout.LayoutParams llParams = null;
	private volatile boolean isLoaded = false;
	private ImageView leftView = null;
	private ImageView rightView = null;
	private ImageView leftDivideView=null;

	public volatile boolean isProgramThreadLive = false;

	public int lastProgramWaitTime = 0;
	
	public boolean isProgramOnKeyUp = false;

	public volatile boolean programThreadState =false;

	public ChannelListView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * 初始化界面
	 */
	@Override
	protected void init(Context context) {
		setFocusable(true);
		setFocusableInTouchMode(true);
		// Half of the screen width; the list's width is derived from it in initChannel.
		width = DisplayManager.GetInstance().getScreenWidth() * 1 / 2;
		screenHeight = DisplayManager.GetInstance().getScreenHeight();
		initLeft(context);
		initTitle(context, this);
		initChannel(context, this);
		initRight(context);
	}
	private void initRight(Context context) {
		rightView = new ImageView(context);
		// Fixed ids let RelativeLayout rules point at siblings: 20001 is the title the list sits
		// below, 20003 is the list this arrow sits to the right of.
		rightView.setId(20004);
		rightView.setBackgroundResource(R.drawable.cs_right_arrow);
		rightView.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams div_params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		div_params.addRule(RelativeLayout.RIGHT_OF,20003);
		// Places the arrow a little below the vertical middle of the screen.
		div_params.setMargins(changeWidth(10), screenHeight / 2 + changeHeight(10), 0, 0);
		rightView.setLayoutParams(div_params);
		this.addView(rightView);
	}

	private void initLeft(Context context) {
		leftDivideView = new ImageView(context);
		leftDivideView.setId(20002);
		leftDivideView.setBackgroundResource(R.drawable.cs_right_divide);
		leftDivideView.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams div_params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		leftDivideView.setLayoutParams(div_params);
		this.addView(leftDivideView);
		
		leftView = new ImageView(context);
		leftView.setBackgroundResource(R.drawable.cs_left_arrow);
		// Hidden until setDivde(true) shows it.
		leftView.setVisibility(View.GONE);
		RelativeLayout.LayoutParams arrow_params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		arrow_params.setMargins(changeWidth(20), screenHeight / 2 + changeHeight(10), 0, 0);
		leftView.setLayoutParams(arrow_params);
		this.addView(leftView);
	}

	/**
	 * 显示节目单的标题
	 * 
	 * @param context
	 * @param parent
	 */
	private void initTitle(Context context, ViewGroup parent) {
		txtTitle = new TextView(context);
		txtTitle.setId(20001);
		txtTitle.setGravity(Gravity.CENTER_VERTICAL);
		txtTitle.setTextSize(changeTextSize(34));
		txtTitle.setTextColor(getColor(R.color.deep_text));
		RelativeLayout.LayoutParams txtParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, changeHeight(60));

		txtTitle.setLayoutParams(txtParams);
		txtTitle.setPadding(changeWidth(50), changeHeight(10), 0, 0);
		parent.addView(txtTitle);
	}

	/**
	 * 初始化节目单
	 * 
	 * @param context
	 * @param parent
	 */
	private void initChannel(Context context, ViewGroup parent) {
		ll_channel = new LinearLayout(context);
		ll_channel.setId(20003);
		// Splits the screen height minus a scaled 120 margin evenly over seven rows.
		ItemHeight = (screenHeight - changeHeight(120)) / ITEM_VIEW_SIZE;
		// Width is three sevenths of half the screen plus a scaled 55; with a 1920 screen, width
		// 960 gives 411 plus changeWidth(55).
		llParams = new RelativeLayout.LayoutParams(
				width * 3 / 7 + changeWidth(55),
				RelativeLayout.LayoutParams.MATCH_PARENT);
		llParams.setMargins(0, changeHeight(20), 0, changeHeight(20));
		llParams.addRule(RelativeLayout.BELOW, 20001);
		ll_channel.setLayoutParams(llParams);
		ll_channel.setPadding(0, 0, changeWidth(10), 0);
		ll_channel.setOrientation(LinearLayout.VERTICAL);
		// These seven rows share the height by weight 1 each; setChannelItem may replace them once
		// real data arrives.
		channelItems = new ChannelItemView[ITEM_VIEW_SIZE];
		LinearLayout.LayoutParams param_item = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 0, 1f);
		param_item.setMargins(changeWidth(35), 0, 0, 0);
		for (int i = 0; i < ITEM_VIEW_SIZE; i++) {
			channelItems[i] = new ChannelItemView(context);
			channelItems[i].setGravity(Gravity.CENTER_VERTICAL);
			channelItems[i].setLayoutParams(param_item);
			ll_channel.addView(channelItems[i]);
		}
		parent.addView(ll_channel);
	}

	/**
	 * index is a row on screen, valid from 0 to ACTUAL_VIEW_SIZE-1; the marquee follows the
	 * selection so only the focused row scrolls its text.
	 */
	public void setSelected(int index, boolean isFocus) {
		channelItems[index].setSelected(isFocus);
		channelItems[index].setMarquee(isFocus);
	}
	
	/**
	 * Only stores the list and time; nothing is redrawn until setCurrentPlayingChannelIndex runs.
	 */
	public void setData(List<ChannelItem> channelItems,long time){
		this.channelItemList = channelItems;
		this.timeMsec =time;
	}

	/**
	 * Same as the five-argument form with isFocus false, so the playing row gets marked.
	 */
	public void setCurrentPlayingChannelIndex( int selectIndex, long timeMsec,
			boolean isSortChange,AssortItem assortItem){
		setCurrentPlayingChannelIndex(selectIndex, timeMsec, isSortChange, assortItem, false);
	}
	
	/**
	 * 设置item的内容
	 * 
	 * @param selectIndex
	 *            选中频道的位置
	 * @param timeMsec
	 * @param isSortChange
	 * @param assortItem
	 * @param isFocus
	 */
	public void setCurrentPlayingChannelIndex( int selectIndex, long timeMsec,
			boolean isSortChange,AssortItem assortItem,boolean isFocus) {
		// assortItem must not be null; its name becomes the title even when the list is empty.
		txtTitle.setText(assortItem.getAssortName());
		// For an empty list all rows are replaced by one tip text, and ACTUAL_VIEW_SIZE becomes -1
		// so the next non-empty call always rebuilds the rows (-1 is less than seven in both
		// branches of setChannelItem).
		if (channelItemList == null || channelItemList.size() == 0) {
			ACTUAL_VIEW_SIZE = -1;
			this.currentChannelIndex = 0;
			this.channelListSize = 0;
			ll_channel.removeAllViews();
			TextView txtTip = new TextView(ctx);
			LinearLayout.LayoutParams param_item = new LinearLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT, 1f);
			txtTip.setText("暂无节目单");
			txtTip.setTextColor(getColor(R.color.light_white));
			txtTip.setTextSize(changeTextSize(40));
			txtTip.setLayoutParams(param_item);
			txtTip.setGravity(Gravity.CENTER_VERTICAL);
			ll_channel.addView(txtTip);
			isLoaded = true;
		} else {
			this.currentChannelIndex=selectIndex;
			this.channelListSize = channelItemList.size();
			// Reset here and recomputed by setChannelItem from the window it chooses.
			currentChannelViewIndex =0;
			this.timeMsec =timeMsec;
			setChannelItem(isSortChange, isFocus);
		}
	}
	
	private void setChannelItem(boolean isSortChange, boolean isFocus) {
		// The whole list fits, so the rows show channels 0..size-1 without scrolling.
		if (this.channelListSize <= ITEM_VIEW_SIZE) {
			// Rows are rebuilt when the list is shorter than seven or the last layout had fewer
			// than seven; with exactly seven channels over seven existing rows the views are
			// reused. Rebuilt rows use the fixed ItemHeight, so three channels give three rows of
			// ItemHeight each.
			if (channelListSize < ITEM_VIEW_SIZE || ACTUAL_VIEW_SIZE < ITEM_VIEW_SIZE) {
				ACTUAL_VIEW_SIZE = channelListSize;
				ll_channel.removeAllViews();
				channelItems = new ChannelItemView[ACTUAL_VIEW_SIZE];
				LinearLayout.LayoutParams param_item = new LinearLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, ItemHeight);
				param_item.setMargins(changeWidth(30), 0, 0, 0);
				for (int i = 0; i < ACTUAL_VIEW_SIZE; i++) {
					channelItems[i] = new ChannelItemView(ctx);
					channelItems[i].setGravity(Gravity.CENTER_VERTICAL);
					channelItems[i].setLayoutParams(param_item);
					ll_channel.addView(channelItems[i]);
				}
			}
			// setData fills each row at once; setContent then fills the program text in the
			// background, in the same order as the rows.
			ArrayList<ChannelItem> channelItemArray = new ArrayList<ChannelItem>(ITEM_VIEW_SIZE);
			for (int i = 0; i < ACTUAL_VIEW_SIZE; i++) {
				ChannelItem channelItem = channelItemList.get(i);
				setData(channelItem, channelItems[i]);
				channelItemArray.add(channelItem);
			}
			setContent(channelItemArray);
			// With no scrolling the row equals the list position.
			currentChannelViewIndex = currentChannelIndex;
		} else {
			// More than seven channels: make sure seven weight-sized rows exist before filling
			// them.
			if (ACTUAL_VIEW_SIZE < ITEM_VIEW_SIZE) {
				ACTUAL_VIEW_SIZE = ITEM_VIEW_SIZE;
				ll_channel.removeAllViews();
				channelItems = new ChannelItemView[ACTUAL_VIEW_SIZE];
				LinearLayout.LayoutParams param_item = new LinearLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, 0, 1f);
				param_item.setMargins(changeWidth(30), 0, 0, 0);
				for (int i = 0; i < ACTUAL_VIEW_SIZE; i++) {
					channelItems[i] = new ChannelItemView(ctx);
					channelItems[i].setGravity(Gravity.CENTER_VERTICAL);
					channelItems[i].setLayoutParams(param_item);
					ll_channel.addView(channelItems[i]);
				}
			}
			// Window choice, with half = 3 and 20 channels: index 0..3 shows 0..6 with row =
			// index; index 4..16 shows index-3..index+3 with the channel on row 3; index 17..19
			// shows 13..19 with row = 7+index-20, so index 18 lands on row 5.
			if (currentChannelIndex <= ACTUAL_VIEW_SIZE / 2) {
				ArrayList<ChannelItem> channelItemArray = new ArrayList<ChannelItem>(ITEM_VIEW_SIZE);
				for (int i = 0; i < ACTUAL_VIEW_SIZE; i++) {
					ChannelItem channelItem = channelItemList.get(i);
					setData(channelItem, channelItems[i]);
					channelItemArray.add(channelItem);
				}
				setContent(channelItemArray);
				currentChannelViewIndex = currentChannelIndex;
			} else if (currentChannelIndex > ACTUAL_VIEW_SIZE / 2
					&& currentChannelIndex < channelListSize
							- ACTUAL_VIEW_SIZE / 2) {
				ArrayList<ChannelItem> channelItemArray = new ArrayList<ChannelItem>(ITEM_VIEW_SIZE);
				int i = currentChannelIndex - ACTUAL_VIEW_SIZE / 2;
				for (int j = 0; j < ACTUAL_VIEW_SIZE; j++) {
					ChannelItem channelItem = channelItemList.get(i);
					setData(channelItem, channelItems[j]);
					channelItemArray.add(channelItem);
					i++;
				}
				setContent(channelItemArray);
				currentChannelViewIndex = ACTUAL_VIEW_SIZE / 2;
			} else {
				ArrayList<ChannelItem> channelItemArray = new ArrayList<ChannelItem>(ITEM_VIEW_SIZE);
				int i = channelListSize - ACTUAL_VIEW_SIZE;
				for (int j = 0; j < ACTUAL_VIEW_SIZE; j++) {
					ChannelItem channelItem = channelItemList.get(i);
					setData(channelItem, channelItems[j]);
					channelItemArray.add(channelItem);
					i++;
				}
				setContent(channelItemArray);
				currentChannelViewIndex = ACTUAL_VIEW_SIZE + currentChannelIndex
						- channelListSize;
			}
		}
		// Without focus every row loses its playing mark first; with focus each row gets focus
		// styling instead.
		for(int i=0;i<ACTUAL_VIEW_SIZE;i++){
			if(!isFocus){
				channelItems[i].setPlaying(false);
			}else{
				channelItems[i].focusEvent(true);
			}
		}
		
		// The playing mark is set only when the view has no focus and the category did not change;
		// any exception from indexing the row is logged rather than thrown.
		if (!isFocus && !isSortChange && channelItems.length > 0 && currentChannelViewIndex != -1) {
			try {
				channelItems[currentChannelViewIndex].setPlaying(true);
			} catch (Exception e) {
				LogUtil.e("ChannelListView-->setChannelItem-->" + e.toString());
			}
		}
		// Set once the rows hold channel data, before the background program text has arrived.
		isLoaded = true;
		Log.i("load", "setChannelItem channel isLoaded::" + isLoaded);
	}


	/**
	 * 获取当前内容
	 * 
	 * @param channelItem
	 * @param time
	 * @return
	 */
	private ProgramItem getCurrentContent(ChannelItem channelItem, long time) {
		// Reads only the first DateItem of the channel and returns null when no program matches.
		List<ProgramItem> programItems = ((DateItem) channelItem.getDateList().get(0))
				.getProgramItemList();
		int index = findCurrentPlayingProgramIndex(channelItem, time);
		if (index >= 0)
			return programItems.get(index);
		return null;
	}

	/**
	 * 寻找当前要播放的节目单中的节目的index
	 * 
	 * @param channel
	 *            频道
	 * @param timeMsec
	 *            当前时间
	 * @return
	 */
	private int findCurrentPlayingProgramIndex(ChannelItem channel, long timeMsec) {
		// Scans for the first program, from the second on, whose start is after timeMsec and
		// returns the one before it; starts 0,100,200 with time 150 give 1, time 250 gives the
		// last (2), and a time before every start gives 0. Null or empty lists give -1. The start
		// times are taken to be in ascending order.
		List<ProgramItem> programItems = ((DateItem) channel.getDateList().get(0))
				.getProgramItemList();
		if (programItems != null && programItems.size() > 0) {
			for (int i = 1; i < programItems.size(); i++) {
				long msec = programItems.get(i).getlStartTime();
				if (timeMsec < msec) {
					return i - 1;
				}
			}
			return programItems.size() - 1;
		} else {
			return -1;
		}
	}

	/**
	 * 切换至前一个频道
	 */
	public void setPreChannel() {
		LogUtil.i("setPreChannel--->currentChannelViewIndex-->"+currentChannelViewIndex);
		// Does nothing on the first channel.
		if (currentChannelIndex > 0) {
			-- currentChannelIndex;
			// Short list: only the highlight moves.
			if (channelListSize <= ACTUAL_VIEW_SIZE) {
				if (currentChannelViewIndex > 0) {
					setSelected(currentChannelViewIndex, false);
					--currentChannelViewIndex;
					setSelected(currentChannelViewIndex, true);
				}
			} else {
				// Long list, tested after the decrement: near the top only the highlight moves; in
				// the middle band every row is refilled so the new channel stays on row 3; near
				// the bottom only the highlight moves. With 20 channels, going up from 17 (row 4)
				// to 16 moves the highlight to row 3, and from 16 to 15 refills rows with 12..18
				// while row 3 stays selected.
				if (currentChannelIndex < ACTUAL_VIEW_SIZE / 2) {
					if (currentChannelViewIndex > 0) {
						setSelected(currentChannelViewIndex, false);
						--currentChannelViewIndex;
						setSelected(currentChannelViewIndex, true);
					}
				} else if (currentChannelIndex >= ACTUAL_VIEW_SIZE / 2
						&& currentChannelIndex < channelListSize
						- ACTUAL_VIEW_SIZE / 2 - 1) {
					ArrayList<ChannelItem> channelItemArray = new ArrayList<ChannelItem>(ITEM_VIEW_SIZE);
					int i = currentChannelIndex - ACTUAL_VIEW_SIZE / 2;
					for (int j = 0; j < ACTUAL_VIEW_SIZE; j++) {
						ChannelItem channelItem = channelItemList.get(i);
						setData(channelItem, channelItems[j]);
						channelItems[j].setSelected(false);
						channelItemArray.add(channelItem);
						i++;
					}
					setContent(channelItemArray);
					// currentChannelViewIndex is already 3 on this path, so only the selection is
					// redrawn.
					setSelected(ACTUAL_VIEW_SIZE / 2, true);
				} else {
					if (currentChannelViewIndex > 0) {
						setSelected(currentChannelViewIndex, false);
						--currentChannelViewIndex;
						setSelected(currentChannelViewIndex, true);
					}
				}
			}
		}
	}

	/**
	 * 切换至下一个频道
	 */
	public void setNextChannel() {
		LogUtil.i("setPreChannel--->currentChannelViewIndex-->"+currentChannelViewIndex);
		// Does nothing on the last channel.
		if (currentChannelIndex < channelListSize - 1) {
			++currentChannelIndex;
			if (channelListSize <= ACTUAL_VIEW_SIZE) {
				if (currentChannelViewIndex < ACTUAL_VIEW_SIZE - 1) {
					setSelected(currentChannelViewIndex, false);
					++currentChannelViewIndex;
					setSelected(currentChannelViewIndex, true);
				}
			} else {
				// Mirror of setPreChannel, tested after the increment: with 20 channels, moving
				// from 3 to 4 refills rows with 1..7 and keeps row 3, while moving from 16 to 17
				// only moves the highlight from row 3 to row 4.
				if (currentChannelIndex <= ACTUAL_VIEW_SIZE / 2) {
					if (currentChannelViewIndex < ACTUAL_VIEW_SIZE - 1) {
						setSelected(currentChannelViewIndex, false);
						++currentChannelViewIndex;
						setSelected(currentChannelViewIndex, true);
					}
				} else if (currentChannelIndex > ACTUAL_VIEW_SIZE / 2
						&& currentChannelIndex < channelListSize
								- ACTUAL_VIEW_SIZE / 2) {
					ArrayList<ChannelItem> channelItemArray = new ArrayList<ChannelItem>(ITEM_VIEW_SIZE);
					int i = currentChannelIndex - ACTUAL_VIEW_SIZE / 2;
					for (int j = 0; j < ACTUAL_VIEW_SIZE; j++) {
						ChannelItem channelItem = channelItemList.get(i);
						setData(channelItem, channelItems[j]);
						channelItems[j].setSelected(false);
						channelItemArray.add(channelItem);
						i++;
					}
					setContent(channelItemArray);
					setSelected(ACTUAL_VIEW_SIZE / 2, true);
				} else {
					if (currentChannelViewIndex < ACTUAL_VIEW_SIZE - 1) {
						setSelected(currentChannelViewIndex, false);
						++currentChannelViewIndex;
						setSelected(currentChannelViewIndex, true);
					}
				}
			}
		}
	}
	/**
	 * True only when the caller's position is 0 and the selection is on the first channel.
	 */
	public boolean isBegin(int size){
		return (size==0)&&(this.currentChannelIndex<=0);
	}
	/**
	 * True only when the caller's position is the last index and the selection is on the last
	 * channel.
	 */
	public boolean isEnd(int size){
		LogUtil.i("isEnd::"+(currentChannelIndex >= channelListSize)+",cur="+currentChannelIndex+",size="+channelListSize);
		return (size==channelListSize-1)&&(this.currentChannelIndex >= channelListSize-1);
	}

	/**
	 * 设置当前的播放状态
	 * 
	 * @param playState
	 *            播放状态
	 */
	public void setPlayState(int playState) {
		this.playState = playState;
	}

	/**
	 * 设置当前播放频道的id
	 * 
	 * @param playingChannelId
	 *            播放频道id
	 */
	public void setPlayingChannelId(String playingChannelId) {
		this.playingChannelId = playingChannelId;
	}
	

	/**
	 * Fills one row's data now and its program text through its own LazyAsyncTask.
	 */
	private void setContent1(ChannelItem channelItem,ChannelItemView view){
		view.setData(channelItem);
		LazyAsyncTask lat = new LazyAsyncTask(channelItem,view);
		lat.execute(new Integer[0]);
	}

	/**
	 * Sets only the row's own channel data; the program text comes from setContent.
	 */
	private void setData(ChannelItem channelItem,ChannelItemView view){
		view.setData(channelItem);
	}
	
	/**
	 * One task computes texts for the whole batch; results are applied by position, so the list
	 * must be in row order.
	 */
	private void setContent(List<ChannelItem> arrays){
		NewLazyAsyncTask lat = new NewLazyAsyncTask(arrays);
		lat.execute(new Integer[0]);
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_CHANNEL:
				List<String> contentStrs = (List<String>) msg.obj;
				LogUtil.i("ChannelListView--->ACTUAL_VIEW_SIZE::"+ACTUAL_VIEW_SIZE+",contentStrs::"+contentStrs.size());
				// Texts are applied only when there is at least one per row; extra entries are
				// ignored.
				if (contentStrs != null && contentStrs.size() >= ACTUAL_VIEW_SIZE) { 
					for (int i = 0; i < ACTUAL_VIEW_SIZE; i++) {
						channelItems[i].setContent(contentStrs.get(i));
					}
				}
				break;
			}
		}
	};
	
	@Override
	public void focusEvent(boolean isFocus) {
		// The title color tracks focus.
		if (isFocus) {
			txtTitle.setTextColor(getColor(R.color.dark_text));
		}  else {
			txtTitle.setTextColor(getColor(R.color.deep_text));
		}
		// The tracked row keeps its playing mark and only swaps its icon; the other rows take the
		// plain focus styling.
		for(int i = 0;i < ACTUAL_VIEW_SIZE;i++){
			if(!isBelongSelected(i)){
				channelItems[i].focusEvent(isFocus);
			} else {
				channelItems[i].changeIcon(isFocus);
				channelItems[i].setPlaying(true);
			}
		}
	}
	
	/**
	 * True for the row that currentChannelViewIndex points at.
	 */
	private boolean isBelongSelected(int index){
		boolean isSelected = false;
		
		if (currentChannelViewIndex == index){
			isSelected = true;
		}
		
		return isSelected;
	}
	
	@Override
	public void clearAllSelected() {
		// Resource 0 removes each row's background.
		if(channelItems != null){
			for (ChannelItemView view : channelItems) {
				view.setBackgroundResource(0);
			}
		}
	}
	class LazyAsyncTask extends AsyncTask<Integer, String, String> {
		private  ChannelItem channelItem;
		private ChannelItemView view;
		public LazyAsyncTask( ChannelItem channelItem,ChannelItemView view) {
			this.channelItem = channelItem;
			this.view = view;
		}

		@Override
		protected String doInBackground(Integer... params) {
			// Uses the outer fields timeMsec, playState and playingChannelId as they are when this
			// runs.
			ProgramItem curProgram = getCurrentContent(channelItem,timeMsec);
			// Default text when there is no matching program or its name is empty.
			String content = ctx.getResources().getString(R.string.none_program);
			// In the playback state, the channel now playing shows the replay label in place of the
			// current program name.
			if (playState == ViewConst.BACK_STATE&& playingChannelId.equals(channelItem.getChannelId())) {
				content = "节目回看";
			}else  {
				if (curProgram != null && !TextUtils.isEmpty(curProgram.getProgramName()) ) {
					content = curProgram.getProgramName();
				}
			}
			return content;
		}

		@Override
		protected void onPostExecute(String result) {
			// Result goes to the row given at construction.
			if (view != null) {
				view.setContent(result);
			}
			super.onPostExecute(result);
		}
	}

	class NewLazyAsyncTask extends AsyncTask<Integer, String, List<String>> {
		private List<ChannelItem> items;
		public NewLazyAsyncTask(List<ChannelItem> items) {
			this.items = items;
		}

		@Override
		protected List<String> doInBackground(Integer... params) {
			// Lowers this worker thread's priority so computing texts competes less with the UI
			// thread.
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND); 
			List<String> contents = new ArrayList<String>(ITEM_VIEW_SIZE);
			for(ChannelItem item:items){
				ProgramItem curProgram = getCurrentContent(item,timeMsec);
				String content = ctx.getResources().getString(R.string.none_program);
				// Same labelling rule as LazyAsyncTask, applied to each channel in the batch.
				if (playState == ViewConst.BACK_STATE&& playingChannelId.equals(item.getChannelId())) {
					content = "节目回看";
				} else  {
					if (curProgram != null && !TextUtils.isEmpty(curProgram.getProgramName()) ) {
						content = curProgram.getProgramName();
					}
				}
				contents.add(content);
			}
			return contents;
		}

		@Override
		protected void onPostExecute(List<String> results) {
			// If the row count grew after the task started, the result is dropped; if it shrank,
			// extra texts are ignored.
			if (results != null && results.size() >= ACTUAL_VIEW_SIZE) { 
				for (int i = 0; i < ACTUAL_VIEW_SIZE; i++) {
					channelItems[i].setContent(results.get(i));
				}
			}
			super.onPostExecute(results);
		}
	}
	/**
	 * Callback contract for filling a row view from a channel.
	 */
	public interface UpdateContent{
		public void updateContextInfo(ChannelItemView view,ChannelItem channelItem);
	}

	/**
	 * Logs every read.
	 */
	public boolean isLoaded() {
		android.util.Log.i("load","isLoaded() channel isLoaded::"+isLoaded);
		return isLoaded;
	}

	public void setLoaded(boolean isLoaded) {
		Log.i("load", "setLoaded channel isLoaded::"+isLoaded);
		this.isLoaded = isLoaded;
	}

	/**
	 * true shows the left arrow and shifts the title and list right; false shows the divider and
	 * right arrow with the list flush left.
	 */
	public void setDivde(boolean state){
		clearView();
		if (state) {
			leftView.setVisibility(View.VISIBLE);
			txtTitle.setPadding(changeWidth(80), changeWidth(10), 0, 0);
			llParams.setMargins(changeWidth(30), changeHeight(20), 0, changeHeight(10));
		} else {
			leftDivideView.setVisibility(View.VISIBLE);
			rightView.setVisibility(View.VISIBLE);
			txtTitle.setPadding(changeWidth(50), changeWidth(10), 0, 0);
			llParams.setMargins(0, changeHeight(20), 0, changeHeight(10));
		}
	}
	
	/**
	 * Hides all three images so setDivde shows only the set it picks.
	 */
	private void clearView() {
		leftDivideView.setVisibility(View.GONE);
		leftView.setVisibility(View.GONE);
		rightView.setVisibility(View.GONE);
	}
}
