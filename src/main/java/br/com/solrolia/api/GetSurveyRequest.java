/*
 * Captures an int survey id and a callback. run() fetches that survey through
 * ApiClient.apiServices.getSurvey when the Runnable is executed.
 */
package br.com.solrolia.api;

import retrofit.Callback;

final class GetSurveyRequest implements Runnable
{
    final int surveyId;
    final Callback callback;

    GetSurveyRequest(final int surveyId, final Callback callback) {
        this.surveyId = surveyId;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Fetches the survey by its int id.
        ApiClient.apiServices.getSurvey(this.surveyId, this.callback);
    }
}
