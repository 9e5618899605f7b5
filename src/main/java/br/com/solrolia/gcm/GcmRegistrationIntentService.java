/*
 * Keeps this installation's GCM token registered with the app's API and, after that, its Intercom
 * identity. onHandleIntent runs on the IntentService worker thread. It fetches a token, posts it
 * with the installation id, and stores the token and a sent flag in preferences; it registers the
 * Intercom user only when that flag is true. resetRegistration clears both keys, resets Intercom
 * and asks the API to forget the device.
 */
package br.com.solrolia.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import br.com.solrolia.BBApplication;
import br.com.solrolia.R;
import br.com.solrolia.api.ApiClient;
import br.com.solrolia.model.User;
import br.com.solrolia.util.PreferenceUtils;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.identity.Registration;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GcmRegistrationIntentService extends IntentService {

    /**
     * Preference keys shared by the static and instance methods here; the sent flag gates Intercom
     * registration.
     */
    private static final String KEY_GCM_TOKEN = "KEY_GCM_TOKEN";
    private static final String KEY_SENT_TOKEN_TO_SERVER = "KEY_SENT_TOKEN_TO_SERVER";

    public GcmRegistrationIntentService() {
        // The name passed to IntentService names its worker thread.
        super("GcmRegistrationIntentService");
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, GcmRegistrationIntentService.class);
        context.startService(intent);
    }

    /**
     * The local flag and token are cleared before the asynchronous unregister call, and both
     * callbacks ignore the result, so registration counts as missing whether or not the request
     * succeeds.
     */
    public static void resetRegistration(Context context) {
        // invalidate registration
        PreferenceUtils.saveObject(context, KEY_SENT_TOKEN_TO_SERVER, false);
        PreferenceUtils.saveObject(context, KEY_GCM_TOKEN, null);

        // invalidate intercom registration
        Intercom.client().reset();

        // invalidate in the api
        HashMap<String, Object> data = new HashMap<>();
        data.put("InstallationId", BBApplication.getInstallationId(context));
        ApiClient.unregisterDevice(data, new Callback() {
            @Override
            public void success(Object o, Response response) {
                // no-op
            }

            @Override
            public void failure(RetrofitError error) {
                // no-op
            }
        });
    }

    /**
     * Sends name, tax id and phone as Intercom attributes, with the customer id and email as
     * identity. Without a sent token it starts the service instead, and onHandleIntent calls back
     * here after a successful registration.
     */
    public static void registerIntercomUser(Context context) {
        if (isTokenSentToServer(context)) {
            User user = User.getCurrent(context);
            if (user != null) {
                Map<String, Object> intercomFields = new HashMap<>();
                intercomFields.put("name", user.customerData.name);
                intercomFields.put("cpf", user.customerData.taxId);
                intercomFields.put("phone_number", user.customerData.phoneNumber);
                Intercom.client().registerIdentifiedUser(new Registration().withUserId(user.customerData.id).withEmail(user.customerData.email).withUserAttributes(intercomFields));

                String token = PreferenceUtils.getObject(context, KEY_GCM_TOKEN, String.class);
                if (token == null) {
                }
            }
        } else {
            // we need to register a token in the server first
            start(context);
        }
    }

    private static boolean isTokenSentToServer(Context context) {
        Boolean sentToken = PreferenceUtils.getObject(context, KEY_SENT_TOKEN_TO_SERVER, Boolean.class);
        // A missing preference reads as null and counts as not sent, as does a stored false.
        return sentToken != null && sentToken;
    }

    /**
     * Use GCM to generate a token and send it to the server.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            InstanceID instanceID = InstanceID.getInstance(GcmRegistrationIntentService.this);
            // getToken does blocking network work, which is why it runs in onHandleIntent on the
            // worker thread instead of the main thread.
            String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId), GoogleCloudMessaging.INSTANCE_ID_SCOPE);

            HashMap<String, Object> data = new HashMap<>();
            data.put("InstallationId", BBApplication.getInstallationId(GcmRegistrationIntentService.this));
            data.put("Handle", token);
            data.put("Platform", "gcm");
            ApiClient.registerDevice(data);

            // The token and the sent flag are saved only after registerDevice returns without
            // throwing.
            PreferenceUtils.saveObject(GcmRegistrationIntentService.this, KEY_GCM_TOKEN, token);
            PreferenceUtils.saveObject(GcmRegistrationIntentService.this, KEY_SENT_TOKEN_TO_SERVER, true);
        } catch (Exception e) {
            // Any exception, from getToken or from the API call, records not-sent. The check below
            // then skips Intercom, and a later registerIntercomUser call retries by starting this
            // service.
            PreferenceUtils.saveObject(GcmRegistrationIntentService.this, KEY_SENT_TOKEN_TO_SERVER, false);
        }

        if (isTokenSentToServer(GcmRegistrationIntentService.this)) {
            GcmRegistrationIntentService.registerIntercomUser(GcmRegistrationIntentService.this);
        }
    }
}
