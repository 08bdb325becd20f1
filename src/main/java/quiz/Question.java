/*
 * Holds one quiz question as read by Gson, with each field's JSON key given by its SerializedName
 * annotation, such as opta for option A and ans for the answer. The class exposes only getters;
 * the adapter passes each value through appUtils.decodeBase64 before use.
 */
package quiz;

import com.google.gson.annotations.SerializedName;

public class Question {

    @SerializedName("question")
    private String question;
    @SerializedName("opta")
    private String optionA;
    @SerializedName("optb")
    private String optionB;
    @SerializedName("optc")
    private String optionC;
    @SerializedName("optd")
    private String optionD;
    @SerializedName("ans")
    private String answer;
    @SerializedName("explanation")
    private String explanation;


    public String getQuestion() {
        return question;
    }

    public String getOptionA() {
        return optionA;
    }

    public String getOptionB() {
        return optionB;
    }

    public String getOptionC() {
        return optionC;
    }

    public String getOptionD() {
        return optionD;
    }

    public String getAnswer() {
        return answer;
    }

    public String getExplanation() {
        return explanation;
    }


}
