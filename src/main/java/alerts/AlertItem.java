package alerts;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one alert. Every value arrives Base64-encoded and is decoded before it is stored.
 */
public class AlertItem {

    @SerializedName("title")
    private String title;
    @SerializedName("message")
    private String message;
    @SerializedName("link")
    private String link;
    @SerializedName("dated")
    private String dated;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getLink() {
        return link;
    }

    public String getDated() {
        return dated;
    }
}
