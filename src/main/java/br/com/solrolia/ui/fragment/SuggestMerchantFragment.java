/*
 * Collects a merchant suggestion (name, category, state, city and free-text info) and sends it to
 * the server once the form passes validation. onCreateView binds the views, fills the category and
 * state spinners, and builds the Validator and the progress dialog. Choosing a state rebuilds the
 * city spinner from that state's cities. Both the submit button and the send menu item call
 * validator.validate(), whose success listener shows the progress dialog and calls
 * ApiClient.suggestMerchant. A success dialog leads back to the main navigation item when
 * dismissed, and a failure dialog can resend the current form values.
 */
package br.com.solrolia.ui.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import br.com.solrolia.R;
import br.com.solrolia.api.ApiClient;
import br.com.solrolia.model.Category;
import br.com.solrolia.model.NavigationItem;
import br.com.solrolia.model.State;
import br.com.solrolia.ui.activity.MainActivity;
import br.com.solrolia.util.ApplicationUtils;
import br.com.solrolia.util.DialogUtils;
import br.com.solrolia.util.validation.SimpleValidationListener;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.InviteEvent;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Select;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SuggestMerchantFragment extends BaseFragment {

	@BindView(R.id.field_merchant_name) @NotEmpty(messageResId = R.string.validation_required_field) EditText merchantNameEditText;
	@BindView(R.id.spinner_category) @Select Spinner categorySpinner;
	@BindView(R.id.spinner_state) @Select Spinner stateSpinner;
	@BindView(R.id.spinner_city) @Select Spinner citySpinner;
	@BindView(R.id.field_additional_info) EditText additionalInfoEditText;
	/**
	 * Built in onCreateView from this fragment's annotated fields, so it must exist before either
	 * submit path calls validate().
	 */
	private     Validator validator;
				/**
				 * Shared by the validation listener and the request callback: it is shown before
				 * each request and dismissed when the request ends.
				 */
				ProgressDialog progressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without this flag the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
		// called, and the send item is never shown.
		setHasOptionsMenu(true);

		View view = inflater.inflate(R.layout.fragment_suggest_merchant, container, false);
		// The bound fields stay null until this call, so the spinner and validator setup below
		// must come after it.
		ButterKnife.bind(this, view);

		// Category and state adapters are filled once, here, and the casts in the validation
		// listener rely on their item types.
		categorySpinner.setAdapter(createAdapter(Category.getCategorySuggestions(getActivity())));
		stateSpinner.setAdapter(createAdapter(State.getAll(getActivity())));

		// The Validator reads the annotated fields of this fragment, so the views must already be
		// bound.
		validator = new Validator(this);
		validator.setValidationListener(new SuggestMerchantFormValidationListener(this));

		progressDialog = DialogUtils.createProgressDialog(getActivity());

		ApplicationUtils.showLogoHideToolbar(getActivity());
		ApplicationUtils.logContentView("Sugerir EC", "", "");

		return view;
	}

	/**
	 * Wraps the list in an ArrayAdapter with the platform's spinner item and dropdown layouts, so
	 * each entry is shown by its toString().
	 */
	private <T> ArrayAdapter<T> createAdapter(List<T> objects) {
		ArrayAdapter<T> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, objects);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	/**
	 * The position indexes the state adapter, and the city spinner gets a new adapter on each
	 * selection, so the earlier city choice is dropped whenever the state changes.
	 */
	@OnItemSelected(R.id.spinner_state) public void onStateSpinnerItemSelected(Spinner spinner, View v, int position, long id) {
		State selectedState = (State) stateSpinner.getAdapter().getItem(position);
		citySpinner.setAdapter(createAdapter(selectedState.cities));
	}

	@OnClick(R.id.button_submit) public void onSubmitButtonClick(Button button) {
		validator.validate();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clears items added by the activity or other fragments, so only the suggest_merchant menu
		// is shown.
		menu.clear();
		inflater.inflate(R.menu.suggest_merchant, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;

		switch (item.getItemId()) {

			case R.id.send:
				// Same entry point as the submit button; the request only starts from the
				// validation listener.
				validator.validate();
				result = true;
				break;

			// Items other than send go to the base class, and its return value is passed on.
			default: result = super.onOptionsItemSelected(item);

		}

		return result;
	}

	/**
	 * An inner class, so it can read the fragment's bound views and progressDialog. Its
	 * constructor hands the fragment's activity to SimpleValidationListener.
	 */
	private class SuggestMerchantFormValidationListener extends SimpleValidationListener {

		public SuggestMerchantFormValidationListener(SuggestMerchantFragment fragment) {
			super(fragment.getActivity());
		}

		/**
		 * Reads each widget at call time. The casts hold because the adapters were built from
		 * Category, State and State.City lists.
		 */
		@Override public void onValidationSucceeded() {
			progressDialog.show();

			ApiClient.suggestMerchant(
					merchantNameEditText.getText().toString(),
					((Category) categorySpinner.getSelectedItem()).id,
					((State) stateSpinner.getSelectedItem()).name,
					((State.City) citySpinner.getSelectedItem()).name,
					additionalInfoEditText.getText().toString(),
					new SuggestMerchantRequestCallback());
		}

	}

	/**
	 * Typed on the raw Response, so no body is parsed and success depends only on the call
	 * completing without a RetrofitError.
	 */
	private class SuggestMerchantRequestCallback implements Callback<Response> {

		@Override public void success(Response r, Response response) {
			// The response can arrive after the fragment has left its activity; in that case
			// nothing is done.
			if (getActivity() != null) {
				Answers.getInstance().logInvite(new InviteEvent().putMethod("Sugeriu EC com sucesso"));

				progressDialog.dismiss();

				// The dismiss listener checks the activity again because the dialog can close
				// after the fragment is detached.
				DialogUtils
						.showDialogWithMessageResource(getActivity(), R.string.nav_suggest_place, R.string.fragment_suggest_merchant_success, null)
						.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override public void onDismiss(DialogInterface dialog) {
								if (getActivity() != null) {
									((MainActivity) getActivity()).navigateTo(NavigationItem.MAIN);
								}
							}
						});
			}
		}

		@Override public void failure(RetrofitError error) {
			if (getActivity() != null) {
				progressDialog.dismiss();

				DialogUtils.showRetrofitErrorDialog(getActivity(), error, new DialogInterface.OnClickListener() {
					@Override public void onClick(final DialogInterface dialog, final int which) {
						// A retry reads the form again and uses a new callback, so a second
						// failure shows this dialog again.
						progressDialog.show();

						ApiClient.suggestMerchant(
								merchantNameEditText.getText().toString(),
								((Category) categorySpinner.getSelectedItem()).id,
								((State) stateSpinner.getSelectedItem()).name,
								((State.City) citySpinner.getSelectedItem()).name,
								additionalInfoEditText.getText().toString(),
								new SuggestMerchantRequestCallback());
					}
				});
			}
		}

	}

}
