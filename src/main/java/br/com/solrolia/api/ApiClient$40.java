package br.com.solrolia.api;

import java.util.HashMap;

final class ApiClient$40 implements Runnable
{
    final String method;
    final int retries;

    ApiClient$40(final String method, final int retries) {
        this.method = method;
        this.retries = retries;
    }

    @Override
    public final void run() {
        // The map is rebuilt on every attempt with the same method.
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("invitation_method", this.method);
        final ApiClient$40$1 retryCallback = new ApiClient$40$1(this);
        ApiClient.apiServices.registerInvitation(hashMap, retryCallback);
    }
}
