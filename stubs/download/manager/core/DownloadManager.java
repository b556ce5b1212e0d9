package download.manager.core;

import java.util.ArrayList;
import java.util.List;

import download.manager.core.config.DownloadConfig;
import download.manager.core.listener.DownloadListener;

/* Stand-in for the download manager library (not served): it keeps the configuration and the listeners; nothing in the app starts a download. */
public class DownloadManager {
    static DownloadConfig config;
    static final List<DownloadListener> listeners = new ArrayList<>();

    public static void init(DownloadConfig downloadConfig) {
        config = downloadConfig;
    }

    public static void addListener(DownloadListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(DownloadListener listener) {
        listeners.remove(listener);
    }
}
