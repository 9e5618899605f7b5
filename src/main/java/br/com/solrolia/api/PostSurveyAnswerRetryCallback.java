/*
 * Sits between postSurveyAnswer and the caller's callback: a failure goes back through
 * ApiClient.answerSurvey with one retry fewer, and a success passes straight to the caller.
 */
package br.com.solrolia.api;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

// Retries the survey answer while retries remain, then reports the failure.
class PostSurveyAnswerRetryCallback implements Callback
{
    final PostSurveyAnswerRequest request;

    PostSurveyAnswerRetryCallback(final PostSurveyAnswerRequest request) {
        this.request = request;
    }

    @Override
    public void failure(final RetrofitError error) {
        if (this.request.retries > 0) {
            // With retries at 2, the first failure calls answerSurvey with 1; only a failure while
            // retries is 0 reaches the caller.
            ApiClient.answerSurvey(this.request.surveyId, this.request.answer, this.request.callback, this.request.retries - 1);
            return;
        }
        this.request.callback.failure(error);
    }

    @Override
    public void success(final Object o, final Response response) {
        // The body is cast to Response, so this path expects the raw Response as the body.
        this.request.callback.success((Response)o, response);
    }
}
