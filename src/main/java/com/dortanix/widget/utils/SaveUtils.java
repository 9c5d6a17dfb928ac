/*
 * Helpers that write bitmaps, video bytes and audio bytes to storage, and that read content URIs
 * back. The public-storage save methods branch on the SDK level. On Android Q and later they
 * insert a MediaStore row with a relative path and write into the returned URI. On earlier
 * versions they create files under public external directories and ask MediaScannerConnection to
 * index them. The @SneakyThrows methods let IOException escape without a throws clause, while each
 * method turns other failures into its own return value.
 */
package com.dortanix.widget.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import app.util.GeneralUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import lombok.SneakyThrows;

public class SaveUtils {

    public static File getRootFileForSave() {
        // On R and later this returns the public Pictures directory; on earlier versions it
        // returns the external storage root.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        }else {
            return Environment.getExternalStorageDirectory();
        }
    }

    /**
     * Returns null for a null uri, for a resolver that gives no stream, for an IOException
     * (including FileNotFoundException), or for data BitmapFactory cannot decode.
     */
    public static Bitmap getBmContentUri(Context ctx, Uri uri) {
        if (uri == null) return null;
        try {
            InputStream input = ctx.getContentResolver().openInputStream(uri);
            if (input == null) return null;
            return BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Writes into the app's cache directory, not shared storage. On failure it returns the type
     * argument instead of a path, so a result equal to type signals failure.
     */
    public static String saveBitmap(Context con, Bitmap b, Bitmap.CompressFormat compressFormat, String type, String nameFolder, String namefile) {
        File d = new File(con.getCacheDir(), nameFolder);
        try {
            if (!d.exists()) {
                d.mkdirs();
            }
            // The suffix is always .jpg, whatever compressFormat is.
            File f = new File(d, namefile + ".jpg");
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            b.compress(compressFormat, 95, fo);
            fo.close();
            // The scan runs asynchronously with an empty callback, and the path is returned
            // without waiting for it.
            MediaScannerConnection.scanFile(con, new String[]{f.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                }
            });
            return f.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return type;
        }
    }

    @SneakyThrows
    public static String saveBitmap1(Context con, Bitmap b, Bitmap.CompressFormat compressFormat, String type, String nameFolder, String namefile) {
        // Q and later: a MediaStore image row is created under Pictures, or under Pictures plus
        // nameFolder, and the bitmap is streamed into it.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String relativeLocation = Environment.DIRECTORY_PICTURES;
            if (!nameFolder.isEmpty()) {
                relativeLocation = GeneralUtils.appendTwo(GeneralUtils.startBuilder(relativeLocation),File.separator,nameFolder);
            }

            final ContentValues contentValues = new ContentValues();
            // DISPLAY_NAME is namefile with no extension, and MIME_TYPE is the type argument as
            // given, so type is used here as a full MIME string and is also the value returned on
            // unexpected failures.
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, namefile);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, type);
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeLocation);

            final ContentResolver resolver = con.getContentResolver();
            OutputStream stream = null;
            Uri uri = null;

            try {
                final Uri contentUri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
                uri = resolver.insert(contentUri, contentValues);

                if (uri == null) {
                    throw new IOException("Failed to create new MediaStore record.");
                }

                stream = resolver.openOutputStream(uri);

                if (stream == null) {
                    throw new IOException("Failed to get output stream.");
                }

                // compress returns false when encoding fails, and that case is turned into an
                // IOException like the other failed steps.
                if (!b.compress(compressFormat, 95, stream)) {
                    throw new IOException("Failed to save bitmap.");
                }

                stream.close();
                return uri.toString();

            } catch (IOException e) {
                // IOExceptions from insert, openOutputStream or compress reach the caller through
                // @SneakyThrows.
                throw e;

            } catch (Throwable e) {
                // Any other failure returns type, matching saveBitmap's failure value.
                return type;
            }
        } else {
            try {
                // This branch runs only below Q, so getRootFileForSave always returns the external
                // storage root here.
                String abc = getRootFileForSave().toString();
                if (!nameFolder.isEmpty()) abc = abc + File.separator + nameFolder;
                File d = new File(abc);
                if (!d.exists()) { d.mkdirs(); }
                // Unlike saveBitmap, the suffix follows the format: .png for PNG, .jpg for
                // anything else.
                File f = new File(abc, namefile + (compressFormat == Bitmap.CompressFormat.PNG ? ".png" : ".jpg"));
                f.createNewFile();
                FileOutputStream fo = new FileOutputStream(f);
                b.compress(compressFormat, 95, fo);
                fo.close();
                MediaScannerConnection.scanFile(con, new String[]{f.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override public void onScanCompleted(String path, Uri uri) { }
                });
                return f.getPath();
            } catch (Exception e) {
                e.printStackTrace();
                // Failures below Q return null, while the Q branch returns type or throws.
                return null;
            }
        }
    }

    @SneakyThrows
    public static Uri saveVideo(Context con, byte[] bytes, String nameFolder, String namefile, String type) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Videos go to DCIM on Q and later; the branch for older versions uses the public
            // Pictures directory.
            String relativeLocation = Environment.DIRECTORY_DCIM;
            if (!nameFolder.isEmpty()) {
                relativeLocation = GeneralUtils.appendTwo(GeneralUtils.startBuilder(relativeLocation),File.separator,nameFolder);
            }

            final ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, namefile);
            // type is a subtype only: mp4 gives video/mp4. The display name carries no extension.
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "video/" + type);
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeLocation);

            final ContentResolver resolver = con.getContentResolver();
            OutputStream stream = null;
            Uri uri = null;

            try {
                final Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                uri = resolver.insert(contentUri, contentValues);

                if (uri == null) {
                    throw new IOException("Failed to create new MediaStore record.");
                }

                stream = resolver.openOutputStream(uri);

                if (stream == null) {
                    throw new IOException("Failed to get output stream.");
                }

                stream.write(bytes);
                stream.close();

                return uri;

            } catch (IOException e) {
                throw e;

            } catch (Throwable e) {
                // Non-IO failures return uri, which is null if the insert itself failed; otherwise
                // it points at a row whose write may not have finished.
                return uri;
            }
        } else {
            // Pictures, not DCIM, on this branch.
            String abc = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
            if (!nameFolder.isEmpty()) {
                abc = GeneralUtils.appendTwo(GeneralUtils.startBuilder(abc),File.separator,nameFolder);
            }
            File d = new File(abc);
            if (!d.exists()) { d.mkdirs(); }
            File f = new File(abc, GeneralUtils.concat3(namefile, ".", type));
            // This branch has no catch, so IOExceptions from createNewFile or the write reach the
            // caller through @SneakyThrows.
            f.createNewFile();

            FileOutputStream fo = new FileOutputStream(f);
            fo.write(bytes);
            fo.close();
            MediaScannerConnection.scanFile(con, new String[]{f.getPath()}, null, null);
            // Below Q the result is a file URI, not a content URI.
            return Uri.fromFile(f);
        }
    }

    @SneakyThrows
    public static Uri saveSound(Context con, byte[] bytes, String namefile, String type) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String relativeLocation = Environment.DIRECTORY_MUSIC;

            final ContentValues contentValues = new ContentValues();
            // The display name includes the extension here, so namefile song with type mp3 gives
            // song.mp3 with MIME audio/mp3.
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, namefile + "." + type);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/" + type);
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeLocation);

            final ContentResolver resolver = con.getContentResolver();
            OutputStream stream = null;
            Uri uri = null;

            try {
                final Uri contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                uri = resolver.insert(contentUri, contentValues);

                if (uri == null) {
                    throw new IOException("Failed to create new MediaStore record.");
                }

                stream = resolver.openOutputStream(uri);

                if (stream == null) {
                    throw new IOException("Failed to get output stream.");
                }

                stream.write(bytes);
                stream.close();

                return uri;

            } catch (IOException e) {
                throw e;

            } catch (Throwable e) {
                // As in saveVideo, non-IO failures return uri, which is null if the insert failed.
                return uri;
            }
        } else {
            String abc = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).toString();
            File d = new File(abc);
            if (!d.exists()) { d.mkdirs(); }
            // The type argument is not used on this branch; the name is built from namefile and
            // .mp3.
            File f = new File(abc, GeneralUtils.concat(namefile, ".mp3"));
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            fo.write(bytes);
            fo.close();
            MediaScannerConnection.scanFile(con, new String[]{f.getPath()}, null, null);
            return Uri.fromFile(f);
        }
    }

    /**
     * Copies the content stream into file in 4096-byte chunks. Any exception, such as a missing
     * source, gives false; a full copy gives true.
     */
    public static boolean writeToFileFromContentUri(Context context, File file, Uri contentUri) {
        if (file == null || contentUri == null) return false;
        InputStream content;
        FileOutputStream out;
        try {
            content = context.getContentResolver().openInputStream(contentUri);
            out = new FileOutputStream(file);
            // The output stream has already been opened at this point, so file is already created
            // or truncated when the source stream is null.
            if (content == null) return false;
            byte[] buffer = new byte[4096];
            int bytesCount;
            while ((bytesCount = content.read(buffer)) != -1) {
                out.write(buffer, 0, bytesCount);
            }
            out.flush();
            out.close();
            content.close();
        } catch (Exception ignored) {
            return false;
        }
        return true;
    }

}
