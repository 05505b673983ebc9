package service;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.brironex.app.model.ServerResultWrapper;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.lansatec.app.model.entity.MxMemberModel;
import com.lansatec.app.model.entity.MxMemberOrderModel;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

import api.ServerApi;
import io.reactivex.Observable;
import util.RxSchedulers;

/**
 * The donation member: the login by QR code (the member then stays signed in on the device), the device's order
 * (its end time is kept for payment.PaymentStatus) and the address that pays for one, from the server, delivered on
 * the main thread.
 */
public class MxMemberService {
    private final ServerApi api;
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();
    /**
     * Set by getQrCode and read by getMemberInfo, possibly on other threads; volatile makes each
     * new key visible there.
     */
    private volatile String loginKey;

    public MxMemberService(Context context) {
        api = ServerApi.create(context);
        preferences = context.getSharedPreferences("mx_member", Context.MODE_PRIVATE);
    }

    /** The device's donation order; an error when it has none. */
    public Observable<MxMemberOrderModel> getOrder() {
        // The end time is stored on the thread the call emits on, before the order is moved to the
        // main thread.
        return api.getOrder().map(ServerResultWrapper::transformer)
                .doOnNext(order -> preferences.edit().putString("timeEnd", order.getTimeEnd()).apply())
                .observeOn(RxSchedulers.mainThread());
    }

    /** The address that a phone opens to donate (the pay QR code's). */
    public Observable<String> getPayUrl() {
        return api.getPayUrl().map(ServerResultWrapper::transformer).observeOn(RxSchedulers.mainThread());
    }

    /** Forgets the member signed in on this device. */
    public void clearMember() {
        // Clears the whole mx_member file, so the stored member and the order's end time both go.
        preferences.edit().clear().apply();
    }

    /** A new login: the link that the server issues for it, as a QR code image (PNG bytes). */
    public Observable<byte[]> getQrCode() {
        // Each call makes a new key, so only a phone that opens this newest QR code signs the
        // member in.
        loginKey = UUID.randomUUID().toString();
        return api.getMxLoginLink(loginKey).map(ServerResultWrapper::transformer)
                .map(link -> {
                    ByteArrayOutputStream png = new ByteArrayOutputStream();
                    // 400 x 400 pixels. PNG is lossless, so the quality of 100 has no effect.
                    new BarcodeEncoder().encodeBitmap(link, BarcodeFormat.QR_CODE, 400, 400)
                            .compress(Bitmap.CompressFormat.PNG, 100, png);
                    return png.toByteArray();
                })
                .observeOn(RxSchedulers.mainThread());
    }

    /**
     * The member signed in on the device; while there is none, asks the server every 2 s whether the link of the
     * last login has been opened, and keeps the member once it has.
     */
    public Observable<MxMemberModel> getMemberInfo() {
        // A stored member is returned without asking the server, until clearMember.
        String member = preferences.getString("member", null);
        if (member != null) return Observable.just(gson.fromJson(member, MxMemberModel.class));
        // loginKey is read here, so getQrCode must run first. The poll keeps the key current at
        // this call, even if a newer QR code is made later.
        return ServerApi.pollUntilReady(api.getMxMember(loginKey))
                .doOnNext(model -> preferences.edit().putString("member", gson.toJson(model)).apply())
                .observeOn(RxSchedulers.mainThread());
    }
}
