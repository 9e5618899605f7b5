package br.com.solrolia.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The answer to one survey question: the chosen alternatives, or the typed text as the only entry.
 */
public class SurveyAnswer implements Serializable {

    private static final long serialVersionUID = -4310589132707622934L;

    @SerializedName("survey_question_id")
    private int surveyQuestionId;

    @SerializedName("answer")
    private List<String> answer;

    public SurveyAnswer() {
    }

    public void setSurveyQuestionId(int surveyQuestionId) {
        this.surveyQuestionId = surveyQuestionId;
    }

    public void setAnswer(List<String> answer) {
        this.answer = answer;
    }
}
