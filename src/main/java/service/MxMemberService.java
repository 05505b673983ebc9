package service;

import android.content.Context;
import android.content.SharedPreferences;

import com.brironex.app.model.ServerResultWrapper;
import com.lansatec.app.model.entity.MxMemberOrderModel;

import api.ServerApi;
import io.reactivex.Observable;
import util.RxSchedulers;

/**
 * The donation member: the device's order and the address that pays for one, from the server, delivered on the main
 * thread.
 */
public class MxMemberService {
    private final ServerApi api;
    private final SharedPreferences preferences;

    public MxMemberService(Context context) {
        api = ServerApi.create(context);
        preferences = context.getSharedPreferences("mx_member", Context.MODE_PRIVATE);
    }

    /** The device's donation order; an error when it has none. */
    public Observable<MxMemberOrderModel> getOrder() {
        return api.getOrder().map(ServerResultWrapper::transformer).observeOn(RxSchedulers.mainThread());
    }

    /** The address that a phone opens to donate (the pay QR code's). */
    public Observable<String> getPhoneNumber() {
        return api.getPayUrl().map(ServerResultWrapper::transformer).observeOn(RxSchedulers.mainThread());
    }

    /** Forgets the member signed in on this device. */
    public void clearMember() {
        preferences.edit().clear().apply();
    }
}
