/*
 * Numbers the four calls and lets the service side decode them. The caller writes the interface
 * token and then the arguments. onTransact checks the token, dispatches on the code, and writes a
 * no-exception marker followed by any result.
 */
package bridge;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The channel API that other apps bind ApiService for. Written by hand as the AIDL tool would write it: each call
 * crosses the process boundary as a transaction (its code, the interface token, the arguments), which Callback, the
 * service's side, answers in onTransact.
 */
public interface ChannelBridge extends IInterface {
    String DESCRIPTOR = "bridge.ChannelBridge";
    /**
     * The codes run consecutively from FIRST_CALL_TRANSACTION, so onTransact can recognise its own
     * calls by range.
     */
    int TRANSACTION_importChannelFile = IBinder.FIRST_CALL_TRANSACTION;
    int TRANSACTION_getChannelSource = IBinder.FIRST_CALL_TRANSACTION + 1;
    int TRANSACTION_getChannelName = IBinder.FIRST_CALL_TRANSACTION + 2;
    int TRANSACTION_reportStatus = IBinder.FIRST_CALL_TRANSACTION + 3;

    int importChannelFile(String filePath, String ua);

    String getChannelSource();

    String getChannelName(int channelId);

    void reportStatus(int status);

    abstract class Callback extends Binder implements ChannelBridge {

        public Callback() {
            // Registering the descriptor lets queryLocalInterface hand this object directly to
            // callers in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes outside the four, such as the system's interface and dump transactions, go to
            // Binder's default handling.
            if (code < TRANSACTION_importChannelFile || code > TRANSACTION_reportStatus) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException if the token written by the caller differs from DESCRIPTOR.
            data.enforceInterface(DESCRIPTOR);
            if (code == TRANSACTION_importChannelFile) {
                // The arguments are read in the order the caller wrote them: the file path first,
                // then ua.
                int result = importChannelFile(data.readString(), data.readString());
                reply.writeNoException();
                reply.writeInt(result);
            } else if (code == TRANSACTION_getChannelSource) {
                String result = getChannelSource();
                reply.writeNoException();
                reply.writeString(result);
            } else if (code == TRANSACTION_getChannelName) {
                String result = getChannelName(data.readInt());
                reply.writeNoException();
                reply.writeString(result);
            } else {
                reportStatus(data.readInt());
                reply.writeNoException();
            }
            return true;
        }
    }
}
