/*
 * Shows in-video overlay ads on a player container, each tied to a start time in the main content,
 * and handles viewer clicks on them. setData builds a map from each item's start time to an Image
 * record. The player then calls start with its current position to show a match, notice on later
 * ticks to end it once its length has passed, and stop or reset to take it down. The shown ad's
 * map key is kept in mRealtime, and open reads it to run the item's click action: an image dialog,
 * a web page, or an app launch or APK download.
 */
package com.belsalio.sdk.core.model;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsalio.sdk.core.Utils.DeviceUtil;
import com.belsalio.sdk.core.Utils.DisplayManagers;
import com.belsalio.sdk.core.Utils.Lg;
import com.belsalio.sdk.core.VAdSDK;
import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.base.AdRegister;
import com.belsalio.sdk.core.base.MediaInfo;
import com.belsalio.sdk.core.report.ReportManager;
import com.belsalio.sdk.core.view.AdWebView;
import com.belsalio.sdk.core.view.CustomMarqueeView;
import com.belsalio.sdk.core.view.DownloadAPkManager;
import com.belsalio.sdk.core.view.JavaScriptInterface;
import com.belsalio.sdk.core.view.SudokuView;
import com.mirono.android.client.UpAndAu.util.MD5Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdPosTVDListener extends AdPosBaseListener {
	private AdRegister mRegister;
	/**
	 * Ad items keyed by start time in content time, after the pre-roll length is taken off; only
	 * the first item seen for a given start time is kept.
	 */
	private Map<Integer, Image> hashmap;
	private AlertDialog dialog;
	/**
	 * Image bytes written by the download thread in open and turned into a bitmap on the main
	 * thread by handler; a null value means there is nothing to show.
	 */
	private byte[] picByte;
	private ImageView imageview;
	private ReportManager mReportManager;

	private SudokuView sudokuView;
	private AdWebView webView;
	/**
	 * Map key of the ad now on screen (player position minus mTVCAdAllLength); open and start look
	 * the item up with it.
	 */
	private int mRealtime;
	private Thread thread;
	private boolean isTextView;
	private CustomMarqueeView mCustomMarqueeView;
	private RelativeLayout mContentLayout;
    /**
     * Player position counts this length before content time begins, so it is taken off before
     * lookups when setTime gets urlType "0".
     */
    private int mTVCAdAllLength = 0;//控制片中时间
    
    
	/**
	 * True while an overlay is attached; stop, reset and open do nothing useful when it is false.
	 */
	private boolean isView = false;
	/**
	 * Absolute player position at which notice ends the ad, set in start as position plus item
	 * length; -1 means none has been set.
	 */
	private int lengthTime = -1;
	private DownloadAPkManager mAPkManager;
	/**
	 * File name the current mAPkManager was made for, so a click on the same APK reuses the
	 * manager rather than building a new one.
	 */
	private String mApkFileName;
	private Image mCurrentImage;

	/**
	 * Only stores the register and creates an empty map; setData must run before start can find
	 * anything.
	 */
	public AdPosTVDListener(AdRegister register) {
		super();
		this.mRegister = register;
		hashmap = new HashMap<Integer, Image>();
	}

	/**
	 * Bound to the main looper so the bitmap is set on the UI thread even though the bytes come
	 * from the download thread in open.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// The bytes are cleared by stop, reset or a new open, so a message that arrives
				// after that finds null and shows nothing.
				if (picByte != null) {
					Bitmap bitmap = BitmapFactory.decodeByteArray(picByte, 0,
							picByte.length);
					imageview.setImageBitmap(bitmap);
					thread = null;
				}
				break;
			}

		}
	};

	/**
	 * Reads each MediaInfo into an Image and then hands the AdPos to the parent. Integer.valueOf
	 * throws NumberFormatException if width, height, position or start time holds a non-numeric
	 * string.
	 */
	@Override
	public void setData(AdPos adpos) {
		Lg.e("AdPosTVDListener , setData()");
        mReportManager = ReportManager.getInstance();
		for (Iterator<MediaInfo> it = adpos.mediaInfoList.iterator(); it
				.hasNext();) {
			MediaInfo mediaInfo = it.next();
			// View type "3" is a scrolling text bar; every other type is a sized overlay box.
			if (!"3".equals(mediaInfo.getViewtype())) {
	            int width = Integer.valueOf(!TextUtils.isEmpty(mediaInfo.getWidth())?mediaInfo.getWidth():"0");
	            int height = Integer.valueOf(!TextUtils.isEmpty(mediaInfo.getHeight())?mediaInfo.getHeight():"0");
	            // Missing or zero sizes fall back to 400 by 240 before scaling, so a box is never
	            // built with zero size. For example, width "0" and height "300" both become the
	            // scaled 400 and 240.
	            if (width != 0 && height != 0) {
	                width = DisplayManagers.getInstance().changeWidthSize(width);
					height = DisplayManagers.getInstance().changeHeightSize(height);
				} else {
					width = DisplayManagers.getInstance().changeWidthSize(400);
					height = DisplayManagers.getInstance().changeHeightSize(240);
				}
                // An empty position defaults to 9, and an empty start time defaults to 0.
                int position = Integer.valueOf(!TextUtils.isEmpty(mediaInfo.getMediapos())?mediaInfo.getMediapos():"9");
                int startTime = Integer.valueOf(!TextUtils.isEmpty(mediaInfo.getStarttime())?mediaInfo.getStarttime():"0");
				// A second item with the same start time is dropped, so the earlier one in the
				// list wins.
				if (!hashmap.containsKey(startTime)) {
					hashmap.put(startTime, new Image(width, height, -1,
                            mediaInfo.getSource(), position,
                            mediaInfo.getUrl(), mediaInfo));
				}
			} else if ("3".equals(mediaInfo.getViewtype())) {
                // For text items the position is 0 only when mediapos is exactly "0"; any other
                // value, including empty, gives 9.
                int position = Integer.valueOf("0".equals(mediaInfo.getMediapos()) ? mediaInfo.getMediapos() : "9");
                int startTime = Integer.valueOf(!TextUtils.isEmpty(mediaInfo.getStarttime())?mediaInfo.getStarttime():"0");
				if (!hashmap.containsKey(startTime)) {
					hashmap.put(startTime, new Image(0, 0, -1, mediaInfo.getSource(),
                            position , mediaInfo.getUrl(), mediaInfo));
				}
			}

		}
		super.setData(adpos);
	}

	/**
	 * Returns true only if an overlay was attached. The lookup key is the player position minus
	 * mTVCAdAllLength: at position 130 with a 30-second pre-roll, key 100 is looked up. A position
	 * with no entry leaves every view unchanged and returns false.
	 */
	public boolean start(int mpCurrentPosition) {
		Lg.e("AdPosTVDListener , start() , mpCurrentPosition = " + mpCurrentPosition);
		boolean result = false;
		if (hashmap.get(mpCurrentPosition - mTVCAdAllLength) != null) {
			if (mpCurrentPosition != -1) {
				mRealtime = mpCurrentPosition - mTVCAdAllLength;
			} else {
				mRealtime = -1;
			}
			// 重置
			if (sudokuView != null || isTextView) {
				stop();
			}
			
			mCurrentImage = hashmap.get(mRealtime);
            mAdPosStatusListener.onAdStart();

            // The start report is sent at most once per Image, so seeking back over the same start
            // time shows the ad again without reporting it twice.
            if(!mCurrentImage.mHasReportStart) {
                mCurrentImage.mHasReportStart = true;
                Lg.e("片中场景广告--开始--汇报");
                List<String> reportValues = mCurrentImage.mediaInfo.getReportValues();
                VAdSDK.getInstance().report(reportValues, mRegister, "0", "0", mAdPos.id);
            } else {
                Lg.e("片中场景广告--开始--已经汇报过,不在汇报");
            }
			
			// Length defaults to 5. The end point adds it to the raw player position, not the key,
			// so at position 130 and length 5 notice ends the ad at 135.
			int itemtime = Integer.valueOf(TextUtils.isEmpty(mCurrentImage.mediaInfo.getLength())?"5":mCurrentImage.mediaInfo.getLength());
            lengthTime = itemtime + mpCurrentPosition;
			final String viewType = mCurrentImage.mediaInfo.getViewtype();
			Lg.e("AdPosTVDListener , start() , viewType = " + viewType);
			// Scale of the container against the full screen. A 960-wide container on a 1920-wide
			// screen gives 0.5, which halves text size, bar height and box size.
			float rate = 1;
			if (mViewGroup != null) {
					final float Viewidth = mViewGroup.getWidth() * 1.0F; 
					final int screenWidth = DisplayManagers.getInstance().getScreenWidth();
					rate = Viewidth / screenWidth;
					Lg.e("________Viewidth = " + Viewidth);
					Lg.e("________screenWidth = " + screenWidth);
					Lg.e("________rate = " + rate);
			}
			
			// When the container width changes, such as on entering or leaving full screen, the
			// sizes of the shown overlay are recomputed from the new width ratio using the same
			// formulas as below.
			mViewGroup.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
				@Override
				public void onLayoutChange(View v, int left, int top,
						int right, int bottom, int oldLeft, int oldTop,
						int oldRight, int oldBottom) {
					// Only a change in width triggers a resize; a change in height alone is
					// ignored.
					if (!(right - left == oldRight - oldLeft)) {
						final float changeRate = (mViewGroup.getWidth() * 1.0F / DisplayManagers.getInstance().getScreenWidth()); 
						if ("3".equals(viewType)) {
							if (mContentLayout != null && mCustomMarqueeView != null) {
								ViewGroup.LayoutParams layoutParams = mContentLayout.getLayoutParams();
				                layoutParams.height =  DisplayManagers.dip2px(mViewGroup.getContext(),70 * changeRate);
							}
						} else {
				              if (sudokuView != null && mCurrentImage != null) {
				                int widthTmp = mCurrentImage.width;
				                int heightTmp = mCurrentImage.height;
				                if (widthTmp != 0 && heightTmp != 0) {
				                    widthTmp = (int) (widthTmp * changeRate);
				                  heightTmp = (int) (heightTmp * changeRate);
				                } else {
				                  widthTmp = (int) ( DisplayManagers.getInstance().changeWidthSize(400) * changeRate);
				                  heightTmp = (int) ( DisplayManagers.getInstance().changeHeightSize(240) * changeRate) ;
				                }
				                ViewGroup.LayoutParams layoutParams = sudokuView.getLayoutParams();
				                layoutParams.width = widthTmp;
				                layoutParams.height = heightTmp;
				            }
						}
					}
				}
			});
			
			// Text path: builds a bottom-aligned bar 70dp times rate high, with the marquee inside
			// it, and reuses the bar on later starts if it still exists.
			if ("3".equals(viewType)) {
                isView = true;
                isTextView = true;
                String text = mCurrentImage.mediaInfo.getSource();
                // The bar is created only when both views are null, which stop and reset bring
                // about by nulling them together.
                if (text != null && mCustomMarqueeView == null && mContentLayout == null) {
                    mContentLayout = new RelativeLayout(mViewGroup.getContext());
                    RelativeLayout.LayoutParams Parames = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            DisplayManagers.dip2px(mViewGroup.getContext(),70 * rate));
                    Parames.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    mContentLayout.setGravity(Gravity.RIGHT);
                    mContentLayout.setBackgroundColor(Color.parseColor("#4b000000"));
                    mContentLayout.setPadding(0, 0, 0, DisplayManagers.dip2px(mViewGroup.getContext(),30* rate));
                    mCustomMarqueeView = new CustomMarqueeView(mViewGroup.getContext());
                    RelativeLayout.LayoutParams layoutParames = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                            );
                    layoutParames.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    mCustomMarqueeView.setText(text);
                    mContentLayout.addView(mCustomMarqueeView,layoutParames);
                    mViewGroup.addView(mContentLayout,Parames);
                    mContentLayout.setVisibility(View.INVISIBLE);
                }
				// The bar is shown only when the item has text; otherwise the method returns false
				// and the bar stays hidden.
				if (text != null) {
                    mCustomMarqueeView.setText(text);
                    mCustomMarqueeView.setTextSize(30 * rate);
                    mCustomMarqueeView.stopScroll();
                    mContentLayout.setVisibility(View.VISIBLE);
                    result = true;
                }
			} else {
				// Box path: a new SudokuView is made on each start, sized and placed from the
				// Image values worked out in setData.
				sudokuView = new SudokuView(mViewGroup.getContext(),
						mCurrentImage.width, mCurrentImage.height,
						mCurrentImage.position, false , rate);
                String innerText = mCurrentImage.mediaInfo.getInnercontent();
                String source = mCurrentImage.mediaInfo.getSource();
                String inurl = mCurrentImage.mediaInfo.getInnersource();
                String Innernamepos = mCurrentImage.mediaInfo.getInnernamepos();
                int innerMediaPos = 9;
                if (!TextUtils.isEmpty(mCurrentImage.mediaInfo.getInnermediapos())) {
                    innerMediaPos = Integer.valueOf(mCurrentImage.mediaInfo.getInnermediapos());
                }
				// setData always stores -1 as source, so for items it built the MediaInfo source
				// string is passed in.
				if (hashmap.get(mRealtime).source == -1) {
					sudokuView.setDataEmbedded(innerText,
							source, 0 ,innerMediaPos , inurl , Innernamepos , mCurrentImage.mediaInfo,rate);
				} else {
					sudokuView.setDataEmbedded(innerText,
							String.valueOf(mCurrentImage.source), 0 , innerMediaPos,inurl , Innernamepos, mCurrentImage.mediaInfo,rate);
				}
				// Only RemoverView matters here; it calls stop when the view asks to be removed,
				// which runs the same cleanup as a timed end.
				sudokuView.setOnTimerTextListener(new SudokuView.TimerText() {
					@Override
					public void getCurrentTime(int Time) {
					}

					@Override
					public void RemoverView() {
						stop();
					}
				});
				mViewGroup.addView(sudokuView);
				isView = true;
				result = true;
			}
		}
		return result;
	}

	/**
	 * Returns false only when this call ended a showing ad, because stop returns false in that
	 * case; it returns true in every other case, including when no end time was set.
	 */
	public boolean notice(int Currenttime) {
		Lg.d("AdPosTVDListener , notice() , Currenttime = " + Currenttime);
		boolean result = true;
		if (isView) {
			if (lengthTime != -1) {
				if (lengthTime <= Currenttime){
					result = stop();
				}
			}
		}
		return result;
	}

	/**
	 * Detaches whatever overlay is showing, marks the item stopped and tells the status listener
	 * the ad ended. Returns false if an ad was showing and true if there was nothing to stop.
	 */
	public boolean stop() {
		boolean result = false;
		if (isView) {
            Lg.d("AdPosTVDListener , stop()");
			isView = false;
			// Drops the pending image bytes so a late handler message finds nothing to decode.
			if (picByte != null || thread != null) {
				picByte = null;
				thread = null;
			}
			if (sudokuView != null) {
				sudokuView.StopTask();
				mViewGroup.removeView(sudokuView);
				sudokuView = null;
			}
			if (webView != null) {
				mViewGroup.removeView(webView);
				sudokuView = null;
			}
			// The text bar is removed and nulled so the next text start builds a new one.
			if (mContentLayout != null && mContentLayout.getVisibility() == View.VISIBLE && isTextView) {
                isTextView = false;
                mCustomMarqueeView.stopScroll();
                mContentLayout.setVisibility(View.INVISIBLE);
                mViewGroup.removeView(mContentLayout);
                mContentLayout = null;
                mCustomMarqueeView = null;				
			}
            //标记停止状态
            if(!mCurrentImage.mHasReportStop) {
                // Sets the stop flag that is kept on the Image next to the start flag.
                mCurrentImage.mHasReportStop = true;
            }
            mAdPosStatusListener.onAdEnd();
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * Same detaching as stop but without setting the stop flag or calling onAdEnd, so the status
	 * listener is not told anything. Returns true only when nothing was showing.
	 */
	public boolean reset() {
		boolean result = false;
		if (isView) {
			if (picByte != null || thread != null) {
				picByte = null;
				thread = null;
			}
			isView = false;
			if (sudokuView != null) {
				sudokuView.StopTask();
				mViewGroup.removeView(sudokuView);
			}
			if (mContentLayout != null && isTextView) {
				isTextView = false;
				mCustomMarqueeView.stopScroll();
				mViewGroup.removeView(mContentLayout);
				mContentLayout = null;
				mCustomMarqueeView = null;
			}
			if (webView != null) {
				mViewGroup.removeView(webView);
			}
			sudokuView = null;

		} else {
			result = true;
		}
		return result;
	}

	/**
	 * Click handler for the shown ad; it acts only while an overlay is up and its map entry
	 * exists. Skip type "1" opens an image dialog, "2" a web dialog, and "3" launches or downloads
	 * an app. All three then send a click report, and any other type does nothing.
	 */
	public void open() {
		Lg.e("AdPosTVDLiveListener , open()");
		if (isView) {
			if (hashmap.get(mRealtime) != null) {
				final String skipType = hashmap.get(mRealtime).mediaInfo
						.getSkiptype();
				Lg.e("AdPosTVDLiveListener , open() , skipType = " + skipType);
				if ("1".equals(skipType)) {
					if (picByte != null || thread != null) {
						picByte = null;
						thread = null;
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(
							mViewGroup.getContext());
					dialog = builder.create();
					dialog.show();
					// The image is a square 30 percent of the screen width; on a 1920-wide screen
					// that is 576 pixels on each side.
					int width = (int) (0.3*DisplayManagers.getInstance().getScreenWidth());
					Lg.e("handlerMediaInfoSkip() , width = " + width);
					RelativeLayout mReLayout = new RelativeLayout(
							mViewGroup.getContext());
					LinearLayout mLinearLayout = new LinearLayout(
							mViewGroup.getContext());
					mLinearLayout.setOrientation(LinearLayout.VERTICAL);
					imageview = new ImageView(mViewGroup.getContext());
					LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(
							android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
							android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
					imgLayoutParams.width = width;
					imgLayoutParams.height = width;
					mLinearLayout.addView(imageview, imgLayoutParams);
					TextView mTextView = new TextView(mViewGroup.getContext());
					mTextView.setTextSize(32);
					mTextView.setTextColor(Color.parseColor("#ababab"));
					mTextView.setText("按 [返回] 键退出");
					LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
							android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
							android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
					textLayoutParams.topMargin = 20;
					textLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
					mLinearLayout.addView(mTextView, textLayoutParams);
					RelativeLayout.LayoutParams LLayoutParams = new RelativeLayout.LayoutParams(
							android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
							android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
					LLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					mReLayout.addView(mLinearLayout, LLayoutParams);
					RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
							android.view.ViewGroup.LayoutParams.MATCH_PARENT,
							android.view.ViewGroup.LayoutParams.MATCH_PARENT);
					mReLayout.setLayoutParams(imageParams);
					dialog.setContentView(mReLayout);
					// Downloads the item's web URL on a background thread and, on HTTP 200 only,
					// hands the bytes to handler with what set to 1. Any other status or an
					// IOException leaves the image empty.
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							try {
								String uri = hashmap.get(mRealtime).webURl;
								URL url;
								url = new URL(uri);
								HttpURLConnection conn = (HttpURLConnection) url
										.openConnection();
								conn.setRequestMethod("GET");
								conn.setReadTimeout(10 * 1000);
								if (conn.getResponseCode() == 200) {
									InputStream fis = conn.getInputStream();
									ByteArrayOutputStream bos = new ByteArrayOutputStream();
									byte[] bytes = new byte[1024];
									int length = 0;
									while ((length = fis.read(bytes)) != -1) {
										bos.write(bytes, 0, length);
									}
									picByte = bos.toByteArray();
									bos.close();
									fis.close();
									Message message = new Message();
									message.what = 1;
									handler.sendMessage(message);
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					};
					thread = new Thread(runnable);
					thread.start();
				} else if ("2".equals(skipType)) {
					// Full-screen web dialog; the page can close it through the JavaScript exit
					// listener.
					final AlertDialog mWebDialog = new AlertDialog.Builder(mViewGroup.getContext())
							.create();
					mWebDialog.show();
					mWebDialog.getWindow().setLayout(
							android.view.ViewGroup.LayoutParams.MATCH_PARENT,
							android.view.ViewGroup.LayoutParams.MATCH_PARENT);
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							android.view.ViewGroup.LayoutParams.MATCH_PARENT,
							android.view.ViewGroup.LayoutParams.MATCH_PARENT);
					AdWebView adWebView = new AdWebView(mViewGroup.getContext(), lp);
					adWebView.setJsExitListener(new JavaScriptInterface.ExitListener() {

						@Override
						public void onExit() {
							mWebDialog.cancel();
						}
					});
					mWebDialog.setContentView(adWebView);
					String url = hashmap.get(mRealtime).webURl;
					Lg.e("AdPosTVDLiveListener , open() , skip WebView  url = "
							+ url);
					if (url != null) {
						if (!url.contains("http://")
								&& !url.contains("https://")) {
							url = "http://" + url;
							Lg.e("AdPosTVDLiveListener , open() , skip WebView  url = "
									+ url);
						}
					}
					adWebView.loadUrl(url);
				} else if ("3".equals(skipType)) {
					// App path: launches the package if it is installed, otherwise downloads the
					// APK from the item's URL.
					String Package = hashmap.get(mRealtime).mediaInfo
							.getPkgname();
					String url = hashmap.get(mRealtime).mediaInfo
							.getUrl();
					String fileName = "";
					// The file name is 16 characters taken from the MD5 string of the URL plus
					// ".apk", so the same URL always maps to the same file name.
					if (url != null) {
						fileName = MD5Util.getMD5String(url).substring(8, 24)
								+ ".apk";
					}
					String appName = hashmap.get(mRealtime).mediaInfo
							.getName();
					if (DeviceUtil.checkPackageExist(mViewGroup.getContext(),
							Package)) {
						Intent intent = new Intent();

						// A configured action takes priority over the package's default launch
						// intent; the launch intent can be null, and then nothing is started.
						if (!TextUtils.isEmpty(hashmap.get(mRealtime).mediaInfo
								.getAction())) {
							intent.setAction(hashmap.get(mRealtime).mediaInfo
									.getAction());
						} else {
							intent = mViewGroup.getContext().getPackageManager()
									.getLaunchIntentForPackage(Package);
						}

						// Extras come from the apkinfo JSON. If it fails to parse or lacks a key,
						// the exception is caught, and the activity is still started without the
						// extras that were not yet added.
						if (intent != null) {
							try {
								JSONObject jsonObject = new JSONObject(
										hashmap.get(mRealtime).mediaInfo
												.getApkinfo());
								String intentMid = jsonObject
										.getString("intentMid");
								intent.putExtra("intentMid", intentMid);
								String fromApp = jsonObject.getString("fromApp");
								intent.putExtra("fromApp", fromApp);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							mViewGroup.getContext().startActivity(intent);
						}
					} else {
						// A new download manager is made only for a different file name, so repeat
						// clicks on the same ad reuse it.
						if (mAPkManager == null || !fileName.equals(mApkFileName)) {
							mApkFileName = fileName;
							mAPkManager = new DownloadAPkManager(mViewGroup.getContext(), fileName,
									appName);
						}
						mAPkManager.startDownload(url);
					}
				}

				// Sends the click report with type "1", in contrast to the "0" sent at start.
				if ("1".equals(skipType) || "2".equals(skipType)
						|| "3".equals(skipType)) {
					Lg.d("播放中浮层配了二级跳转,需要汇报,go to report");
					List<String> reportValues = hashmap.get(mRealtime).mediaInfo.getReportValues();
					VAdSDK.getInstance().report(reportValues, mRegister, "1", "0", mAdPos.id);
				}
			}
		}
	}
	
	
	/**
	 * The pre-roll length is taken off player positions only when urlType is "0"; any other type
	 * resets the offset to 0.
	 */
	public void setTime(int tvcAdTotallength , String urlType) {
	    if("0".equals(urlType)) {
	        this.mTVCAdAllLength = tvcAdTotallength;
	    } else {
            this.mTVCAdAllLength = 0;
            }
	}

	/**
	 * One scheduled ad: display size, placement, click URL and the source MediaInfo, plus flags
	 * that limit reporting per item.
	 */
	class Image {
		int width, height, source, position;
		String webURl;
		String url;
		MediaInfo mediaInfo;
		/**
		 * Set when the start report is sent, so start does not report this item again.
		 */
		boolean mHasReportStart = false;
		boolean mHasReportStop = false;

		public Image(int width, int height, int source, String url,
				int position, String webUrl, MediaInfo media) {
			this.width = width;
			this.height = height;
			this.source = source;
			this.position = position;
			this.webURl = webUrl;
			this.url = url;
			this.mediaInfo = media;

		}

		@Override
		public String toString() {
			return "<width=" + width + ",height=" + height + ",r=" + source
					+ ",a=" + position + ",webURl=" + webURl + ",url=" + url + ",mediaInfo=" + mediaInfo
					+ ">";
		}

	}

}
