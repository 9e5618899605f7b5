package br.com.solrolia.api;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

// Retries the survey answer while retries remain, then reports the failure.
class ApiClient$39$1 implements Callback
{
    final ApiClient$39 request;

    ApiClient$39$1(final ApiClient$39 request) {
        this.request = request;
    }

    @Override
    public void failure(final RetrofitError error) {
        if (this.request.retries > 0) {
            ApiClient.answerSurvey(this.request.surveyId, this.request.answer, this.request.callback, this.request.retries - 1);
            return;
        }
        // Only the last failure reaches the caller.
        this.request.callback.failure(error);
    }

    @Override
    public void success(final Object o, final Response response) {
        this.request.callback.success((Response)o, response);
    }
}
