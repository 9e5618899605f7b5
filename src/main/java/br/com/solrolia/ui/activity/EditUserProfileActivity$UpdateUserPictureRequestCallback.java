/*
 * Handles the result of ApiClient.uploadFile for the profile picture. A failure dismisses the
 * progress dialog and offers a retry of the upload only. A success drops Picasso's cached image
 * for the returned photo URL, so the new picture shows everywhere it appears. It then stores the
 * returned customer data as the current user's and finishes the screen through finishWithSuccess.
 * Both outcomes are ignored while the activity is finishing.
 */
package br.com.solrolia.ui.activity;

import android.net.Uri;

import br.com.solrolia.model.CustomerData;
import br.com.solrolia.model.User;
import br.com.solrolia.util.DialogUtils;

import com.squareup.picasso.Picasso;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class EditUserProfileActivity$UpdateUserPictureRequestCallback
    implements Callback<User>
{
  final EditUserProfileActivity activity;

  private EditUserProfileActivity$UpdateUserPictureRequestCallback(EditUserProfileActivity activity)
  {
    this.activity = activity;
  }

  // Lets the activity reach the private constructor.
  EditUserProfileActivity$UpdateUserPictureRequestCallback(EditUserProfileActivity activity, byte unused)
  {
    this(activity);
  }

  @Override
  public void failure(RetrofitError retrofiterror)
  {
    if (!activity.isFinishing())
    {
      activity.progressDialog.dismiss();
      DialogUtils.showRetrofitErrorDialog(activity, retrofiterror, new EditUserProfileActivity$UpdateUserPictureRequestCallback$1(this));
    }
  }

  @Override
  public void success(User user, Response response)
  {
    if (!activity.isFinishing())
    {
      CustomerData customerData = user.customerData;
      Picasso picasso = Picasso.with(activity);
      // Uri.parse cannot take null, so a response without a photo URL stops here with
      // IllegalArgumentException, and finishWithSuccess is never reached.
      String s = customerData.profilePhotoUrl;
      if (s == null)
        throw new IllegalArgumentException("path == null");
      picasso.invalidate(Uri.parse(s));
      // The returned CustomerData replaces the data stored by the profile step, so it should
      // include the new photo URL.
      EditUserProfileActivity.updateCurrentCustomerData(activity, customerData);
      EditUserProfileActivity.finishWithSuccess(activity);
    }
  }
}
