/*
 * start creates a HandlerThread whose handler fetches the config at once and again after each
 * period, passing every fetched config to the registered listeners on that thread. stop removes
 * the pending fetch and quits the thread, after which start may run again.
 */
package id.unify.sdk;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Fetches the client configuration from the backend at start and then once every period, on a
 * thread of its own, and hands each one to its listeners.
 */
class ClientConfigHandler {
    private static final String TAG = ClientConfigHandler.class.getSimpleName();

    /**
     * A copy-on-write set lets listeners be added or removed from any thread while a fetch
     * iterates over them; adding the same one twice has no effect.
     */
    private final CopyOnWriteArraySet<ClientConfigListener> listeners = new CopyOnWriteArraySet<>();
    private HandlerThread configThread;
    private Handler configHandler;
    private AuthenticationBackend authenticationBackend;

    void addClientConfigListener(ClientConfigListener listener) {
        listeners.add(listener);
    }

    void removeClientConfigListener(ClientConfigListener listener) {
        listeners.remove(listener);
    }

    /**
     * @param periodSeconds time between two fetches, in seconds
     */
    synchronized void start(final int periodSeconds) {
        // A second start while the loop is running is ignored, so only one fetch loop exists.
        if (configThread != null) {
            return;
        }
        configThread = new HandlerThread("ClientConfigHandler");
        configThread.start();
        final Handler handler = new Handler(configThread.getLooper());
        configHandler = handler;
        handler.post(new Runnable() {
            @Override
            public void run() {
                refreshClientConfig();
                // Scheduled after the fetch returns, so the period counts from the end of one
                // fetch. The long multiply keeps large periods from overflowing; for example, 3600
                // gives 3,600,000 ms.
                handler.postDelayed(this, periodSeconds * 1000L);
            }
        });
    }

    private void refreshClientConfig() {
        try {
            if (authenticationBackend == null) {
                // Created on the config thread at the first fetch and kept across stop and start.
                authenticationBackend = new AuthenticationBackend();
            }
            ConfigProto.ClientConfig config = authenticationBackend.getClientConfig(ClientDataProvider.getCustomerId());
            UnifyIDLogger.safeLog(TAG, "Received client config");
            for (ClientConfigListener listener : listeners) {
                listener.onClientConfig(config);
            }
        } catch (Exception e) {
            // A failed fetch is only reported; the repost in the runnable still schedules the next
            // one.
            UnifyIDLogger.reportException(e, "Failed to fetch the client config");
        }
    }

    synchronized void stop() {
        if (configThread != null) {
            // Clearing callbacks first removes the self-reposting fetch, so quitSafely ends a
            // looper with nothing left to run.
            configHandler.removeCallbacksAndMessages(null);
            configThread.quitSafely();
            configThread = null;
            configHandler = null;
        }
    }
}
