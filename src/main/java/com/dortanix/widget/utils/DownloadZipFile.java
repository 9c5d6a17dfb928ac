/*
 * Runs as an AsyncTask started with two strings, a source URL and a destination file path.
 * doInBackground streams the download to that path and records it in filePath. onPostExecute then
 * runs on the UI thread, unpacks the archive there when unzip is set, and reports to the listener.
 * Cancelling stops the copy loop, and onCancelled tries to delete folderPath when it is set.
 */
package com.dortanix.widget.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads a zip file to a path, then unpacks it (beside itself unless unzipFolder is set) and
 * deletes the archive, as unzip and deleteZip say; results reach a weakly held listener.
 */
public class DownloadZipFile extends AsyncTask<String, String, Boolean> {

    public int progress;
    public WeakReference<Context> context;
    public Context con;
    public String filePath;
    /**
     * Set only inside unpackZip, to the top-level folder of the latest entry whose name contains a
     * "/".
     */
    public File folderPath;
    public String unzipFolder;
    public boolean unzip = true;
    public boolean deleteZip = true;

    /**
     * Held weakly, so the task does not keep the listener alive; if it has been collected, get()
     * returns null and the resulting exception in onPostExecute is caught, so no callback runs.
     */
    public WeakReference<DownloadCompletionInterface> listener;
    public DownloadZipFile(DownloadCompletionInterface listener,Context con) {
        this.context = new WeakReference<>(con);
        this.listener = new WeakReference<>(listener);
        this.con=con;
    }

    private Boolean downloadZipFile(String src, String dest) {
        try {

            URL url = new URL(src);
            HttpURLConnection conection = (HttpURLConnection) url.openConnection();
            conection.connect();
            int fileLength = conection.getContentLength();
            int responseResult = conection.getResponseCode();
            InputStream inputStream = conection.getInputStream();
            // zip file path to place
            File file = new File(dest);
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(dest);

            byte data[] = new byte[1024];
            int count;
            long total = 0;

            try {
                while ((count = inputStream.read(data)) != -1) {
                    total += count;
                    // Percent of the declared length, e.g. 512 of 2048 bytes gives "25"; the value
                    // only reaches onProgressUpdate, which here just calls super.
                    publishProgress("" + (int) ((total * 100) / fileLength));
                    fos.write(data, 0, count);
                    // Checked after each chunk is written, so a cancelled task keeps what was
                    // written so far and still returns true; AsyncTask then calls onCancelled
                    // instead of onPostExecute.
                    if (isCancelled()) {
                        break;
                    }
                }
                fos.close();
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            conection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            // Setup failures such as a bad URL, no connection or an uncreatable file also count as
            // a failed download.
            return false;
        }
        return true;
    }

    /**
     * Extracts each entry into unzipFolder, or the zip file's own folder when it is null, and
     * deletes the zip after success when deleteZip is set.
     */
    private boolean unpackZip(String zipname)
    {
        // zipname is source file
        // foldername is destination
        InputStream is;
        ZipInputStream zis;
        try  {
            String name;
            String foldername=unzipFolder != null ? unzipFolder : new File(zipname).getParentFile().getPath();
            is = new FileInputStream(zipname);
            zis = new ZipInputStream(new BufferedInputStream(is));
            ZipEntry ze;
            byte[] buffer = new byte[1024];
            int count;

            File baseFolder = new File(foldername);
            while ((ze = zis.getNextEntry()) != null) {
                name = ze.getName();
                // Canonical paths resolve ".." segments, so an entry named "../x" resolves outside
                // the target folder and is skipped without being written.
                if (!isInsideFolder(baseFolder, new File(foldername + "/" + name))) {
                    zis.closeEntry();
                    continue;
                }
                // Remembers the entry's top-level folder so onCancelled can remove it; a name with
                // no "/" sits at the root level and has no such folder.
                if (name.indexOf("/") >= 0) {
                    folderPath=new File(foldername+"/"+name.substring(0,name.indexOf("/")));
                }

                if (ze.isDirectory()) {
                    File fmd = new File(foldername +"/"+name);
                    fmd.mkdirs();

                    continue;
                }

                // File entries may arrive without their directory entries, so parent folders are
                // created before the output is opened.
                new File(foldername +"/"+ name).getParentFile().mkdirs();
                FileOutputStream fout = new FileOutputStream(foldername +"/"+ name);

                while ((count = zis.read(buffer)) != -1) {
                    fout.write(buffer, 0, count);
                }

                fout.close();
                zis.closeEntry();
            }

            zis.close();

            // Reached only after every entry was read without an IOException, so a failed unpack
            // keeps the archive.
            if(deleteZip && new File(zipname).exists()) {
                new File(zipname).delete();
            }
        } catch(IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    private static boolean isInsideFolder(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // The added separator keeps a sibling such as /data/appx from passing as inside /data/app.
        return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
    }



    @Override
    public void onPreExecute() {
        super.onPreExecute();
    };

    @Override
    public Boolean doInBackground(String...strings) {
        progress=0;
        // strings[0] is the source URL and strings[1] the destination path, kept in filePath for
        // onPostExecute.
        filePath=strings[1];
        if(downloadZipFile(strings[0],strings[1]).equals(false)){
            return false;
        }
        else{
            return true;
        }
    }

    @Override
    public void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
    }

    @Override
    public void onPostExecute(Boolean result) {

        try{
            if(result.equals(false)) {
                listener.get().onDownloadLogoFailed();
            }
            else {
                // With unzip off, the listener hears of success at once; when unpacking fails,
                // neither callback runs.
                if(!unzip || unpackZip(filePath)) {
                    listener.get().onDownloadLogoComplete();
                }
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
        super.onPostExecute(result);
    }

    @Override
    public void onCancelled() {
        // File.delete removes only an empty directory, so a folder still holding files logs
        // "delete error" and stays.
        if (folderPath != null && folderPath.exists()) {
            Log.e("folder", folderPath.delete() ? "deleted" : "delete error");
        }
        super.onCancelled();
    }

    public interface DownloadCompletionInterface{
        void onDownloadLogoComplete();
        void onDownloadLogoFailed();
    }
}
