/*
 * Packs a payment confirmation into a Runnable so the call can be made later; run sends the
 * instructions to confirmPayment, addressed by the instructions' own id, with the stored callback.
 */
package br.com.solrolia.api;

import br.com.solrolia.model.PaymentInstructions;

import retrofit.Callback;

final class ConfirmPaymentRequest implements Runnable
{
    final PaymentInstructions instructions;
    final Callback callback;

    ConfirmPaymentRequest(final PaymentInstructions instructions, final Callback callback) {
        this.instructions = instructions;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ApiClient.apiServices.confirmPayment(this.instructions.id, this.instructions, this.callback);
    }
}
