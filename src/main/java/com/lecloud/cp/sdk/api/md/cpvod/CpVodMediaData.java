/*
 * Fetches video-on-demand media data with a CpVodRequest built from the bundle params and a
 * timestamp. It reports the outcome to the media data listener as event 6000, in a bundle holding
 * http_code and a status_code. A reply with code 10071 makes the request go out again with the
 * timestamp the server returned, at most twice for each params set; setMediaDataParams resets that
 * count. The parsed CPVideo stays in a field that the id and URL getters read.
 */
package com.lecloud.cp.sdk.api.md.cpvod;

import android.content.Context;
import android.os.Bundle;

import com.lecloud.cp.sdk.api.md.entity.vod.cp.CPVideo;
import com.lecloud.sdk.api.md.IVodMediaData;
import com.lecloud.sdk.api.md.base.BaseMediaData;
import com.lecloud.sdk.api.md.entity.vod.saas.Medialist;
import com.lecloud.sdk.api.md.entity.vod.saas.Urllist;
import com.lecloud.sdk.http.request.HttpRequest;

public final class CpVodMediaData extends BaseMediaData implements IVodMediaData {
    protected CPVideo video;

    /**
     * Seconds since the epoch, taken when the object is built; a 10071 reply replaces it with the
     * server's timestamp, and setMediaDataParams does not reset it.
     */
    protected String timestamp = String.valueOf(System.currentTimeMillis() / 1000);

    /**
     * Number of 10071 retries made for the current params.
     */
    protected int retryCount;

    public CpVodMediaData(Context context) {
        super(context);
    }

    /**
     * Runs the request on the pool executor and returns at once; the listener gets its event later
     * from the result callback.
     */
    @Override
    public final void requestVod() {
        com.lecloud.cp.sdk.api.md.request.CpVodRequest request = new com.lecloud.cp.sdk.api.md.request.CpVodRequest();
        request.setParams(params);
        request.setTimestamp(timestamp);
        request.setContext(context);
        onRequestStart();
        request.setOnResultListener(new HttpRequest.OnResultListener() {
            @Override
            public final void OnRequestResult(HttpRequest httpRequest, Object o) {
                // A canceled request returns before onRequestEnd and sends no event.
                if (isCanceled()) {
                    return;
                }
                CpVodMediaData.this.onRequestEnd();
                CpVodMediaData.this.setRequesting(false);
                Bundle bundle = new Bundle();
                bundle.putInt("http_code", httpRequest.getStatusCode());

                if (o != null) {
                    video = (CPVideo) o;
                    // The uuid and vuid from the request params are copied onto the parsed video.
                    video.setUu(CpVodMediaData.this.params.getString("uuid"));
                    video.setVu(CpVodMediaData.this.params.getString("vuid"));
                    // retry with the server's timestamp, at most twice
                    if (10071 == video.getCode() && retryCount < 2) {
                        timestamp = String.valueOf(video.getTimestamp());
                        retryCount++;
                        // The recursive call returns before any event is built, so only the final
                        // reply reaches the listener. With retryCount 0 or 1 the request is sent
                        // again; a third 10071 reply falls through to the isError check.
                        requestVod();
                        return;
                    }
                    if (video.isError()) {
                        // Status codes: 600003 for a server-side error reply, 600001 for success
                        // with the video as "data", and 600004 when the request produced no
                        // object.
                        bundle.putInt("status_code", 600003);
                        bundle.putInt("stats_code", 153);
                        bundle.putString("error_code", video.getCode() + "");
                        bundle.putString("error_msg", video.getMessage());
                        CpVodMediaData.this.reportResultError("saas", httpRequest.getStatusCode(), video.getCode(),
                                video.getMessage());
                    } else {
                        bundle.putInt("status_code", 600001);
                        bundle.putParcelable("data", video);
                    }
                } else {
                    CpVodMediaData.this.reportRequestError("saas", httpRequest.getStatusCode(), null, null);
                    bundle.putInt("status_code", 600004);
                }
                if (mediaDataListener != null) {
                    mediaDataListener.onMediaDataEvent(6000, bundle);
                }
            }
        });
        request.executeOnPoolExecutor();
    }

    /**
     * Resetting the count gives each new params set its own two retries.
     */
    @Override
    public final void setMediaDataParams(Bundle params) {
        super.setMediaDataParams(params);
        retryCount = 0;
    }

    @Override
    public final String getVideoId() {
        // Returns null until a reply has been parsed, or when any level of the reply lacks data.
        if (null != video && null != video.getData() && null != video.getData().getVideoInfo()) {
            return video.getData().getVideoInfo().getVid();
        }
        return null;
    }

    @Override
    public final String getUserId() {
        if (null != video && null != video.getData() && null != video.getData().getUserInfo()) {
            return video.getData().getUserInfo().getUserId();
        }
        return null;
    }

    /**
     * Scans the media list in order and returns the first URL of the first entry whose vtype
     * equals the argument, or null if no entry matches.
     */
    @Override
    public final String findUrlByRate(String vtype) {
        for (Medialist medialist : video.getData().getVideoInfo().getMedialist()) {
            if (medialist.getVtype().equals(vtype)) {
                return ((Urllist) medialist.getUrllist().get(0)).getUrl();
            }
        }
        return null;
    }
}
