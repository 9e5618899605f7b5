/*
 * Connects EditUserProfileActivity's two text fields and its image view to layout views. It
 * attaches debounced click handlers to the image and to the change-photo text, and both open the
 * photo chooser. The constructor runs during ButterKnife.bind in onCreate and fails if a required
 * id is missing or has the wrong type. unbind clears everything and may run only once.
 */
package br.com.solrolia.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import br.com.solrolia.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EditUserProfileActivity_ViewBinding<T extends EditUserProfileActivity> implements Unbinder {
  protected T target;

  private View imageUserProfileView;

  private View textChangeUserPhotoView;

  public EditUserProfileActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.field_email, "field 'emailEditText'", EditText.class);
    target.cellphoneEditText = Utils.findRequiredViewAsType(source, R.id.field_cellphone, "field 'cellphoneEditText'", EditText.class);
    // The profile image is looked up once, then used both as the userImageView field and as a
    // click target.
    view = Utils.findRequiredView(source, R.id.image_user_profile, "field 'userImageView' and method 'onUserProfileImageViewClick'");
    target.userImageView = Utils.castView(view, R.id.image_user_profile, "field 'userImageView'", ImageView.class);
    imageUserProfileView = view;
    view.setOnClickListener(new UserImageClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.text_change_user_photo, "method 'onChangeUserPhotoTextViewClick'");
    textChangeUserPhotoView = view;
    view.setOnClickListener(new ChangePhotoClickListener(this, target));
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.emailEditText = null;
    target.cellphoneEditText = null;
    target.userImageView = null;

    // Listeners are detached so the views stop referencing the binding and the activity.
    imageUserProfileView.setOnClickListener(null);
    imageUserProfileView = null;
    textChangeUserPhotoView.setOnClickListener(null);
    textChangeUserPhotoView = null;

    this.target = null;
  }

  /*
   * Forwards a click on the profile image to onUserProfileImageViewClick, which opens the picker's
   * photo chooser. The DebouncingOnClickListener base class decides which clicks reach doClick.
   */
  static class UserImageClickListener extends DebouncingOnClickListener
  {
    final EditUserProfileActivity_ViewBinding binding;
    final EditUserProfileActivity target;

    UserImageClickListener(EditUserProfileActivity_ViewBinding binding, EditUserProfileActivity target)
    {
      this.binding = binding;
      this.target = target;
    }

    @Override
    public final void doClick(View view)
    {
      target.onUserProfileImageViewClick();
    }
  }

  /*
   * Forwards a click on the change-photo text to onChangeUserPhotoTextViewClick, which in turn runs
   * the same handler as a tap on the profile image.
   */
  static class ChangePhotoClickListener extends DebouncingOnClickListener
  {
    final EditUserProfileActivity_ViewBinding binding;
    final EditUserProfileActivity target;

    ChangePhotoClickListener(EditUserProfileActivity_ViewBinding binding, EditUserProfileActivity target)
    {
      this.binding = binding;
      this.target = target;
    }

    @Override
    public final void doClick(View view)
    {
      target.onChangeUserPhotoTextViewClick();
    }
  }
}
