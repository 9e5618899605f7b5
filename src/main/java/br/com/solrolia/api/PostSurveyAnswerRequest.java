/*
 * Holds one survey answer post and its remaining retry count. run sends the answer to
 * postSurveyAnswer but wraps the caller's callback in PostSurveyAnswerRetryCallback, which gets
 * this request back to decide on a retry.
 */
package br.com.solrolia.api;

import br.com.solrolia.model.SurveyAnswer;

import retrofit.Callback;

final class PostSurveyAnswerRequest implements Runnable
{
    final Callback callback;
    final int retries;
    final int surveyId;
    final SurveyAnswer answer;

    PostSurveyAnswerRequest(final Callback callback, final int retries, final int surveyId, final SurveyAnswer answer) {
        this.callback = callback;
        this.retries = retries;
        this.surveyId = surveyId;
        this.answer = answer;
    }

    @Override
    public final void run() {
        ApiClient.apiServices.postSurveyAnswer(this.surveyId, this.answer, new PostSurveyAnswerRetryCallback(this));
    }
}
