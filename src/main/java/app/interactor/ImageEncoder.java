/*
 * Turns a bitmap into text through the TextExtractor. encodeBitmap compresses the bitmap to JPEG
 * at quality 80, Base64-encodes the bytes with flag 0 (Base64.DEFAULT), and passes that string and
 * the file id to extractText. encodeBitmapAsync defers this work until subscription, and a thrown
 * IOException becomes the Single's error.
 */
package app.interactor;

import android.graphics.Bitmap;
import android.util.Base64;

import io.reactivex.Single;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import recognition.TextExtractor;

public class ImageEncoder {

    public final TextExtractor imageUploader;

    public ImageEncoder(TextExtractor imageUploader) {
        this.imageUploader = imageUploader;
    }

    private String encodeBitmap(Bitmap bitmap, String fileId) throws IOException {

        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();

        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteStream);

        byte[] byteImage = byteStream.toByteArray();

        String imageData = Base64.encodeToString(byteImage, 0);

        return imageUploader.extractText(imageData, fileId);
    }

    public Single<String> encodeBitmapAsync(Bitmap bitmap, String fileId) {

        return Single.fromCallable(() -> encodeBitmap(bitmap, fileId));
    }
}
