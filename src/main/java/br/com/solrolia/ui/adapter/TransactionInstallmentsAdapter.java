/*
 * Lists the installments of one transaction, one row per Installment. Each row shows a charged or
 * scheduled icon, the signed value, the cashback credit, the date and its number out of the total,
 * where the total is the row count. Rows flagged hasHighlight use the accent colour and the others
 * a secondary text colour. The currency comes from the same TransactionDetails as the list and is
 * read once in the constructor.
 */
package br.com.solrolia.ui.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import br.com.solrolia.R;
import br.com.solrolia.model.Installment;
import br.com.solrolia.model.TransactionDetails;
import br.com.solrolia.ui.holder.InstallmentViewHolder;
import br.com.solrolia.util.ApplicationUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class TransactionInstallmentsAdapter extends RecyclerView.Adapter {
    /**
     * Taken from the details as is; when it is null the list shows no rows.
     */
    private final ArrayList<Installment> installments;
    private String currency;

    public TransactionInstallmentsAdapter(TransactionDetails details) {
        this.installments = details.installments;
        this.currency = details.currency;
    }

    @Override
    public int getItemCount() {
        return (installments == null)
                ? 0
                : installments.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        InstallmentViewHolder installmentHolder = (InstallmentViewHolder) holder;
        // Positions come from getItemCount, which counts this same list, so an entry is found
        // whenever rows exist.
        Installment entry = (installments != null && installments.size() != 0)
                ? installments.get(position)
                : null;
        final String currentCurrency = currency;
        final int numInstallments = getItemCount();

        if (entry != null) {
            // Charged installments get a check icon, the others a schedule icon.
            int chargedDrawable = entry.charged ? R.drawable.ic_check : R.drawable.ic_schedule;
            Drawable statusBackground = ContextCompat.getDrawable(
                    installmentHolder.itemView.getContext(), chargedDrawable);
            installmentHolder.scheduleStatusImageView.setImageDrawable(statusBackground);
            final Context context = installmentHolder.itemView.getContext();
            // A new formatter is built on every bind from the date-format string and the
            // capitalized month names from ApplicationUtils.
            final SimpleDateFormat dateFormat = new SimpleDateFormat(
                    context.getString(R.string.fragment_account_statement_date_format),
                    ApplicationUtils.getCapitalizedMonthSymbols());

            installmentHolder.installmentValueTextView.setText(
                    ApplicationUtils.formatSignedAmount(currentCurrency, entry.value, false));
            installmentHolder.installmentCashbackTextView.setText(context.getString(
                    R.string.view_installment_holder_credit_value,
                    ApplicationUtils.formatAmount(currentCurrency, entry.cashbackValue, false, 4)));
            installmentHolder.installmentDateTextView.setText(dateFormat.format(entry.date));
            // Example: the second of three installments passes 2 and 3 to the string resource.
            installmentHolder.installmentNumberTextView.setText(context.getString(R.string.view_installment_holder_installment_number_text,
                    entry.installmentNumber, numInstallments));

            // Chosen per row and applied on every bind, so a recycled row never keeps another
            // row's colour.
            int tintId = entry.hasHighlight ? R.color.accent_primary : R.color.text_primary_4;
            int tint = installmentHolder.itemView.getContext().getResources().getColor(tintId);
            // The same tint colours the icon through a multiply filter and all four texts, so the
            // whole row reads as one state.
            installmentHolder.scheduleStatusImageView.getDrawable().setColorFilter(
                    tint, PorterDuff.Mode.MULTIPLY);
            installmentHolder.installmentValueTextView.setTextColor(tint);
            installmentHolder.installmentCashbackTextView.setTextColor(tint);
            installmentHolder.installmentDateTextView.setTextColor(tint);
            installmentHolder.installmentNumberTextView.setTextColor(tint);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new InstallmentViewHolder(inflater.inflate(R.layout.list_item_transaction_installment, parent, false));
    }
}
