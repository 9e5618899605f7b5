/*
 * Defers one page of the account statement: run asks getAccountStatementTransactions for the
 * transactions between startDate and endDate at the given page, and the stored callback receives
 * the answer or the failure.
 */
package br.com.solrolia.api;

import retrofit.Callback;

final class GetAccountStatementTransactionsRequest implements Runnable
{
    final String startDate;
    final String endDate;
    final Integer page;
    final Callback callback;

    GetAccountStatementTransactionsRequest(final String startDate, final String endDate, final Integer page, final Callback callback) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.page = page;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ApiClient.apiServices.getAccountStatementTransactions(this.startDate, this.endDate, this.page, this.callback);
    }
}
