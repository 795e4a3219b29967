/*
 * Splits a file into fixed-size pieces for multipart upload, pairing each piece's bytes with text
 * form fields that place it within the whole file. splitFile works out the piece count, reads each
 * byte range and gets the fields from buildChunkParams. It then wraps the bytes in a "qqfile" form
 * part. A Chunk's params and part fit the @PartMap and @Part arguments of RecordApi.uploadFile.
 * Every piece is read before the list is returned, so the list holds the whole file in memory.
 */
package api;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.FileUtils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ChunkUploader {

    /**
     * One upload piece: its descriptive form fields plus the file-data part.
     */
    public static class Chunk {
        public Map<String, RequestBody> params;
        public MultipartBody.Part part;

        public Chunk(Map<String, RequestBody> params, MultipartBody.Part part) {
            this.params = params;
            this.part = part;
        }
    }

    /**
     * index is zero-based and offset is the piece's first byte in the file; every value is sent as
     * a text/plain body.
     */
    public static Map<String, RequestBody> buildChunkParams(String uuid, int index, long offset, int size, long contentSize, int totalChunkCount, String filename) {
        Map<String, RequestBody> params = new HashMap<>();
        params.put("qqpartindex", intBody(index));
        params.put("qqpartbyteoffset", longBody(offset));
        params.put("qqchunksize", intBody(size));
        params.put("qqtotalfilesize", longBody(contentSize));
        params.put("qqtotalparts", intBody(totalChunkCount));
        params.put("qqfilename", textBody(filename));
        params.put("qquuid", textBody(uuid));
        return params;
    }

    public static RequestBody textBody(String string) {
        return RequestBody.create(string, MediaType.get("text/plain"));
    }

    public static RequestBody longBody(long last) {
        return textBody(String.valueOf(last));
    }

    public static RequestBody intBody(int i) {
        return textBody(String.valueOf(i));
    }

    public static List<Chunk> splitFile(File file, String uuid, int targetSize) throws IOException {
        List<Chunk> chunks = new ArrayList<>();

        long contentSize = file.length();
        // Ceiling division: 2500 bytes with targetSize 1000 gives 3 pieces. An empty file gives 0
        // pieces and an empty list. targetSize must be positive, or the division throws.
        int chunks_to_generate = (int) ((contentSize + targetSize - 1) / targetSize);

        MediaType mediaType = MediaType.get(FileUtils.getMimeType(file.getAbsolutePath()));
        try (RandomAccessFile r = new RandomAccessFile(file, "r")) {
            for (int i = 0; i < chunks_to_generate; i++) {
                long startPos = i * (long) targetSize;
                // The last piece is shorter: in the 2500-byte example, piece 2 starts at 2000 and
                // takes min(1000, 500) = 500 bytes.
                long maxSize = contentSize - startPos;
                int thisSize = (int) Math.min((long) targetSize, maxSize);

                byte[] chunk = new byte[thisSize];
                r.seek(startPos);
                r.read(chunk);

                Map<String, RequestBody> params = buildChunkParams(uuid, i, startPos, thisSize, contentSize, chunks_to_generate, file.getName());
                MultipartBody.Part part = MultipartBody.Part.createFormData("qqfile", file.getName(), RequestBody.create(chunk, mediaType, 0, thisSize));
                chunks.add(new Chunk(params, part));
            }
        }
        return chunks;
    }

}
