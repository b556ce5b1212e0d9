package download.manager.core.listener;

/* Stand-in for the download manager library (not served): it keeps the configuration and the listeners; nothing in the app starts a download. */
public interface DownloadListener {
}
