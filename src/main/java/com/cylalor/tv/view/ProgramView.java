/*
 * Draws a vertical program-guide column for one channel: a title line, a list of up to seven
 * program rows, and a divider and arrow on each side. setData stores the program list and channel,
 * and setCurrentProgramIndex then renders them. It rebuilds the rows when their count must change,
 * or shows a "no program list" tip when there is nothing to show, and fills the rows from a window
 * of the list chosen around the current program. setPreProgram and setNextProgram step the
 * selection by one, moving the highlighted row or refilling the window. All of these share
 * currentProgramIndex (position in the list), currentProgramViewIndex (row on screen) and
 * ACTUAL_VIEW_SIZE.
 */
package com.cylalor.tv.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylalor.tv.R;
import com.cylalor.tv.common.utils.DateUtil;
import com.cylalor.tv.common.utils.LogUtil;
import com.cylalor.tv.model.channel.ChannelItem;
import com.cylalor.tv.model.channel.ProgramItem;
import com.cylalor.tv.view.base.BaseChannelRelativeLayout;
import com.cylalor.tv.view.base.DisplayManager;

import java.util.List;

/** 
 * 节目单导航条选项
 */
public class ProgramView extends BaseChannelRelativeLayout {
	private TextView txtTitle = null;
	private LinearLayout ll_program = null;
	/**
	 * Largest number of program rows shown at once; the window and centering arithmetic below use
	 * ITEM_VIEW_SIZE / 2 = 3 as the middle row.
	 */
	private static final int ITEM_VIEW_SIZE = 7;
	/**
	 * Number of rows currently in ll_program; it is -1 while the empty-list tip replaces the rows,
	 * so loops over rows then run zero times.
	 */
	private int ACTUAL_VIEW_SIZE = ITEM_VIEW_SIZE;
	private int screenHeight;

	private LayoutParams llParams;
	private ProgramItemView[] programItems = null;
	private List<ProgramItem> programItemList = null;

	/**
	 * Index of the current program in programItemList, while currentProgramViewIndex is the row in
	 * programItems that shows it.
	 */
	public int currentProgramIndex = 0;
	public int currentProgramViewIndex = 0;

	/**
	 * Reference time in milliseconds that program start and stop times are compared against to
	 * label rows as played, playing or upcoming.
	 */
	private long timeMsec = 0;
	private int programListSize = 0;
	private ChannelItem curChannelItem = null;
	/**
	 * Channel, program index and play time stored by setTempProgramIndex and read only by
	 * isPlayingProgram.
	 */
	private ChannelItem tempChannelItem = null;
	private int tempProgramIndex = 0;

	private int ItemHeight = 0;
	private int width = 0;
	private volatile boolean isLoaded = false;
	private long playTime = 0;

	private ImageView right_arrow_view = null;
	private ImageView left_arrow_view = null;
	private ImageView right_divide_view = null;
	private ImageView left_divide_view = null;

	public ProgramView(Context context) {
		super(context);
		init(context);
	}

	@Override
	protected void init(Context context) {
		setFocusable(true);
		setFocusableInTouchMode(true);
		// The column takes half the screen width; the program list later uses 3/7 of that.
		width = DisplayManager.GetInstance().getScreenWidth() * 1 / 2;
		screenHeight = DisplayManager.GetInstance().getScreenHeight();

		initLeft(context);
		initTitle(context, this);
		initProgram(context, this);
		initRight(context);

	}

	private void initLeft(Context context) {
		// 分割线
		left_divide_view = new ImageView(context);
		left_divide_view.setBackgroundResource(R.drawable.cs_right_divide);
		left_divide_view.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams div_params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		left_divide_view.setLayoutParams(div_params);
		addView(left_divide_view);

		left_arrow_view = new ImageView(context);
		left_arrow_view.setBackgroundResource(R.drawable.cs_left_arrow);
		left_arrow_view.setVisibility(View.GONE);
		RelativeLayout.LayoutParams arrow_params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Arrows sit just below the vertical middle of the screen: half the screen height plus 10
		// scaled units.
		arrow_params.setMargins(changeWidth(20), screenHeight / 2 + changeHeight(10), 0, 0);
		left_arrow_view.setLayoutParams(arrow_params);
		addView(left_arrow_view);
	}

	private void initRight(Context context) {
		// 分割线
		right_divide_view = new ImageView(context);
		right_divide_view.setBackgroundResource(R.drawable.cs_left_divide);
		right_divide_view.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams div_params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		div_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		right_divide_view.setLayoutParams(div_params);
		addView(right_divide_view);

		right_arrow_view = new ImageView(context);
		right_arrow_view.setBackgroundResource(R.drawable.cs_right_arrow);
		right_arrow_view.setVisibility(View.GONE);
		RelativeLayout.LayoutParams arrow_params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Positions the right arrow next to the program list by its id, so ll_program must carry
		// R.id.programll.
		arrow_params.addRule(RelativeLayout.RIGHT_OF, R.id.programll);
		arrow_params.setMargins(0, screenHeight / 2 + changeHeight(10), 0, 0);
		right_arrow_view.setLayoutParams(arrow_params);
		addView(right_arrow_view);
	}

	// 频道名称
	private void initTitle(Context context, ViewGroup parent) {
		// 名称
		txtTitle = new TextView(context);
		// The id lets the program list be placed BELOW this title.
		txtTitle.setId(R.id.program_text);
		txtTitle.setGravity(Gravity.CENTER_VERTICAL);
		txtTitle.setTextSize(changeTextSize(34));
		txtTitle.setTextColor(getColor(R.color.white));
		RelativeLayout.LayoutParams txtParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				changeHeight(60));
		txtTitle.setPadding(changeWidth(50), changeHeight(10), 0, 0);
		txtTitle.setLayoutParams(txtParams);
		parent.addView(txtTitle);
	}

	// 节目
	private void initProgram(Context context, ViewGroup parent) {
		ll_program = new LinearLayout(context);
		ll_program.setId(R.id.programll);
		// Fixed row height used only when a short list is shown, so fewer than seven rows keep the
		// same spacing instead of stretching. It is the screen height minus 120 scaled units,
		// divided by seven.
		ItemHeight = (screenHeight - changeHeight(120)) / ITEM_VIEW_SIZE;
		// For example, a 1920-pixel-wide screen gives width 960, and 960 * 3 / 7 = 411 in integer
		// math, plus 40 scaled units.
		llParams = new RelativeLayout.LayoutParams(width * 3 / 7 + changeWidth(40), LayoutParams.FILL_PARENT);
		llParams.setMargins(0, changeHeight(20), 0, changeHeight(20));
		llParams.addRule(RelativeLayout.BELOW, R.id.program_text);
		ll_program.setLayoutParams(llParams);
		ll_program.setOrientation(LinearLayout.VERTICAL);

		programItems = new ProgramItemView[ITEM_VIEW_SIZE];
		ll_program.setPadding(0, 0, changeWidth(10), 0);

		// Height 0 with weight 1 makes the seven initial rows share the list height equally.
		LinearLayout.LayoutParams param_item = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
		param_item.setMargins(changeWidth(35), 0, 0, 0);

		for (int i = 0; i < ITEM_VIEW_SIZE; i++) {
			programItems[i] = new ProgramItemView(context);
			programItems[i].setLayoutParams(param_item);
			programItems[i].setGravity(Gravity.CENTER_VERTICAL);
			ll_program.addView(programItems[i]);
		}

		parent.addView(ll_program);
	}

	/**
	 * Marks one row as selected and starts or stops its marquee. index is a row index, not a
	 * program index, and must be below the current row count.
	 */
	public void setSelected(int index, boolean isFocus) {
		programItems[index].setSelected(isFocus);
		programItems[index].setMarquee(isFocus);
	}

	/**
	 * Only stores the data; nothing is drawn until setCurrentProgramIndex is called.
	 */
	public void setData(List<ProgramItem> data, ChannelItem channelItem) {
		programItemList = data;
		curChannelItem = channelItem;
	}

	public void setCurrentProgramIndex(int index, long timeMsec, boolean isTitleChange, String title) {
		setCurrentProgramIndex(index, timeMsec, isTitleChange, title, false);
	}

	public void setCurrentProgramIndex(int index, long timeMsec, boolean isTitleChange, String title,
			boolean isFocus) {
		currentProgramIndex = index;
		txtTitle.setText(title);

		// An empty or null list, or index -1, replaces every row with a single tip text. Setting
		// ACTUAL_VIEW_SIZE to -1 forces setProgramItem to rebuild the rows the next time data
		// arrives.
		if (programItemList == null || programItemList.size() == 0 || index == -1) {
			ACTUAL_VIEW_SIZE = -1;
			ll_program.removeAllViews();
			TextView txtTip = new TextView(ctx);
			LinearLayout.LayoutParams param_item = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, 1);
			param_item.setMargins(changeWidth(30), 0, 0, 0);
			txtTip.setText("暂无节目单");
			txtTip.setTextColor(getColor(R.color.light_white));
			txtTip.setTextSize(changeTextSize(40));
			txtTip.setLayoutParams(param_item);
			txtTip.setGravity(Gravity.CENTER_VERTICAL);
			ll_program.addView(txtTip);
			isLoaded = true;
		} else {
			programListSize = programItemList.size();
			// Before re-rendering, the previously focused row loses focus. The row index is
			// clamped first, because the row count may have shrunk since it was set.
			if (currentProgramIndex != -1) {
				if (currentProgramViewIndex >= ACTUAL_VIEW_SIZE) {
					currentProgramViewIndex = ACTUAL_VIEW_SIZE / 2;
				}
				programItems[currentProgramViewIndex].focusEvent(false);
			}
			// Reset here; setProgramItem recomputes the row that shows currentProgramIndex.
			currentProgramViewIndex = 0;

			this.timeMsec = timeMsec;
			setProgramItem(isTitleChange, isFocus);
		}
	}

	private void setProgramItem(boolean isTitleChange, boolean isFocus) {
		// Lists of seven or fewer show every program, so a row index equals the program index.
		// Rows are rebuilt with the fixed ItemHeight when the list is shorter than seven or the
		// current rows are fewer than seven.
		if (programListSize <= ITEM_VIEW_SIZE) {
			if (programListSize < ITEM_VIEW_SIZE || ACTUAL_VIEW_SIZE < ITEM_VIEW_SIZE) {
				ACTUAL_VIEW_SIZE = programListSize;
				ll_program.removeAllViews();
				programItems = new ProgramItemView[ACTUAL_VIEW_SIZE];

				LinearLayout.LayoutParams param_item = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						ItemHeight);
				param_item.setMargins(changeWidth(30), 0, 0, 0);
				for (int i = 0; i < ACTUAL_VIEW_SIZE; i++) {
					programItems[i] = new ProgramItemView(ctx);
					programItems[i].setGravity(Gravity.CENTER_VERTICAL);
					programItems[i].setLayoutParams(param_item);
					ll_program.addView(programItems[i]);
				}
			}
			for (int i = 0; i < ACTUAL_VIEW_SIZE; i++) {
				ProgramItem programItem = programItemList.get(i);
				setProgramView(programItem, programItems[i]);
			}
			currentProgramViewIndex = currentProgramIndex;
		} else {
			// Longer lists always use seven weighted rows; they are rebuilt only if fewer rows
			// exist now.
			if (ACTUAL_VIEW_SIZE < ITEM_VIEW_SIZE) {
				ACTUAL_VIEW_SIZE = ITEM_VIEW_SIZE;
				ll_program.removeAllViews();
				programItems = new ProgramItemView[ACTUAL_VIEW_SIZE];

				LinearLayout.LayoutParams param_item = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
				param_item.setMargins(changeWidth(30), 0, 0, 0);
				for (int i = 0; i < ACTUAL_VIEW_SIZE; i++) {
					programItems[i] = new ProgramItemView(ctx);
					programItems[i].setGravity(Gravity.CENTER_VERTICAL);
					programItems[i].setLayoutParams(param_item);
					ll_program.addView(programItems[i]);
				}
			}
			// The window is chosen around the current program. With 20 programs: index 2 shows
			// programs 0..6 on row 2; index 10 shows 7..13 on row 3; index 18 shows 13..19 on row
			// 7 + 18 - 20 = 5.
			if (currentProgramIndex <= ACTUAL_VIEW_SIZE / 2) {
				for (int i = 0; i < ACTUAL_VIEW_SIZE; i++) {
					ProgramItem programItem = programItemList.get(i);
					setProgramView(programItem, programItems[i]);
				}
				currentProgramViewIndex = currentProgramIndex;
			} else if ((currentProgramIndex > ACTUAL_VIEW_SIZE / 2)
					&& (currentProgramIndex < programListSize - ACTUAL_VIEW_SIZE / 2)) {
				int i = currentProgramIndex - ACTUAL_VIEW_SIZE / 2;
				for (int j = 0; j < ACTUAL_VIEW_SIZE; j++) {
					ProgramItem programItem = programItemList.get(i);
					setProgramView(programItem, programItems[j]);
					i++;
				}
				currentProgramViewIndex = ACTUAL_VIEW_SIZE / 2;
			} else {
				int i = programListSize - ACTUAL_VIEW_SIZE;
				for (int j = 0; j < ACTUAL_VIEW_SIZE; j++) {
					ProgramItem programItem = programItemList.get(i);
					setProgramView(programItem, programItems[j]);
					i++;
				}
				currentProgramViewIndex = ACTUAL_VIEW_SIZE + currentProgramIndex - programListSize;
			}
		}
		// With focus every row takes the focused look; without it every row's playing mark is
		// cleared. A title change then marks only the current row as playing.
		for (int i = 0; i < ACTUAL_VIEW_SIZE; i++) {
			if (isFocus) {
				programItems[i].focusEvent(isFocus);
			} else {
				programItems[i].setPlaying(false);
			}
		}
		if (isTitleChange) {
			if (currentProgramViewIndex >= ACTUAL_VIEW_SIZE) {
				currentProgramViewIndex = ACTUAL_VIEW_SIZE / 2;
			}
			programItems[currentProgramViewIndex].setPlaying(true);
		}
		isLoaded = true;
	}

	public void setPreProgram() {
		LogUtil.i("setPreProgram--->currentProgramViewIndex-->" + currentProgramViewIndex);
		LogUtil.i("setPreProgram--->currentProgramIndex-->" + currentProgramIndex);
		// Nothing happens at the first program. Otherwise the highlight moves up a row, except in
		// the middle band, where the window is refilled around the new index and the middle row
		// stays selected.
		if (currentProgramIndex > 0) {
			currentProgramIndex--;
			if (programListSize <= ACTUAL_VIEW_SIZE) {
				if (currentProgramViewIndex > 0) {
					setSelected(currentProgramViewIndex, false);
					currentProgramViewIndex--;
					setSelected(currentProgramViewIndex, true);
				}
			} else if (currentProgramIndex < ACTUAL_VIEW_SIZE / 2) {
				if (currentProgramViewIndex > 0) {
					setSelected(currentProgramViewIndex, false);
					currentProgramViewIndex--;
					setSelected(currentProgramViewIndex, true);
				}
			} else if ((currentProgramIndex >= ACTUAL_VIEW_SIZE / 2)
					&& (currentProgramIndex < programListSize - ACTUAL_VIEW_SIZE / 2 - 1)) {
				// currentProgramViewIndex is not changed here, because on entering this band it
				// already equals the middle row, as traced above.
				int i = currentProgramIndex - ACTUAL_VIEW_SIZE / 2;
				for (int j = 0; j < ACTUAL_VIEW_SIZE; j++) {
					ProgramItem programItem = programItemList.get(i);
					setProgramView(programItem, programItems[j], true);
					i++;
				}
				setSelected(ACTUAL_VIEW_SIZE / 2, true);
			} else {
				if (currentProgramViewIndex > 0) {
					setSelected(currentProgramViewIndex, false);
					currentProgramViewIndex--;
					setSelected(currentProgramViewIndex, true);
				}
			}

		}
	}

	public void setNextProgram() {
		LogUtil.i("setNextProgram--->currentProgramViewIndex-->" + currentProgramViewIndex);
		LogUtil.i("setNextProgram--->currentProgramIndex-->" + currentProgramIndex);
		// Mirror of setPreProgram. With 20 programs, moving from 2 to 3 moves the highlight to row
		// 3, moving from 3 to 4 refills the window as 1..7 with row 3 selected, and moving from 16
		// to 17 moves the highlight to row 4.
		if (currentProgramIndex < (programListSize - 1)) {
			currentProgramIndex++;
			if (programListSize <= ACTUAL_VIEW_SIZE) {
				if (currentProgramViewIndex < ACTUAL_VIEW_SIZE - 1) {
					setSelected(currentProgramViewIndex, false);
					currentProgramViewIndex++;
					setSelected(currentProgramViewIndex, true);
				}
			} else if (currentProgramIndex <= ACTUAL_VIEW_SIZE / 2) {
				if (currentProgramViewIndex < ACTUAL_VIEW_SIZE - 1) {
					setSelected(currentProgramViewIndex, false);
					currentProgramViewIndex++;
					setSelected(currentProgramViewIndex, true);
				}
			} else if ((currentProgramIndex > ACTUAL_VIEW_SIZE / 2)
					&& (currentProgramIndex < programListSize - ACTUAL_VIEW_SIZE / 2)) {
				int i = currentProgramIndex - ACTUAL_VIEW_SIZE / 2;
				for (int j = 0; j < ACTUAL_VIEW_SIZE; j++) {
					ProgramItem programItem = programItemList.get(i);
					setProgramView(programItem, programItems[j], true);
					i++;
				}
				setSelected(ACTUAL_VIEW_SIZE / 2, true);
			} else {
				if (currentProgramViewIndex < ACTUAL_VIEW_SIZE - 1) {
					setSelected(currentProgramViewIndex, false);
					currentProgramViewIndex++;
					setSelected(currentProgramViewIndex, true);
				}
			}
		}
	}

	// 更新节目item
	private void setProgramView(ProgramItem programItem, ProgramItemView view, boolean isFocus) {
		String content = programItem.getProgramName();
		// An empty program name falls back to the none_program string resource.
		if (TextUtils.isEmpty(content)) {
			content = ctx.getResources().getString(R.string.none_program);
		}

		long startTime = programItem.getlStartTime();
		long endTime = programItem.getlStopTime();
		String date = "";
		boolean state = false;
		// A program whose start is before timeMsec shows its start time and is flagged playing if
		// timeMsec falls inside (start, stop]. A program that has not started shows a countdown
		// tip instead.
		boolean isShow = isPlayed(startTime, timeMsec);
		if (isShow) {
			date = getTime(startTime);
			state = isPlaying(startTime, endTime, timeMsec);
		} else {
			date = getTimeTip(startTime, timeMsec, endTime);
		}
		// Catch-up support is on only when the channel's back-enable code is exactly "1"; null or
		// any other value leaves it off.
		String backCode = curChannelItem.getBackEnable();
		boolean isSupport = false;
		if ("1".equals(backCode)) {
			isSupport = true;
		}

		view.setData(content, date, isShow, state, isSupport, programItem);
		// Refills done while navigating (isFocus true) only clear each row's selection, so the
		// caller can select one row afterward. Other refills reset the row to the unfocused look.
		if (!isFocus) {
			view.focusEvent(false);
		} else {
			view.setSelected(false);
		}
		
	}

	private void setProgramView(ProgramItem programItem, ProgramItemView view) {
		setProgramView(programItem, view, false);
	}

	// 格式化时间点
	private String getTime(long msec) {
		return DateUtil.msec2String(msec, "kk:mm");
	}

	// 格式化时间差
	private String getTimeTip(long startTime, long msec, long endTime) {
		// Whole minutes until the start, truncated toward zero: 30.5 minutes gives 30, shown as
		// "30分钟后". Five minutes or less shows "即将播放", and 60 minutes or more shows the clock time.
		int sub = (int) ((startTime - msec) / (1 * 60 * 1000));
		String tip = "";
		if (sub <= 5) {
			tip = "即将播放";
		} else if (sub < 60) {
			tip = sub + "分钟后";
		} else {
			tip = getTime(startTime);
		}
		return tip;
	}

	private boolean isPlaying(long stime, long etime, long timeMsec) {
		boolean state = false;
		// The start is exclusive and the stop inclusive, so at exactly the stop time a program
		// still counts as playing.
		if (stime < timeMsec && etime >= timeMsec) {
			state = true;
		}
		return state;
	}

	private boolean isPlayed(long msec, long timeMsec) {
		boolean isPlayed = false;
		if (msec < timeMsec) {
			isPlayed = true;
		}
		return isPlayed;
	}

	@Override
	public void focusEvent(boolean isFocus) {
		if (isFocus) {
			txtTitle.setTextColor(getColor(R.color.dark_text));
		} else {
			txtTitle.setTextColor(getColor(R.color.deep_text));
		}
		// Every row except the current one follows the column's focus state. The current row
		// instead switches its icon and keeps its playing mark.
		for (int i = 0; i < ACTUAL_VIEW_SIZE; i++) {
			if (!isBelongSelected(i)) {
				programItems[i].focusEvent(isFocus);
			} else {
				programItems[i].changeIcon(isFocus);
				programItems[i].setPlaying(true);
			}
		}
	}

	public void setTempProgramIndex(ChannelItem tempChannelItem, int tempProgramIndex, long playTime) {
		this.tempChannelItem = tempChannelItem;
		this.tempProgramIndex = tempProgramIndex;
		this.playTime = playTime;
	}

	private boolean isPlayingProgram(ProgramItemView view) {
		boolean isPlaying = false;
		// True only when both channels have the same id and the row's program starts after
		// playTime by at most one day (86,400,000 ms). The row's program must also be the very
		// same object as the list entry at tempProgramIndex. Any exception is logged and yields
		// false.
		if (curChannelItem != null && tempChannelItem != null) {
			if (curChannelItem.getChannelId().equals(tempChannelItem.getChannelId())) {
				try {
					ProgramItem cItem = view.getProgramItem();
					LogUtil.i("ProgramView--->isPlayingProgram--->startTime::" + cItem.getlStartTime() + ",playTime::"
							+ playTime);
					long subTime = cItem.getlStartTime() - playTime;
					if (cItem != null && (subTime > 0 && subTime <= 1 * 24 * 60 * 60 * 1000)) {
						ProgramItem pItem = programItemList.get(tempProgramIndex);
						if (cItem == pItem) {
							isPlaying = true;
						}
					}
				} catch (Exception e) {
					LogUtil.e("ProgramView-->isPlayingProgram-->" + e.toString());
				}
			}
		}
		return isPlaying;
	}

	public void setLoaded(boolean isLoaded) {
		this.isLoaded = isLoaded;
	}

	public boolean isLoaded() {
		return isLoaded;
	}

	/**
	 * True only when the given position is 0 and the current program is at or before the first
	 * entry.
	 */
	public boolean isBegin(int size) {
		return (size == 0) && (currentProgramIndex <= 0);
	}

	/**
	 * True only when the given position is the last list index and the current program is at or
	 * past the last entry.
	 */
	public boolean isEnd(int size) {
		return (size == (programListSize - 1)) && (currentProgramIndex >= (programListSize - 1));
	}

	private boolean isBelongSelected(int index) {
		boolean isSelected = false;
		if (currentProgramViewIndex == index ) {
			isSelected = true;
		}
		return isSelected;
	}

	@Override
	public void clearAllSelected() {
		if (programItems != null) {
			for (ProgramItemView view : programItems) {
				// A resource id of 0 removes each row's background.
				view.setBackgroundResource(0);
			}
		}
	}

	public void setDivde(boolean state) {
		// All four side views are hidden first, so exactly one divider and one arrow end up
		// visible. Title padding and list margin shift right when the left arrow is shown.
		clearView();
		if (state) {
			right_divide_view.setVisibility(View.VISIBLE);
			left_arrow_view.setVisibility(View.VISIBLE);
			txtTitle.setPadding(changeWidth(80), changeWidth(10), 0, 0);
			llParams.setMargins(changeWidth(30), changeHeight(20), 0, changeHeight(10));
		} else {
			left_divide_view.setVisibility(View.VISIBLE);
			right_arrow_view.setVisibility(View.VISIBLE);
			txtTitle.setPadding(changeWidth(50), changeWidth(10), 0, 0);
			llParams.setMargins(0, changeHeight(20), 0, changeHeight(10));
		}
	}

	private void clearView() {
		left_divide_view.setVisibility(View.GONE);
		left_arrow_view.setVisibility(View.GONE);
		right_divide_view.setVisibility(View.GONE);
		right_arrow_view.setVisibility(View.GONE);
	}
}
