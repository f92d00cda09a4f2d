/*
 * Picks the video or the image endpoint from the file name. It then maps the single Response to
 * the result of streaming its body to disk. The body is written to the destination path plus
 * ".part" and renamed only after the copy completes, so the destination receives only a fully
 * copied body. onErrorReturn turns request errors into a false emission, so subscribers get a
 * value instead of onError.
 */
package com.selsatix.pkk.services;

import com.selsatix.pkk.network.api.PkkMediaDownloaderApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import retrofit.client.Response;
import rx.Observable;
import rx.functions.Func1;
import timber.log.Timber;

/**
 * Saves a post's media from the server to a file on the device: a video (".mp4") or else the
 * post's image. Emits true once the whole file is written, false when the download fails.
 */
public class DownloadMediaService {

    private final PkkMediaDownloaderApi downloaderApi;

    public DownloadMediaService(PkkMediaDownloaderApi downloaderApi) {
        this.downloaderApi = downloaderApi;
    }

    public Observable<Boolean> downloadMedia(int postId, String mediaFilename, final String destinationFilePath) {
        // The check is case-sensitive: "clip.mp4" takes the video endpoint, while "clip.MP4" and
        // "photo.jpg" take the image endpoint.
        Observable<Response> download = mediaFilename.endsWith(".mp4")
                ? downloaderApi.downloadVideo(postId, mediaFilename)
                : downloaderApi.downloadPostImage(postId, mediaFilename);
        return download
                .map(new Func1<Response, Boolean>() {
                    @Override
                    public Boolean call(Response response) {
                        return save(response, new File(destinationFilePath));
                    }
                })
                .onErrorReturn(new Func1<Throwable, Boolean>() {
                    @Override
                    public Boolean call(Throwable error) {
                        // Any upstream error ends here as false, including an unchecked one from
                        // save; IOExceptions are already turned into false inside save.
                        Timber.e(error, "Could not download %s", mediaFilename);
                        return false;
                    }
                });
    }

    private static boolean save(Response response, File destination) {
        // The temporary file sits next to the destination; for example, /x/a.jpg is written first
        // as /x/a.jpg.part.
        File partial = new File(destination.getPath() + ".part");
        try {
            InputStream in = response.getBody().in();
            OutputStream out;
            try {
                out = new FileOutputStream(partial);
            } catch (IOException e) {
                in.close();
                throw e;
            }
            try {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read stops returning bytes.
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            } finally {
                // Both streams are closed before the rename, even when a read or write throws.
                out.close();
                in.close();
            }
            // renameTo reports failure as false instead of throwing, and that false becomes the
            // emitted result.
            return partial.renameTo(destination);
        } catch (IOException e) {
            Timber.e(e, "Could not save %s", destination);
            // Removes a partial copy left by a failed read, write or close.
            partial.delete();
            return false;
        }
    }
}
