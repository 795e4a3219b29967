/*
 * Extracts text from a base64-encoded image by posting a document-text-detection annotate request.
 * Returns the recognized text, or an empty string when nothing usable comes back. Each instance
 * builds one OkHttpClient with 15-second connect, read and write timeouts and reuses it for every
 * call.
 */
package api;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import recognition.TextExtractor;

public class VisionOcrClient implements TextExtractor {
    public final OkHttpClient httpClient;

    public VisionOcrClient() {
        this.httpClient = new OkHttpClient.Builder()
                .connectTimeout(15000L, TimeUnit.MILLISECONDS)
                .readTimeout(15000L, TimeUnit.MILLISECONDS)
                .writeTimeout(15000L, TimeUnit.MILLISECONDS)
                .build();
    }

    @Override
    public String extractText(String base64Image, String apiKey) throws IOException {
        Map<String, Object> request = new HashMap<>();

        Map<String, String> img = new HashMap<>();
        img.put("content", base64Image);
        request.put("image", img);

        Map<String, String> feature = new HashMap<>();
        feature.put("type", "DOCUMENT_TEXT_DETECTION");
        request.put("features", Collections.singletonList(feature));

        // Serializes as
        // {"requests":[{"image":{"content":...},"features":[{"type":"DOCUMENT_TEXT_DETECTION"}]}]}:
        // one request holding one image.
        Map<String, List<Map<String, Object>>> body = Collections.singletonMap("requests", Collections.singletonList(request));

        String requestBody = GsonHolder.getPlainGson().toJson(body);

        // A system property can replace the endpoint; the API key is appended as the "key" query
        // parameter.
        Request request1 = new Request.Builder()
                .url(System.getProperty("ralronex.ocrUrl", "https://vision.googleapis.com/v1/images:annotate") + "?key=" + apiKey)
                .post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), requestBody))
                .build();

        Response callResult = httpClient.newCall(request1).execute();

        if (callResult.isSuccessful()) {
            try {
                // Takes the text of the first response's fullTextAnnotation. A missing field
                // throws JSONException, which is swallowed, so the method falls through to return
                // an empty string.
                return new JSONObject(callResult.body().string()).getJSONArray("responses").getJSONObject(0).getJSONObject("fullTextAnnotation").getString("text");
            } catch (JSONException ignored) {
            }
        }

        // Reached on a non-2xx status or a parse failure; closing releases the response. Network
        // errors from execute propagate as IOException instead.
        callResult.close();
        return "";
    }

}
