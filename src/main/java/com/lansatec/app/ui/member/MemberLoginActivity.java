/*
 * Shows a QR code for a URL the presenter supplies and then asks the presenter to log in with it.
 * onCreate sizes the QR container from the screen width and stores the side length in qrSize.
 * showQrCode encodes the bitmap through an Observable that passes through the schedulers from
 * RxSchedulers. displayQrCode then hides the progress bar, shows the image and only then calls
 * loginByQrCode. close returns RESULT_OK to the caller and ends the activity.
 */
package com.lansatec.app.ui.member;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.lansatec.app.ui.member.presenter.MemberLoginPresenter;
import com.mirora.player.R;

import base.BaseActivity;
import base.InjectPresenter;

import view.MemberLoginView;

import util.ActivityNavigator;
import util.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * 会员登录页
 * 通过扫描二维码登录
 */
public class MemberLoginActivity extends BaseActivity implements MemberLoginView {

    @BindView(R.id.img_qr_login)
    ImageView mImgQrLogin;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.layout_qr_login)
    FrameLayout mLayoutQrLogin;

    @InjectPresenter
    MemberLoginPresenter presenter;

    /**
     * Side length in pixels, used both by the container layout in onCreate and by the encoder in
     * generateQrCode, so the bitmap matches its frame.
     */
    public int qrSize;

    public static Intent newIntent(Context context) {
        return new Intent(context, MemberLoginActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_login);

        // 二维码边长及边距按屏幕尺寸计算
        int width = ActivityNavigator.getScreenWidth(this);
        // Multiplying before dividing keeps the fraction, since 29 / 48 alone is 0 in integer
        // math; for a 1920 px wide screen, 1920 * 29 / 48 = 1160.
        qrSize = width * 29 / 48;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLayoutQrLogin
                .getLayoutParams();
        params.height = params.width = qrSize;
        // Both margins are a ninth of the width, truncated: 1920 / 9 gives 213.
        params.leftMargin = params.bottomMargin = width / 9;
        mLayoutQrLogin.setLayoutParams(params);
    }

    @Override
    public void showQrCode(String url) {
        // The emitter passes on either the bitmap or the WriterException; displayQrCode runs only
        // when a bitmap arrives.
        Observable.create(emitter -> this.generateQrCode(url, emitter))
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilDestroy())
                .subscribe(this::displayQrCode);
    }

    private void generateQrCode(String url, ObservableEmitter<Object> emitter) {
        BarcodeEncoder writer = new BarcodeEncoder();
        try {
            // Encodes a square image of qrSize by qrSize, so showQrCode must not run before
            // onCreate has set qrSize, or the size is 0.
            Bitmap bitmap = writer.encodeBitmap(url, BarcodeFormat.QR_CODE, qrSize, qrSize);
            emitter.onNext(bitmap);
        } catch (WriterException e) {
            emitter.onError(e);
        }
    }

    private void displayQrCode(Object qrCode) {
        mProgressBar.setVisibility(View.GONE);
        mImgQrLogin.setVisibility(View.VISIBLE);
        mImgQrLogin.setImageBitmap((Bitmap) qrCode);
        // Login is requested only after the code is visible on screen.
        presenter.loginByQrCode();
    }

    @Override
    public void close() {
        // A caller that started this activity for a result sees RESULT_OK before the activity
        // finishes.
        setResult(RESULT_OK);
        finish();
    }
}
