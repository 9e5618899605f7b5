/*
 * Holds a transaction type parsed from JSON (id and name) plus an enum that classifies it.
 * TransactionId.fromId maps a fixed set of code strings onto five constants and yields null for
 * any other code. Nothing here derives the type field from id, so it stays null until something
 * assigns it.
 */
package br.com.solrolia.model;

import com.google.gson.annotations.SerializedName;

public class TransactionType {

    public enum TransactionId {
        CREDIT_CARD_PAYMENT, CASHBACK_PAYMENT, MIXED_PAYMENT, TRANSFER, INVITE;

        /**
         * A null id makes the string switch throw NullPointerException, so callers must pass a
         * non-null code.
         */
        public static TransactionId fromId(String id) {
            TransactionId transactionId = null;

            switch (id) {
                case "PG_0475":
                    transactionId = CREDIT_CARD_PAYMENT;
                    break;
                case "PG_0476":
                    transactionId = CASHBACK_PAYMENT;
                    break;
                case "PG_0477":
                    transactionId = MIXED_PAYMENT;
                    break;
                case "TR_0575":
                    transactionId = TRANSFER;
                    break;
                case "TR_0576":
                    transactionId = INVITE;
                    break;
            }

            return transactionId;
        }
    }

    @SerializedName(value = "id")
    public String id;

    @SerializedName(value = "name")
    public String name;

    public TransactionId type;
}
