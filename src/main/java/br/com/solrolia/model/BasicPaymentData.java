/*
 * Immutable Serializable snapshot of payment fields, copied out of a PushMessage by
 * fromPushMessage.
 */
package br.com.solrolia.model;

import java.io.Serializable;

/**
 * Minimal payment data taken from a push message.
 */
public class BasicPaymentData implements Serializable {

    private static final long serialVersionUID = 4372199678267463714L;
    public final String alertMessage;
    public final String merchantName;
    public final long transactionId;
    public final float value;
    public final String valueCurrency;

    public BasicPaymentData(String alertMessage, String merchantName, long transactionId, float value, String valueCurrency) {
        this.alertMessage = alertMessage;
        this.merchantName = merchantName;
        this.transactionId = transactionId;
        this.value = value;
        this.valueCurrency = valueCurrency;
    }

    /**
     * Returns null instead of throwing when the message, its userData or its messageData is
     * missing. Otherwise it copies alertMessage from messageData and the remaining fields from
     * userData.
     */
    public static BasicPaymentData fromPushMessage(PushMessage pushMessage) {
        BasicPaymentData data = null;

        if (pushMessage != null && pushMessage.userData != null && pushMessage.messageData != null) {
            data = new BasicPaymentData(pushMessage.messageData.alertMessage,
                    pushMessage.userData.merchantName,
                    pushMessage.userData.pushId,
                    pushMessage.userData.value,
                    pushMessage.userData.valueCurrency);
        }

        return data;
    }
}
