package id.unify.sdk;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A class that takes care of calls made to the service from the service proxy.
 * In case the service messenger is not set yet,
 * this class takes care of buffering commands, and sending them off to the real service, as soon as the service becomes available.
 * In case the service is available, messages are forwarded without buffering.
 *
 */
class ServiceMessageHandler {

    private static final String TAG = ServiceMessageHandler.class.getSimpleName();

    private Messenger serviceMessenger;
    private ConcurrentLinkedQueue<Message> messageQueue;

    ServiceMessageHandler() {
        this.messageQueue = new ConcurrentLinkedQueue<>();
    }

    /**
     * Setting a non-null messenger sends every queued message in the order it was queued.
     */
    void setMessenger(Messenger messenger) {
        this.serviceMessenger = messenger;
        if (this.serviceMessenger != null) {
            flushMessageQueue();
        }
    }

    /**
     * While no messenger is set, messages are queued; a RemoteException drops the message after
     * logging it.
     */
    void sendMessage(Message msg) {
        if (this.serviceMessenger != null) {
            try {
                this.serviceMessenger.send(msg);
            } catch (RemoteException e) {
                UnifyIDLogger.safeLog(TAG, e.getMessage());
            }
        } else {
            messageQueue.add(msg);
        }
    }

    private void flushMessageQueue() {
        Message m;
        while ((m = messageQueue.poll()) != null) {
            sendMessage(m);
        }
    }

}
