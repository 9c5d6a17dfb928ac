package com.dortanix.widget.service;

import android.content.Context;

import com.dortanix.widget.utils.DownloadZipFile;

/**
 * Downloads a zip file and, as the request says, unpacks it and deletes it, reporting to a listener
 * on the main thread. The work is done by DownloadZipFile, which unpacks into the request's
 * unzip folder, or the folder that holds the zip when none is set.
 */
public class FileDownloadService {

    /**
     * What to fetch and where to put it.
     */
    public static class DownloadRequest {
        public final String url;
        public final String localZipPath;
        public boolean requiresUnzip;
        public boolean deleteZipAfterExtract;
        public String unzipAtFilePath;

        public DownloadRequest(String url, String localZipPath) {
            this.url = url;
            this.localZipPath = localZipPath;
        }

        public void setRequiresUnzip(boolean requiresUnzip) {
            this.requiresUnzip = requiresUnzip;
        }

        public void setDeleteZipAfterExtract(boolean deleteZipAfterExtract) {
            this.deleteZipAfterExtract = deleteZipAfterExtract;
        }

        public void setUnzipAtFilePath(String unzipAtFilePath) {
            this.unzipAtFilePath = unzipAtFilePath;
        }
    }

    public interface OnDownloadStatusListener {
        void onDownloadStarted();

        void onDownloadProgress(int progress);

        void onDownloadCompleted();

        void onDownloadFailed();
    }

    /**
     * Runs one request through a DownloadZipFile task and maps its callbacks to the listener.
     */
    public static class FileDownloader implements DownloadZipFile.DownloadCompletionInterface {
        public final DownloadRequest request;
        public final OnDownloadStatusListener listener;
        public boolean reported;

        private FileDownloader(DownloadRequest request, OnDownloadStatusListener listener) {
            this.request = request;
            this.listener = listener;
        }

        public static FileDownloader getInstance(DownloadRequest request, OnDownloadStatusListener listener) {
            return new FileDownloader(request, listener);
        }

        /**
         * Must be called on the main thread; the task's callbacks come back on it. The task holds
         * its completion listener only weakly: the subclass below keeps this downloader reachable
         * for as long as the task runs. Inside it, "listener" is the task's own weak field, so the
         * status listener is named through FileDownloader.this.
         */
        public void download(Context context) {
            reported = false;
            new DownloadZipFile(this, context) {
                {
                    unzip = request.requiresUnzip;
                    deleteZip = request.deleteZipAfterExtract;
                    unzipFolder = request.unzipAtFilePath;
                }

                @Override
                public void onPreExecute() {
                    super.onPreExecute();
                    FileDownloader.this.listener.onDownloadStarted();
                }

                @Override
                public void onProgressUpdate(String... values) {
                    super.onProgressUpdate(values);
                    FileDownloader.this.listener.onDownloadProgress(Integer.parseInt(values[0]));
                }

                @Override
                public void onPostExecute(Boolean result) {
                    super.onPostExecute(result);
                    // DownloadZipFile tells neither outcome when the unpacking fails.
                    if (!reported) onDownloadLogoFailed();
                }
            }.execute(request.url, request.localZipPath);
        }

        @Override
        public void onDownloadLogoComplete() {
            reported = true;
            listener.onDownloadCompleted();
        }

        @Override
        public void onDownloadLogoFailed() {
            reported = true;
            listener.onDownloadFailed();
        }
    }
}
