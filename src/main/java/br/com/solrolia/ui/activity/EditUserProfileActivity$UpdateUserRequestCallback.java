/*
 * Handles the profile update response for EditUserProfileActivity. A failure dismisses the
 * progress dialog and offers a retry of the update. A success may mark the phone as unconfirmed,
 * then stores the new customer data and re-registers with GcmRegistrationIntentService. It then
 * either finishes or, when a cropped picture is pending, moves on to the upload, keeping the
 * dialog visible. The comparison reads the stored user before it is overwritten.
 */
package br.com.solrolia.ui.activity;

import android.text.TextUtils;

import br.com.solrolia.gcm.GcmRegistrationIntentService;
import br.com.solrolia.model.CustomerData;
import br.com.solrolia.model.User;
import br.com.solrolia.util.ApplicationUtils;
import br.com.solrolia.util.DialogUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class EditUserProfileActivity$UpdateUserRequestCallback
    implements Callback<CustomerData>
{
  final EditUserProfileActivity activity;

  private EditUserProfileActivity$UpdateUserRequestCallback(EditUserProfileActivity activity)
  {
    this.activity = activity;
  }

  // Lets the activity reach the private constructor.
  EditUserProfileActivity$UpdateUserRequestCallback(EditUserProfileActivity activity, byte unused)
  {
    this(activity);
  }

  @Override
  public void failure(RetrofitError retrofiterror)
  {
    if (!activity.isFinishing())
    {
      activity.progressDialog.dismiss();
      DialogUtils.showRetrofitErrorDialog(activity, retrofiterror, new EditUserProfileActivity$UpdateUserRequestCallback$1(this));
    }
  }

  @Override
  public void success(CustomerData customerdata, Response response)
  {
    if (!activity.isFinishing())
    {
      // A changed phone number has to be confirmed again
      if (!TextUtils.equals(ApplicationUtils.normalizePhone(User.getCurrent(activity.getApplicationContext()).customerData.phoneNumber), ApplicationUtils.normalizePhone(activity.formattedCellphone)))
        customerdata.phoneNumberConfirmed = false;
      // This must come after the comparison above, because it overwrites the stored phone number.
      EditUserProfileActivity.updateCurrentCustomerData(activity, customerdata);
      GcmRegistrationIntentService.registerIntercomUser(activity);
      // The picture upload runs only after the profile data succeeds, so a failed profile update
      // never uploads the picture.
      if (activity.picturePicker.croppedFile == null)
      {
        EditUserProfileActivity.finishWithSuccess(activity);
      } else
      {
        EditUserProfileActivity.uploadUserPicture(activity);
      }
    }
  }
}
