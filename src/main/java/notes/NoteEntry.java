package notes;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one note page. Both values arrive Base64-encoded and are decoded before use.
 */
public class NoteEntry {

    @SerializedName("heading")
    private String heading;
    @SerializedName("body")
    private String body;

    public String getHeading() {
        return heading;
    }

    public String getBody() {
        return body;
    }
}
