package download.manager.core.config;

import android.content.Context;

/* Stand-in for the download manager library (not served): it keeps the configuration and the listeners; nothing in the app starts a download. */
public class DownloadConfigBuilder {
    private String downloadDir;
    private int maxThreads;
    private int retryCount;
    private boolean logEnabled;
    private int timeout;

    public DownloadConfigBuilder(Context context) {
    }

    public void setDownloadDir(String downloadDir) {
        this.downloadDir = downloadDir;
    }

    public void setMaxThreads(int maxThreads) {
        this.maxThreads = maxThreads;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public DownloadConfig build() {
        return new DownloadConfig(downloadDir, maxThreads, retryCount, logEnabled, timeout);
    }
}
