/*
 * Handles the result of ApiClient.addCreditCard for CreditCardRegistrationActivity. Both outcomes
 * first check that the activity is not finishing and dismiss its shared progress dialog. A failure
 * shows an error dialog whose retry button re-runs registerCreditCard. A success shows a toast,
 * sets result -1 (Activity.RESULT_OK) for the caller of startForResult, and closes the screen.
 */
package br.com.solrolia.ui.activity;

import br.com.solrolia.R;
import br.com.solrolia.util.ApplicationUtils;
import br.com.solrolia.util.DialogUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CreditCardRegistrationActivity$RegisterCreditCardCallback
    implements Callback
{
  final CreditCardRegistrationActivity activity;

  public CreditCardRegistrationActivity$RegisterCreditCardCallback(CreditCardRegistrationActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void failure(RetrofitError retrofiterror)
  {
    // If the activity is already finishing, the response is dropped, so no dialog is shown on a
    // closing screen.
    if (!activity.isFinishing())
    {
      activity.progressDialog.dismiss();
      // The retry listener gets this callback so it can reach the same activity.
      DialogUtils.showRetrofitErrorDialog(activity, retrofiterror, new CreditCardRegistrationActivity$RegisterCreditCardCallback$1(this));
    }
  }

  @Override
  public void success(Object obj, Response response)
  {
    if (!activity.isFinishing())
    {
      activity.progressDialog.dismiss();
      ApplicationUtils.showToastResource(activity, new int[]{R.string.activity_credit_card_registration_success_message});
      // The caller receives RESULT_OK with no data Intent.
      activity.setResult(-1);
      activity.finish();
    }
  }
}
