/*
 * Gson model for one lesson record: each @SerializedName maps a JSON key to a private String
 * field, which is exposed only through a getter. The adapter passes these values through
 * decodeBase64 before using them.
 */
package app.chapter;

import com.google.gson.annotations.SerializedName;

public class Lesson {

    @SerializedName("_id")
    private String recordId;

    @SerializedName("totalnotes")
    private String totalNotes;
    @SerializedName("title")
    private String title;
    @SerializedName("lesson_name")
    private String lessonName;
    @SerializedName("totalqu")
    private String totalQuestions;
    @SerializedName("lesson_detail")
    private String lessonDetail;

    /**
     * The no-argument constructor lets Gson create the instance before it fills the fields.
     */
    public Lesson() {
    }

    public String getLessonDetail() {
        return lessonDetail;
    }

    public String getLessonName() {
        return lessonName;
    }

    public String getTitle() {
        return title;
    }

    public String getTotalNotes() {
        return totalNotes;
    }

    public String getTotalQuestions() {
        return totalQuestions;
    }

    public String getRecordId() {
        return recordId;
    }
}
