/*
 * Loads bitmaps for URLs through a local file named by hashFileName(url), falling back to the
 * network. downloadUrl first decodes that file through downloadBitmap. On a miss it fetches the
 * URL with URLConnection, decodes the stream, and writes the result back through saveToDisk.
 * getFilePath instead streams the raw bytes to the hashed path and returns that path, which
 * SampledImageLoader then decodes at a reduced size. Errors are printed and turn into a null
 * result.
 */
package com.talrevex.tuia.sdk.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class FileImageLoader extends SampledImageLoader {

    @Override
    protected Bitmap loadFromDisk(String imageFilePath) {
        // Disk loads go through downloadUrl, so a miss here leads to a network fetch.
        return downloadUrl(imageFilePath);
    }

    @Override
    protected Bitmap downloadBitmap(String fullPath) {
        String rootPath = "";
        // Decoding happens only when both paths pass isInvalidUrl and rootPath is an existing
        // directory; otherwise the directory may be created and null is returned, which callers
        // treat as a miss.
        if (!isInvalidUrl(fullPath) && !isInvalidUrl(rootPath)) {
            File rootFile = new File(rootPath);
            if (rootFile.exists() && rootFile.isDirectory()) {
                File file = new File(fullPath);
                // A path with no file behind it yields null rather than an exception.
                if (isInvalidUrl(fullPath) || file == null
                        || !file.exists()) {
                    return null;
                }
                return BitmapFactory.decodeFile(fullPath);
            } else {
                rootFile.mkdirs();
            }
        }

        return null;
    }

    @Override
    protected void saveToDisk(Bitmap bmp, String fullPath, String ext) {

        // A null bitmap, as left by a failed download, ends the call before anything is written.
        if (bmp == null || isInvalidUrl(fullPath) || isInvalidUrl(""))
            return;

        File rootFile = new File("");
        if ((!rootFile.exists()) || (!rootFile.isDirectory())) {
            rootFile.mkdirs();
        }
        if (fullPath == null || fullPath.length() <= 0) {
            return;
        }

        FileOutputStream bos = null;
        try {
            File file = new File(fullPath);
            // Removes any earlier file at this path before a new stream is opened on it.
            file.delete();
            bos = new FileOutputStream(file);
            // Written at quality 100; PNG when fullPath contains ".png", otherwise JPEG.
            if (fullPath.contains(".png")) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
            } else {
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                }
            }
        }

    }

    public Bitmap downloadUrl(String url) {
        // Only a null decode of the hashed local file leads to a network request.
        Bitmap bitmap = downloadBitmap(hashFileName(url));
        if (bitmap == null) {
            URLConnection connection = null;
            InputStream stream = null;
            try {
                connection = new URL(url).openConnection();
                // Content other than an InputStream throws ClassCastException, which the catch
                // below absorbs, leaving bitmap null.
                stream = (InputStream) connection.getContent();
                bitmap = BitmapFactory.decodeStream(stream);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                    }
                }
                // disconnect exists only on HttpURLConnection, hence the type check before the
                // cast.
                if (connection instanceof HttpURLConnection) {
                    ((HttpURLConnection) connection).disconnect();
                }
            }
            // Runs even after a failed download; saveToDisk returns at once for a null bitmap.
            if (url.contains(".png")) {
                saveToDisk(bitmap, hashFileName(url), ".png");
            } else {
                saveToDisk(bitmap, hashFileName(url), ".jpg");
            }
        }
        return bitmap;
    }

    @Override
    protected String getFilePath(String url) {
        // The hashed name is both the write target and the return value; null is returned instead
        // on any IOException.
        String filePath = hashFileName(url);
        HttpURLConnection urlConnection = null;
        BufferedOutputStream out = null;
        try {
            File rootFile = new File("");
            if ((!rootFile.exists()) || (!rootFile.isDirectory())) {
                rootFile.mkdirs();
            }
            URL tempUrl = new URL(url);
            urlConnection = (HttpURLConnection) tempUrl.openConnection();
            // Copies one byte at a time, with 8 KB buffers on both streams absorbing the per-byte
            // calls.
            InputStream in = new BufferedInputStream(urlConnection.getInputStream(), 8 * 1024);

            out = new BufferedOutputStream(new FileOutputStream(filePath), 8 * 1024);
            int b;
            while ((b = in.read()) != -1) {
                out.write(b);
            }
        } catch (final IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (out != null) {
                try {
                    // Closing flushes the buffered output, so the file is complete only after this
                    // runs.
                    out.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return filePath;
    }

}
