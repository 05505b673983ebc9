/*
 * Builds a full-screen two-pane settings menu for the player: a left column of three parent
 * entries, and a right pane with a title and two sub-entries, each followed by an icon. Focusing a
 * parent entry rewrites the right pane and stores its position in parentIndex. Clicking a
 * sub-entry then acts on parentIndex: it switches the stream resource, persists the aspect ratio,
 * toggles the autostart flag or opens a fault-detection popup. Every focus change restarts the
 * inherited display timer, whose timeOut hides the menu. toggle needs setInitFinish(true) and a
 * live player, and show needs setVersion called first.
 */
package com.cylalor.tv.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylalor.tv.R;
import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.utils.LocalManager;
import com.cylalor.tv.common.utils.LogUtil;
import com.cylalor.tv.model.channel.ResourceManager;
import com.cylalor.tv.report.PageActionReport;
import com.cylalor.tv.report.PageActionReport.Action;
import com.cylalor.tv.report.PageActionReport.FocusType;
import com.cylalor.tv.report.PageActionReport.ModuleType;
import com.cylalor.tv.report.PageActionReport.PageType;
import com.cylalor.tv.view.base.DisplayManager;
import com.cylalor.tv.view.base.TimerRelativeLayout;
import com.cylalor.tv.view.base.ViewConst;

public class TVMenuView extends TimerRelativeLayout{
	
/**
 * The length of this array sizes mParentTextViews and the colour loops, but the focus listener
 * handles only ids 2 to 4 and onClick only parentIndex 0 to 2, so adding an entry needs matching
 * cases there.
 */
private String[] items_str = { "播放模式", "画面比例", "其他设置" };
	
	private RelativeLayout mParentLayout;
	/**
	 * Each entry gets id position + 2, so the three entries have ids 2, 3 and 4.
	 */
	private TextView[] mParentTextViews = new TextView[items_str.length];
	private int  mParentTextViewMargin; //一级菜单项的左边距
	
	/**
	 * Slot 0 is the right pane's title; slots 1 and 2 are the focusable sub-entries with ids
	 * 0x1002 and 0x1003.
	 */
	private TextView[] mSubTextViews = new TextView[3];
	/**
	 * Only slots 1 and 2 are ever created; slot 0 stays null, which is why every icon loop starts
	 * at 1.
	 */
	private ImageView[] mSubImgViews = new ImageView[3];
	private RelativeLayout mSubLayout;
	
	/**
	 * Slot 0 stays null; slots 1 and 2 each hold a sub-entry TextView and its icon in one
	 * horizontal row.
	 */
	private LinearLayout[] mSubItemLayout;
		
	private Context mContext = null;

	/**
	 * Set only through setInitFinish; until it is true, focus changes only restart the timer and
	 * toggle ignores the menu key.
	 */
	private boolean isFinishInit = false;// 判断是否初始化完毕，初始化完毕后才可以光标移动

	/**
	 * Also picks the branch onClick runs, and the id that sub-entries move to on the left key, via
	 * setSubTextViewFocu.
	 */
	private int parentIndex = 0; // 记录当前选中的一级菜单项

	private int itemHeight = 0;// menu每条item的高度
	/**
	 * Holds "1" for the original ratio and "0" for fill screen; any other value makes neither
	 * click branch change it and is drawn as fill screen.
	 */
	private String useRatio_4_3 = null;// 记录当前视频的画面比例,1 原始比例
	private Activity mActivity = null;

	/**
	 * Assigned only by the Activity constructor, as is mActivity; the other constructors leave
	 * both null, while toggle, timeOut, onClick and the detect popup all use them.
	 */
	private PlayerView mPlayerView = null;

	// 自检窗口
	private PopupWindow mDetectViewPopuWindow = null;
	private DetectView mDetectView = null;
	private String mVersion = null;

	/**
	 * One instance of each listener is shared by every entry, which works because both branch on
	 * the source view's id and on parentIndex.
	 */
	private MyClickListener myClickListener = null;
	private MyFocusChangeListener myFocusChangeListener = null;
	
	/**
	 * Light is the active-pane text colour and deep the inactive one; both must exist before
	 * initParentView and initSubView apply them.
	 */
	private ColorStateList csl_light = null;
	private ColorStateList csl_deep  = null;
	
	private ImageView parentTitleBackImage;
	private ImageView subTitleBackImage;
	private TextView parentTitle_tv;
	private TextView version_tv = null;
	
	/**
	 * Design-size widths that are scaled through changeWidth before use: the parent column is 260
	 * wide with 200-wide entries, and the sub pane is 300.
	 */
	private int mParentLayoutWidth = 260,
				mParentTextViewWidth = 200,
				mSubLayoutWidth = 300;
	
	public TVMenuView(Activity activity, PlayerView playerView) {
		super(activity);
		init(getContext());
		// Assigned after init, which reads neither this field nor mPlayerView.
		mActivity = activity;
		mPlayerView = playerView;
	}

	/**
	 * Layout-inflation constructors; they build the same views but set no Activity or PlayerView.
	 */
	public TVMenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public TVMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public TVMenuView(Context context) {
		super(context);
		init(context);
	}
	
	/**
	 * Order matters: the colour lists and listeners are created before the panes that use them.
	 * The parent pane is added first so the sub pane's RIGHT_OF rule on id 0x1101 finds it.
	 */
	private void init(Context context){
		useRatio_4_3 = ResourceManager.GetInstance().getResourceScale();
 
		setFocusable(true);
		setFocusableInTouchMode(true);
		setClickable(true);
		
		mContext = context;
		
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT));
		
		Point outSize = new Point();
		
		WindowManager manager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		final Display display = manager.getDefaultDisplay();
		display.getSize(outSize);
			
		LogUtil.i("TVMenuView--->init--->outSize.y::" + outSize.y);
		// Each menu row is a fixed fraction of the screen height; a display 1080 pixels tall gives
		// 1080 / 7.5 = 144 pixels per row.
		itemHeight = (int) (outSize.y / 7.5);

		csl_light = mContext.getResources().getColorStateList(R.drawable.cs_menu_focus_textview_text_selector);
		csl_deep = mContext.getResources().getColorStateList(R.drawable.cs_menu_nofocus_textview_text_selector);
		
		myClickListener = new MyClickListener();
		myFocusChangeListener = new MyFocusChangeListener();

		// Three slots to match the mSubTextViews indices, though only 1 and 2 are filled.
		mSubItemLayout = new LinearLayout[3];

		addView(initParentView(context));
		addView(initSubView(context));
		setBackgroundResource(R.drawable.cs_channel_left_bg);
	}
	
	//一级菜单
	private View initParentView(Context context) {

		// Fully transparent, so the menu's own background shows through the column.
		mParentLayout = new RelativeLayout(context);
		mParentLayout.setBackgroundColor(Color
				.parseColor("#00000000"));
		LayoutParams mParentLayoutParams = new LayoutParams(changeWidth(mParentLayoutWidth),
				LayoutParams.MATCH_PARENT);	
		mParentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mParentLayout.setLayoutParams(mParentLayoutParams);
		// The sub pane anchors itself to this id with RIGHT_OF.
		mParentLayout.setId(0x1101);

		ImageView line_imgview = new ImageView(context);
		LayoutParams line_imgview_params = new LayoutParams(
				changeWidth(20), LayoutParams.MATCH_PARENT);
		line_imgview_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		line_imgview.setLayoutParams(line_imgview_params);
		line_imgview.setBackgroundResource(R.drawable.cs_right_divide);
		line_imgview.setId(0x1103);
		// Kept so the entry margin below can subtract the divider's scaled width.
		final int line_imgview_width = changeWidth(20);
		mParentLayout.addView(line_imgview);
		
		parentTitleBackImage = new ImageView(context);
		parentTitleBackImage.setBackgroundResource(R.drawable.cs_menu_parent_title_bg_light);
		LayoutParams parentTitleBackImageParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		parentTitleBackImageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		parentTitleBackImageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		parentTitleBackImageParams.addRule(RelativeLayout.LEFT_OF, line_imgview.getId());
		parentTitleBackImage.setLayoutParams(parentTitleBackImageParams);
		mParentLayout.addView(parentTitleBackImage);
		
		parentTitle_tv = new TextView(context);
		parentTitle_tv.setText("菜单");
		parentTitle_tv.setTextSize(changeTextSize(35));
		parentTitle_tv.setTextColor(csl_light);
		parentTitle_tv.setGravity(Gravity.LEFT);
		
		LayoutParams parentTitle_tvParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		parentTitle_tvParams.setMargins(changeWidth(30), changeHeight(-15), 0, 0);
		parentTitle_tv.setLayoutParams(parentTitle_tvParams);
		parentTitle_tv.setBackgroundResource(R.drawable.cs_channel_focus_off);
		// Id 1 is the anchor that the first entry's BELOW rule points at.
		parentTitle_tv.setId(1);
		
		version_tv = new TextView(context);
		// Placeholder text until show replaces it with the trimmed version.
		version_tv.setText("版本号：加载中");
		version_tv.setTextSize(changeTextSize(30));
		version_tv.setTextColor(getResources().getColor(R.color.dark_text));
		version_tv.setGravity(Gravity.CENTER_VERTICAL);
		version_tv.setBackgroundResource(R.drawable.cs_channel_focus_off);
		
		LayoutParams version_tvParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		version_tvParams.setMargins(changeWidth(20), 0, 0, 0);
		version_tvParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		version_tv.setLayoutParams(version_tvParams);
		
		mParentLayout.addView(parentTitle_tv);
		mParentLayout.addView(version_tv);
		
		final int size = items_str.length;
		
		// Centres each entry in the column space left of the divider; if changeWidth returned its
		// argument unchanged, this would be (60 − 20) / 2 = 20 pixels.
		mParentTextViewMargin = (changeWidth(mParentLayoutWidth-mParentTextViewWidth) - line_imgview_width) / 2;
		
		Log.d("--------------","mParentTextViewMargin"+mParentTextViewMargin);
		
		for (int i = 0; i < size; i++) {

			mParentTextViews[i] = new TextView(context);
			mParentTextViews[i].setText(items_str[i]);
			mParentTextViews[i].setTextSize(changeTextSize(40));
			mParentTextViews[i].setTextColor(csl_light);
			mParentTextViews[i].setGravity(Gravity.CENTER);
			LayoutParams params = new LayoutParams(changeWidth(mParentTextViewWidth),
					itemHeight);
			// Chains the entries vertically: entry 0 sits below the title (id 1), entry 1 below
			// entry 0 (id 2), and entry 2 below entry 1 (id 3).
			params.addRule(RelativeLayout.BELOW, i+1);
			params.setMargins(mParentTextViewMargin, 0, 0, 0);
			mParentTextViews[i].setLayoutParams(params);
			mParentTextViews[i]
					.setBackgroundResource(R.drawable.cs_menu_textview_bg_selector);
			
			mParentLayout.addView(mParentTextViews[i]);
			
			mParentTextViews[i].setFocusable(true);
			// The focus listener switches on ids 2, 3 and 4, and setSubTextViewFocu targets
			// parentIndex + 2, so this formula must stay in step with both.
			mParentTextViews[i].setId(i+2);
			mParentTextViews[i].setFocusableInTouchMode(true);
			mParentTextViews[i].setOnFocusChangeListener(myFocusChangeListener);
			
			if(i==0)
			{
				mParentTextViews[i].setNextFocusRightId(0x0102);
			}else{
				// The right key from entries 1 and 2 moves to the first sub-entry, id 0x1002.
				mParentTextViews[i].setNextFocusRightId(0x1002);
			}
			
		}

		// The listener is already attached but isFinishInit is still false, so this focus only
		// restarts the timer and the sub pane stays empty until a later focus change.
		mParentTextViews[0].requestFocus();
		mParentTextViews[0].requestFocusFromTouch();

		return mParentLayout;
	}
	
	//二级菜单
	private View initSubView(Context context)
	{
		mSubLayout = new RelativeLayout(context);
		
		LayoutParams mSubLayoutParams = new LayoutParams(changeWidth(mSubLayoutWidth),LayoutParams.MATCH_PARENT);
		mSubLayout.setId(0x1102);
		mSubLayoutParams.addRule(RelativeLayout.RIGHT_OF, 0x1101);
		// The negative margin pulls the sub pane left, over the parent pane's 20-wide divider.
		mSubLayoutParams.setMargins(changeWidth(-20), 0, 0, 0);
		mSubLayout.setLayoutParams(mSubLayoutParams);
		
		mSubTextViews[0] = new TextView(context);
		mSubTextViews[0].setTextSize(changeTextSize(35));
		mSubTextViews[0].setTextColor(getResources().getColor(R.color.white));
		mSubTextViews[0].setGravity(Gravity.CENTER);
		
		LayoutParams parentTitle_tvParams = new LayoutParams(
				changeWidth(mParentTextViewWidth-10), LayoutParams.WRAP_CONTENT);
		parentTitle_tvParams.setMargins(changeWidth(30), changeHeight(-15), 0, 0);
		mSubTextViews[0].setLayoutParams(parentTitle_tvParams);
		mSubTextViews[0].setBackgroundResource(R.drawable.cs_channel_focus_off);
		// Id 0x1011 anchors the first sub-entry row.
		mSubTextViews[0].setId(0x1011);
		mSubLayout.addView(mSubTextViews[0]);
		
		subTitleBackImage = new ImageView(context);
		subTitleBackImage.setBackgroundResource(R.drawable.cs_menu_sub_title_bg_light);
		LayoutParams subTitleBackImageParams = new LayoutParams(
				changeWidth(mSubLayoutWidth), LayoutParams.WRAP_CONTENT);
		subTitleBackImageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		subTitleBackImageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		subTitleBackImageParams.setMargins(changeWidth(2), 0, 0, 0);
		subTitleBackImage.setLayoutParams(subTitleBackImageParams);
		mSubLayout.addView(subTitleBackImage);
		
		
		// Starts at 1 because slot 0 is the title built above.
		for (int i = 1; i < 3; i++) {
			
			mSubItemLayout[i] = new LinearLayout(mContext);
			
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,itemHeight);
			// Row ids are 0x1011 + i, so row 1 sits below the title (0x1011) and is left-aligned
			// with it, and row 2 sits below row 1 (0x1012).
			params.addRule(RelativeLayout.BELOW,i + 0x1010);
			params.addRule(RelativeLayout.ALIGN_LEFT,i + 0x1010);
			mSubItemLayout[i].setOrientation(LinearLayout.HORIZONTAL);
			mSubItemLayout[i].setLayoutParams(params);
			mSubItemLayout[i].setId(0x1011+i);

			mSubTextViews[i] = new TextView(context);

			mSubTextViews[i].setTextSize(changeTextSize(40));
			mSubTextViews[i].setTextColor(csl_deep);
			mSubTextViews[i].setGravity(Gravity.CENTER);
			LayoutParams img_params = new LayoutParams(
					changeWidth(mParentTextViewWidth), itemHeight);
			
			mSubTextViews[i].setLayoutParams(img_params);
			
			mSubTextViews[i]
					.setBackgroundResource(R.drawable.cs_menu_textview_bg_selector);
			
			mSubItemLayout[i].addView(mSubTextViews[i]);
			

			mSubTextViews[i].setFocusable(true);
			mSubTextViews[i].setFocusableInTouchMode(true);

			// The sub-entries get ids 0x1002 and 0x1003, the values that onClick and the focus
			// listener switch on.
			mSubTextViews[i].setId(i+0x1001);
			mSubTextViews[i].setOnClickListener(myClickListener);
			mSubTextViews[i].setOnFocusChangeListener(myFocusChangeListener);

			LinearLayout.LayoutParams iv_params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			iv_params.setMargins(changeWidth(20), 0, 0, 0);
			iv_params.gravity = Gravity.CENTER_VERTICAL;
			mSubImgViews[i] = new ImageView(context);
			mSubImgViews[i].setLayoutParams(iv_params);

			mSubItemLayout[i].addView(mSubImgViews[i]);

			mSubLayout.addView(mSubItemLayout[i]);

		}

		// Up from the first sub-entry and down from the second wrap around to each other.
		mSubTextViews[1].setNextFocusUpId(0x1003);

		mSubTextViews[2].setNextFocusDownId(0x1002);

		// parentIndex is still 0 here, so the left key first returns to entry id 2.
		setSubTextViewFocu();
		return mSubLayout;
	}	
	
	/**
	 * Writes texts[i] into mSubTextViews[i], so the title comes first and at most three strings
	 * may be passed. With isIcon, slot 1's icon shows the stored autostart flag in dark form,
	 * where "0" (also the fallback given to getLocal) means off.
	 */
	private void setSubViewText(boolean isIcon,String...texts)
	{
		for(int i=0;i<texts.length;i++)
		{
			if(i == 1 && isIcon)
			{
				final String autostart_value = LocalManager.GetInstance()
						.getLocal("autostart", "0");
				
				if("0".equals(autostart_value))// 0->off;1->on
				{
					mSubImgViews[i].setImageResource(R.drawable.auto_start_button_off_dark);
				}
				else
				{
					mSubImgViews[i].setImageResource(R.drawable.auto_start_button_on_dark);
				}
			}
			mSubTextViews[i].setText(texts[i]);
		}
	}
	
	/**
	 * 设置自动开机按钮的显示颜色
	 */
	private void setAutoStartButonColor() {

		final String autostart_value = LocalManager.GetInstance()
				.getLocal("autostart", "0");
		// "0" maps to the off icon and any other stored value to the on icon, both in the light
		// variant.
		changeAutoStartButonColor("0".equals(autostart_value),true);//true为点亮
	}
	
	/**
	 * 改变自动开机启动按钮的显示状态
	 * @param autostart_value_0
	 */
	private void changeAutoStartButonColor(boolean autostart_value_0,boolean isLight) 
	{
		// The first argument is true when autostart is off ("0"); isLight picks the light or dark
		// icon variant.
		if (autostart_value_0) // 0->off;1->on
		{
			if(isLight)
			{
				mSubImgViews[1].setImageResource(R.drawable.auto_start_button_off_light);
			}else{
				mSubImgViews[1].setImageResource(R.drawable.auto_start_button_off_dark);
			}
		} else {
			if(isLight)
			{
				mSubImgViews[1].setImageResource(R.drawable.auto_start_button_on_light);
			}else{
				mSubImgViews[1].setImageResource(R.drawable.auto_start_button_on_dark);
			}
		}
	}

	/**
	 * 点亮当前一级菜单选项的文字颜色
	 */
	private void changeParentFocusColor() {
		// Dims the whole parent column first, so only the current entry ends up highlighted.
		resetParentTextViewDeepColor();
		// This fixed colour replaces the entry's state list until resetParentTextViewDarkColor
		// reapplies csl_light.
		mParentTextViews[parentIndex].setTextColor(getResources().getColor(R.color.dark_blue_text));
	}
	
	/**
	 * 把一级菜单选项都变成深色
	 */
	private void resetParentTextViewDeepColor() {
		// 把所有选项都变成未选中状态
		final int len = items_str.length;
		for (int i = 0; i < len; i++) {
			mParentTextViews[i].setTextColor(csl_deep);
		}
		parentTitle_tv.setTextColor(csl_deep);
		// The title background is swapped too, so the whole column reads as inactive.
		parentTitleBackImage.setBackgroundResource(R.drawable.cs_menu_parent_title_bg_dark);
		
	}
	
	/**
	 * 把一级菜单选项都恢复成亮色
	 */
	private void resetParentTextViewDarkColor() {
		final int len = items_str.length;
		for (int i = 0; i < len; i++) {
			mParentTextViews[i].setTextColor(csl_light);
		}
		parentTitle_tv.setTextColor(csl_light);
		parentTitleBackImage.setBackgroundResource(R.drawable.cs_menu_parent_title_bg_light);
		
	}

	/**
	 * 选中二级菜单画面比例项的选项，由当前的画面比例来决定哪个选项被选中
	 * @param isSelect
	 */
	private void changeSubFocusColor(boolean isSelect) {
		// With "1" (original ratio) the second icon is marked; with "0" or anything else the first
		// is. isSelect picks the light marker for when the sub pane is active.
		if ("1".equals(useRatio_4_3)) {
			mSubImgViews[1].setImageResource(R.drawable.cs_menu_noselected);
			if(isSelect)
				mSubImgViews[2].setImageResource(R.drawable.cs_menu_selected_light);
			else{
				mSubImgViews[2].setImageResource(R.drawable.cs_menu_selected_dark);
			}
		} else {
			mSubImgViews[2].setImageResource(R.drawable.cs_menu_noselected);
			if(isSelect)
				mSubImgViews[1].setImageResource(R.drawable.cs_menu_selected_light);
			else{
				mSubImgViews[1].setImageResource(R.drawable.cs_menu_selected_dark);
			}
		}
	}
	
	/**
	 * 恢复三个二级菜单项的颜色为亮色
	 */
	private void resetSubTextViewDarkColor()
	{
		// Includes slot 0, the title, so the whole sub pane lights up together.
		for(int i=0;i<3;i++)
		{
			mSubTextViews[i].setTextColor(csl_light);
		}
		subTitleBackImage.setBackgroundResource(R.drawable.cs_menu_sub_title_bg_light);
	}
	/**
	 * 恢复三个二级菜单项的颜色为深色
	 */
	private void resetSubTextViewDeepColor()
	{
		for(int i=0;i<3;i++)
		{
			mSubTextViews[i].setTextColor(csl_deep);
		}
		subTitleBackImage.setBackgroundResource(R.drawable.cs_menu_sub_title_bg_dark);
	}
	
	/**
	 * 按当前资源状态改变播放模式二级菜单的选中项
	 * @param isSelected
	 */
	private void changeResourceTextViewColor(boolean isSelected) {
		// Reads the current resource state so the marker matches the stream actually chosen;
		// called from show and from focus changes.
		String resourceState = ResourceManager.GetInstance().getResourceState();
		changeResourceTextViewColor(isSelected,resourceState);
	}

	/**
	 * 改变播放模式二级菜单的选中项
	 * @param isSelected
	 * @param index
	 */
	private void changeResourceTextViewColor(boolean isSelected,String index) {
		// "0" (high definition first) marks icon 1; any other value, including null, marks icon 2.
		if ("0".equals(index)) { //高清优先
			mSubImgViews[2].setImageResource(R.drawable.cs_menu_noselected);
			if(isSelected)
				mSubImgViews[1].setImageResource(R.drawable.cs_menu_selected_light);
			else{
				mSubImgViews[1].setImageResource(R.drawable.cs_menu_selected_dark);
			}
		} else {
			mSubImgViews[1].setImageResource(R.drawable.cs_menu_noselected);
			if(isSelected)
				mSubImgViews[2].setImageResource(R.drawable.cs_menu_selected_light);
			else{
				mSubImgViews[2].setImageResource(R.drawable.cs_menu_selected_dark);
			}
		}
	}
	
	/**
	 * Starts at 1 because slot 0 has no icon; mSubTextViews.length equals mSubImgViews.length, so
	 * the bound matches.
	 */
	private void resetSubRightIcon() {
		for (int i = 1; i < mSubTextViews.length; i++) {
			mSubImgViews[i].setImageResource(R.drawable.cs_menu_noselected);
		}
	}
		
	/**
	 * 二级菜单项向左移动焦点时回到当前的一级菜单项
	 */
	private void setSubTextViewFocu()
	{
		final int len = mSubTextViews.length;
		for (int i=1; i< len; i++) {
			// Must run after parentIndex changes, so the left key from either sub-entry returns to
			// the parent entry that filled the pane; for example, parentIndex 1 targets id 3.
			mSubTextViews[i].setNextFocusLeftId(parentIndex + 2); // 各菜单项对应的id是连续的
		}
	}
	
	/**
	 * Posts hide through mActivity onto the UI thread, so it depends on the Activity constructor
	 * having set mActivity.
	 */
	@Override
	protected void timeOut() {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				hide();
			}

		});
	}
	
	/**
	 * 显示菜单
	 */
	public void show()
	{
		// Acts only from GONE, so an INVISIBLE menu is left alone. It resets the parent column to
		// light colours and redraws the resource markers unselected.
		if(getVisibility() == View.GONE)
		{
			setVisibility(View.VISIBLE);
			mParentTextViews[0].requestFocus();
			resetParentTextViewDarkColor();
			changeResourceTextViewColor(false);
			// Splits on a literal dot and shows the first two parts, so "2.3.15" appears as 2.3; a
			// version without a dot keeps the previous label.
			String[] split = mVersion.split("[.]");
			if(split.length > 1){
				version_tv.setText("版本号："  + split[0] + "." + split[1]);
			}
		}
	}
	
	/**
	 * 隐藏菜单
	 */
	public void hide()
	{
		// Acts only from VISIBLE, so repeated calls change nothing further.
		if(getVisibility() == View.VISIBLE)
		{
			setVisibility(View.GONE);
		}
	}
	
	/**
	 * 切换菜单的显示状态
	 */
	public void toggle() {
		// The menu toggles only when the player state is live and setInitFinish(true) has been
		// called. Otherwise the menu key does nothing.
		if(ViewConst.LIVE_STATE == mPlayerView.getPlayState() && isFinishInit)
		{
			// Reports the same MenuKey action whether the menu opens or closes.
			if(getVisibility() == View.VISIBLE)
			{
				hide();
				PageActionReport.GetInstance().reportPageAction(PageType.PlayPage, ModuleType.SetFunc, null, null, Action.MenuKey);
			}else{
				show();
				PageActionReport.GetInstance().reportPageAction(PageType.PlayPage, ModuleType.SetFunc, null, null, Action.MenuKey);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consume;
		LogUtil.i("TVMenuView--------->onKeyDown----->" + keyCode);
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_ESCAPE:
			// Back and Escape are consumed only while the menu is visible; when it is hidden,
			// returning false leaves the key to other handlers.
			if(getVisibility() == View.VISIBLE)
			{
				hide();
				PageActionReport.GetInstance().reportPageAction(PageType.PlayPage, ModuleType.SetFunc, null, null, Action.ExitKey);
				consume = true;
			}else {
				consume = false;
			}
			break;
		default:
			// All other keys get TimerRelativeLayout's handling.
			consume = super.onKeyDown(keyCode, event);
			break;
		}
		return consume;
	}

	private class MyClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			
			// Branches first on the parent entry that filled the pane, then on which sub-entry was
			// clicked.
			switch (parentIndex) {
			case 0:// 0播放模式
				switch (v.getId()) {
				// High definition first: icon 1 is marked and resource "0" is sent to the player.
				case 0x1002:// 1
					resetSubTextViewDarkColor();
					changeResourceTextViewColor(true,"0");
					mPlayerView.changeResources("0");
					PageActionReport.GetInstance().reportPageAction(PageType.PlayPage, ModuleType.SetFunc, "1", FocusType.SwitchSource, Action.OKKey);
					break;
				case 0x1003:// 2
					resetSubTextViewDarkColor();
					changeResourceTextViewColor(true,"1");
					mPlayerView.changeResources("1");
					PageActionReport.GetInstance().reportPageAction(PageType.PlayPage, ModuleType.SetFunc, "0", FocusType.SwitchSource, Action.OKKey);
					break;
				}
				break;
			case 1:// 1 画面比例
				switch (v.getId()) {
				case 0x1002:// 1
					// Acts only when the current value is "1", so a repeated click, or a value
					// other than "0" or "1", changes nothing. From "1", the value becomes "0", is
					// saved and applied, and icon 1 gets the light marker.
					if ("1".equals(useRatio_4_3))
					{
						useRatio_4_3 = "0";
						ResourceManager.GetInstance().saveResourceScale(useRatio_4_3);
						mPlayerView.changeAspectRatio(useRatio_4_3);
						resetSubTextViewDarkColor();
						changeSubFocusColor(true);
						PageActionReport.GetInstance().reportPageAction(PageType.PlayPage, ModuleType.SetFunc, "1", FocusType.PictureRatio, Action.OKKey);
					}
					break;
				case 0x1003:// 2
					if ("0".equals(useRatio_4_3))
					{
						useRatio_4_3 = "1";
						ResourceManager.GetInstance().saveResourceScale(useRatio_4_3);
						mPlayerView.changeAspectRatio(useRatio_4_3);
						resetSubTextViewDarkColor();
						changeSubFocusColor(true);
						PageActionReport.GetInstance().reportPageAction(PageType.PlayPage, ModuleType.SetFunc, "0", FocusType.PictureRatio, Action.OKKey);
					}
					break;
				}
				break;
			case 2:// 2 其他
				switch (v.getId()) {
				case 0x1002:// 1 自动开机
					// Reads the flag (fallback "0"), writes the opposite, and passes !autostart so
					// the icon shows the new state. Starting from "0", "1" is saved and
					// changeAutoStartButonColor(false, true) draws the light on-icon.
					final String autostart_value = LocalManager.GetInstance().getLocal("autostart", "0");
					final boolean autostart = "0".equals(autostart_value);

					if (autostart) {
						// 开启
						LocalManager.GetInstance().saveLocal("autostart", "1");
						PageActionReport.GetInstance().reportPageAction(PageType.PlayPage, ModuleType.SetFunc, "1", FocusType.BootBoot, Action.OKKey);
					} else {
						// 关闭
						LocalManager.GetInstance().saveLocal("autostart", "0");
						PageActionReport.GetInstance().reportPageAction(PageType.PlayPage, ModuleType.SetFunc, "0", FocusType.BootBoot, Action.OKKey);
					}
					changeAutoStartButonColor(!autostart,true);
					break;
				case 0x1003:// 2 故障检测
					showDetectView();
					break;
				}
				break;
			}
		}
	}
	
	private class MyFocusChangeListener implements OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Runs on every focus change, even before init finishes, so moving around the menu
			// keeps it from timing out.
			startDisplayTimer();
			// & on two booleans gives the same result as &&, only without short-circuiting.
			if ((isFinishInit)&(hasFocus)) {
				switch (v.getId()) {
				case 2://播放模式被选中
					// A parent entry was focused: the sub pane goes deep, the parent column goes
					// light, and the pane is refilled for this entry.
					resetSubTextViewDeepColor();
					resetParentTextViewDarkColor();
					setSubViewText(false,"播放模式", "高清优先","流畅优先");
					resetSubRightIcon();
					changeResourceTextViewColor(false);
					parentIndex = 0;
					setSubTextViewFocu();
					break;
				case 3://画面比例被选中
					resetSubRightIcon();
					resetParentTextViewDarkColor();
					resetSubTextViewDeepColor();
					setSubViewText(false,"画面比例", "铺满全屏","原始比例");
					changeSubFocusColor(false);
					parentIndex = 1;
					setSubTextViewFocu();
					break;
				case 4://其他设置被选中
					resetSubRightIcon();
					resetSubTextViewDeepColor();
					resetParentTextViewDarkColor();
					// Only this entry passes isIcon, so icon 1 shows the autostart state, while
					// icon 2 keeps the no-selection image set by resetSubRightIcon.
					setSubViewText(true,"其他设置", "开机启动 ", "故障检测");
					parentIndex = 2;
					setSubTextViewFocu();
					break;
				case 0x0102:
				case 0x1002:
					// The sub pane gained focus: it lights up, the current parent's markers redraw
					// in light form, and the parent column dims except the current entry. Focus on
					// the second sub-entry, 0x1003, has no case, so moving between sub-entries
					// keeps these colours.
					resetSubTextViewDarkColor();
					switch (parentIndex) {
					case 0:
						changeResourceTextViewColor(true);
						break;
					case 1:
						changeSubFocusColor(true);
						break;
					case 2:
						setAutoStartButonColor();
						break;
					}
					changeParentFocusColor();
					break;
				}
			}
		}

	}

	private int changeWidth(int width) {
		// Scales a design-size value through DisplayManager; every layout size in this view passes
		// through these three helpers.
		return DisplayManager.GetInstance().changeWidthSize(width);
	}

	private int changeHeight(int height) {
		return DisplayManager.GetInstance().changeHeightSize(height);
	}
	
	private int changeTextSize(int size) {
		return DisplayManager.GetInstance().changeTextSize(size);
	}

	/**
	 * Gates toggle and the focus listener; nothing in this view sets it, so the owner must.
	 */
	public void setInitFinish(boolean isFinishInit) {
		this.isFinishInit = isFinishInit;
	}

	/**
	 * show reads this value, and the detect popup captures it when first created.
	 */
	public void setVersion(String mVersion) {
		this.mVersion = mVersion;
	}
	public String getVersion(){
		return mVersion;
	}

	private void showDetectView() {
		if (null == mDetectViewPopuWindow) {
			// The popup and its DetectView are built once and then reused, so the version and user
			// passed here are the ones current at the first open.
			mDetectView = new DetectView(mContext, mActivity, mVersion, AuthManager
					.GetInstance().getUser());
			
			mDetectViewPopuWindow = new PopupWindow(mDetectView,
					LayoutParams.MATCH_PARENT ,
					LayoutParams.MATCH_PARENT );
			
			// Making the popup focusable lets it take key input away from the menu while it is
			// shown.
			mDetectViewPopuWindow.setBackgroundDrawable(new BitmapDrawable());
			mDetectViewPopuWindow.setFocusable(true);
			mDetectViewPopuWindow
					.setOnDismissListener(new PopupWindow.OnDismissListener() {

						@Override
						public void onDismiss() {
							// Closing the popup hides the menu, stops detection and restarts
							// playback through preparePlay.
							hide();
							mDetectView.stopDetect();
							mPlayerView.preparePlay(true, null);
						}
					});
		}

		mDetectViewPopuWindow.showAtLocation(this, Gravity.CENTER, 0, 0);
		// The player is released while detection runs and restarted by the dismiss listener.
		mPlayerView.release();
		mDetectView.requestButtonFocus();
	}
	public void stopDetectAndHide() {
		// Does nothing if the popup was never opened. If the popup is showing, dismiss also runs
		// its listener, which hides the menu, stops detection again and restarts playback.
		if (null != mDetectView && null != mDetectViewPopuWindow) {
			hide();
			mDetectView.cleanDialog();
			mDetectViewPopuWindow.dismiss();
			mDetectView.stopDetect();
		}
	}
}
