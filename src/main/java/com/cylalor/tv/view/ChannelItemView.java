/*
 * Builds a channel list row in code: a top container holds the channel name on the left, a
 * catch-up icon at the right edge and an HD icon just left of it, and a second text line below
 * shows what is currently playing. The constructor calls init, which creates every child view, so
 * every other method depends on init having run. setData fills the row from a ChannelItem and
 * shows, hides or re-anchors the two icons. setPlaying, setSelected and focusEvent each repaint
 * both text views, so whichever of them runs last decides the colors; focusEvent and changeIcon
 * also swap the icons between focus and unfocus drawables.
 */
package com.cylalor.tv.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cylalor.tv.R;
import com.cylalor.tv.model.channel.ChannelItem;
import com.cylalor.tv.view.base.AlwaysMarqueeTextView;
import com.cylalor.tv.view.base.BaseChannelRelativeLayout;
import com.cylalor.tv.view.base.DisplayManager;

public class ChannelItemView extends BaseChannelRelativeLayout {

    private AlwaysMarqueeTextView channelNameView = null;
    private AlwaysMarqueeTextView currentPlayView = null;
    /**
     * Channel id copied from the last non-null item passed to setData; it stays null until then.
     */
    private String cid = null;
    private ImageView iv_back = null;
    private ImageView iv_hd = null;

    public ChannelItemView(Context context) {
        super(context);
        init(context);
    }

    @Override
    protected void init(Context context) {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        RelativeLayout top_rl = new RelativeLayout(context); // 频道名,可回看，高清容器
        // This id is the anchor for the BELOW rule on the playing-text line, so both places must
        // change together.
        top_rl.setId(200010);
        LayoutParams top_params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        top_rl.setLayoutParams(top_params);
        top_rl.setPadding(changeWidth(15), 0, changeWidth(15), 0);
        // Integer math truncates at each step: for a 1920-pixel screen, width is 5760 / 7 = 822,
        // and the name width below is 2466 / 7 = 352 minus the scaled 75.
        int width = DisplayManager.GetInstance().getScreenWidth() * 3 / 7;
        channelNameView = new AlwaysMarqueeTextView(context); // 频道名
        channelNameView.setId(20001);
        LayoutParams params1 = new LayoutParams((width * 3 / 7) - changeWidth(75), LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params1.addRule(RelativeLayout.CENTER_VERTICAL);
        channelNameView.setTextSize(changeTextSize(40));
        channelNameView.setTextColor(getColor(R.color.deep_text));
        channelNameView.setLayoutParams(params1);
        channelNameView.setSingleLine(true);
        channelNameView.setEllipsize(TextUtils.TruncateAt.END);
        top_rl.addView(channelNameView);

        iv_back = new ImageView(context);
        // The HD icon's LEFT_OF rules refer to this id, both here in init and again in setData.
        iv_back.setId(20002);
        iv_back.setBackgroundResource(R.drawable.cs_back_unfocus);
        LayoutParams back_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        back_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        back_params.addRule(RelativeLayout.CENTER_VERTICAL);
        iv_back.setLayoutParams(back_params);
        top_rl.addView(iv_back);

        iv_hd = new ImageView(context);
        iv_hd.setId(20003);
        iv_hd.setBackgroundResource(R.drawable.cs_hd_unfocus);
        LayoutParams hd_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iv_hd.setLayoutParams(hd_params);
        // The margin and rules are added after setLayoutParams, but they still apply because they
        // change the same params object the view already holds.
        hd_params.setMargins(0, 0, changeWidth(5), 0);
        hd_params.addRule(RelativeLayout.CENTER_VERTICAL);
        hd_params.addRule(RelativeLayout.LEFT_OF, 20002);
        top_rl.addView(iv_hd);

        addView(top_rl);

        LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        currentPlayView = new AlwaysMarqueeTextView(context); // 正在播放
        currentPlayView.setId(20004);
        currentPlayView.setTextSize(changeTextSize(28));
        currentPlayView.setTextColor(getColor(R.color.deep_text));
        currentPlayView.setLayoutParams(params2);
        params2.addRule(RelativeLayout.BELOW, 200010);
        currentPlayView.setPadding(changeWidth(15), 0, changeWidth(15), 0);
        currentPlayView.setSingleLine(true);
        currentPlayView.setEllipsize(TextUtils.TruncateAt.END);
        addView(currentPlayView);
    }

    public void setData(ChannelItem item) {
        if (item != null) {
            channelNameView.setText(item.getTitle());
            // The flag is compared with the literal "1", so null or any other value hides the
            // icon, and GONE also removes it from the layout.
            if ("1".equals(item.getBackEnable())) {
                iv_back.setVisibility(View.VISIBLE);
                // New params restore the right-edge position each time the icon is shown again.
                LayoutParams back_params = new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                back_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                back_params.addRule(RelativeLayout.CENTER_VERTICAL);
                iv_back.setLayoutParams(back_params);
            } else {
                iv_back.setVisibility(View.GONE);
            }

            if ("1".equals(item.getHasHD())) {
                iv_hd.setVisibility(View.VISIBLE);
                LayoutParams hd_params = new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                // This check reads the visibility set just above, so the catch-up block must run
                // first. Without the catch-up icon, the HD icon moves to the right edge itself
                // instead of sitting left of a hidden view.
                if (iv_back.getVisibility() != View.VISIBLE) {

                    hd_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    hd_params.addRule(RelativeLayout.CENTER_VERTICAL);
                } else {
                    hd_params.setMargins(0, 0, changeWidth(5), 0);
                    hd_params.addRule(RelativeLayout.LEFT_OF, 20002);
                    hd_params.addRule(RelativeLayout.CENTER_VERTICAL);
                }
                iv_hd.setLayoutParams(hd_params);
            } else {
                iv_hd.setVisibility(View.GONE);
            }
            // A null item changes nothing, so the row keeps the title, icons and cid of the
            // previous item.
            cid = item.getChannelId();
        }

    }

    public void setContent(String content) {
        currentPlayView.setText(content);
    }

    /**
     * Playing rows get dark blue text and other rows the default deep text color; a later
     * setSelected or focusEvent call overrides this.
     */
    public void setPlaying(boolean isPlaying) {
        if (isPlaying) {
            channelNameView.setTextColor(getColor(R.color.dark_blue_text));
            currentPlayView.setTextColor(getColor(R.color.dark_blue_text));
        } else {
            channelNameView.setTextColor(getColor(R.color.deep_text));
            currentPlayView.setTextColor(getColor(R.color.deep_text));
        }
    }

    public void setMarquee(boolean flag) {
        if (flag) {
            channelNameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            channelNameView.setHorizontallyScrolling(true);
            // A repeat limit of -1 makes the marquee scroll without end. Passing false switches
            // the views back to end ellipsis.
            channelNameView.setMarqueeRepeatLimit(-1);
            currentPlayView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            currentPlayView.setHorizontallyScrolling(true);
            currentPlayView.setMarqueeRepeatLimit(-1);
        } else {
            channelNameView.setEllipsize(TextUtils.TruncateAt.END);
            currentPlayView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * Selection shows light blue text and the border drawable. Background resource 0 removes the
     * border.
     */
    @Override
    public void setSelected(boolean flag) {
        if (flag) {
            channelNameView.setTextColor(getColor(R.color.light_blue_text));
            currentPlayView.setTextColor(getColor(R.color.light_blue_text));
            setBackgroundResource(R.drawable.border_shape);
        } else {
            channelNameView.setTextColor(getColor(R.color.dark_text));
            currentPlayView.setTextColor(getColor(R.color.dark_text));
            setBackgroundResource(0);
        }
    }

    @Override
    public void clearAllSelected() {

    }

    /**
     * Both lines are set back to end ellipsis on every focus change, which stops any marquee
     * started by setMarquee.
     */
    @Override
    public void focusEvent(boolean hasFocus) {
        channelNameView.setEllipsize(TextUtils.TruncateAt.END);
        currentPlayView.setEllipsize(TextUtils.TruncateAt.END);
        if (hasFocus) {
            channelNameView.setTextColor(getColor(R.color.dark_text));
            currentPlayView.setTextColor(getColor(R.color.dark_text));
            iv_back.setBackgroundResource(R.drawable.cs_back_focus);
            iv_hd.setBackgroundResource(R.drawable.cs_hd_focus);
        } else {
            channelNameView.setTextColor(getColor(R.color.deep_text));
            currentPlayView.setTextColor(getColor(R.color.deep_text));
            iv_back.setBackgroundResource(R.drawable.cs_back_unfocus);
            iv_hd.setBackgroundResource(R.drawable.cs_hd_unfocus);
        }
    }

    /**
     * Only the two icon drawables change here; the text colors stay as they were.
     */
    public void changeIcon(boolean bool) {
        if (bool) {
            iv_back.setBackgroundResource(R.drawable.cs_back_focus);
            iv_hd.setBackgroundResource(R.drawable.cs_hd_focus);
        } else {
            iv_back.setBackgroundResource(R.drawable.cs_back_unfocus);
            iv_hd.setBackgroundResource(R.drawable.cs_hd_unfocus);
        }
    }

    public String getCid() {
        return cid;
    }

    public AlwaysMarqueeTextView getChannelNameView() {
        return channelNameView;
    }

    /**
     * Only the field is replaced, so later calls go to the new view while the view added in init
     * stays in the layout.
     */
    public void setChannelNameView(AlwaysMarqueeTextView channelNameView) {
        this.channelNameView = channelNameView;
    }

    public AlwaysMarqueeTextView getCurrentPlayView() {
        return currentPlayView;
    }

    public void setCurrentPlayView(AlwaysMarqueeTextView currentPlayView) {
        this.currentPlayView = currentPlayView;
    }

}
