package recognition;

import java.io.IOException;

/**
 * Recognises the text in an image: Base64 JPEG data and an API key in, the text out.
 */
public interface TextExtractor {
    String extractText(String base64Image, String apiKey) throws IOException;
}
