package payment;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Whether the device's donation runs: the end time of the order last read from the server (service.MxMemberService
 * keeps it with the member) lies ahead.
 */
public class PaymentStatus {
    private final SharedPreferences preferences;

    public PaymentStatus(Context context) {
        preferences = context.getSharedPreferences("mx_member", Context.MODE_PRIVATE);
    }

    public boolean isPaid() {
        String timeEnd = preferences.getString("timeEnd", null);
        try {
            // A missing or unparsable end time counts as unpaid. The time is read in the device's
            // time zone. A new formatter is made per call because SimpleDateFormat is not
            // thread-safe.
            return timeEnd != null
                    && System.currentTimeMillis() < new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(timeEnd).getTime();
        } catch (ParseException e) {
            return false;
        }
    }
}
