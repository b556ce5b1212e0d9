package download.manager.core.config;

/* Stand-in for the download manager library (not served): it keeps the configuration and the listeners; nothing in the app starts a download. */
public class DownloadConfig {
    public final String downloadDir;
    public final int maxThreads;
    public final int retryCount;
    public final boolean logEnabled;
    public final int timeout;

    DownloadConfig(String downloadDir, int maxThreads, int retryCount, boolean logEnabled, int timeout) {
        this.downloadDir = downloadDir;
        this.maxThreads = maxThreads;
        this.retryCount = retryCount;
        this.logEnabled = logEnabled;
        this.timeout = timeout;
    }
}
