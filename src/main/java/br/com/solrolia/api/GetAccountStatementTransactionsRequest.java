package br.com.solrolia.api;

import retrofit.Callback;

final class GetAccountStatementTransactionsRequest implements Runnable
{
    final String order;
    final String dateTime;
    final Integer limit;
    final Callback callback;

    GetAccountStatementTransactionsRequest(final String order, final String dateTime, final Integer limit, final Callback callback) {
        this.order = order;
        this.dateTime = dateTime;
        this.limit = limit;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // All three query values are forwarded unchanged. A null is passed on as null.
        ApiClient.apiServices.getAccountStatementTransactions(this.order, this.dateTime, this.limit, this.callback);
    }
}
