package br.com.solrolia.api;

import android.content.Context;
import android.util.Base64;

import br.com.solrolia.model.User;

import java.io.UnsupportedEncodingException;

import retrofit.RequestInterceptor;

// Adds the API key header and, when logged in, the authorization header.
class ApiClient$BBRequestInterceptor implements RequestInterceptor {
    private final Context context;

    public ApiClient$BBRequestInterceptor(final Context context) {
        super();
        // Keeps the application context only.
        this.context = context.getApplicationContext();
    }

    @Override
    public void intercept(final RequestInterceptor.RequestFacade facade) {
        try {
            // The key is Base64-decoded on every request. Flag 0 means Base64.DEFAULT.
            facade.addHeader("x-api-key", new String(Base64.decode(
                "MjVDRkUzOEQtM0I5Mi00NkMwLTkxQ0EtQ0ZGNzUxQTgyRDNE",
                0
            ), "UTF-8"));
        } catch (UnsupportedEncodingException ex) {
            // If decoding fails, the request still goes out without the key header.
            ex.printStackTrace();
        }

        final User current = User.getCurrent(this.context);
        // Without a user or access data, no Authorization header is added.
        if (current != null && current.accessData != null) {
            // The header value is tokenType, a space, then accessToken.
            facade.addHeader(
                "Authorization",
                current.accessData.tokenType + " " + current.accessData.accessToken
            );
        }
    }
}
