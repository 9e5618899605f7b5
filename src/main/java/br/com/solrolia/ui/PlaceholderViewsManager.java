/*
 * Shows one of three placeholder states over a screen (loading, empty or error) by inflating
 * ViewStubs that a Builder finds in the root view. The Builder resolves each requested stub while
 * it is configured and throws when one is missing. The manager inflates a stub only on its first
 * show call and caches the view. Each show method hides the others first, so at most one
 * placeholder is visible, and the error state can add a retry button and either a login button or
 * a redirect to login.
 */
package br.com.solrolia.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import br.com.solrolia.R;
import br.com.solrolia.ui.activity.LoginActivity;
import br.com.solrolia.util.ApplicationUtils;

import retrofit.RetrofitError;

public class PlaceholderViewsManager {

    ViewStub errorStub;
    ViewStub loadingStub;
    ViewStub emptyStub;

    public View loadingView;
    private View errorView;
    private View emptyView;

    private TextView errorMessageView;
    private View errorTryAgainView;
    private View errorLoginView;

    public View emptyActionView;

    /**
     * Child ids looked up inside the inflated views; 0 means that child is not wanted.
     */
    int errorMessageId;
    int errorTryAgainId;
    int emptyActionId;
    int errorLoginId;

    /**
     * With id 0 a missing view yields null. The method throws only when a non-zero id was
     * configured but has no matching child in this layout.
     */
    private static View findOptionalView(View rootView, int id, String viewName) {
        final View view = rootView.findViewById(id);
        if (view == null && id != 0) {
            throw new RuntimeException("Quer confusao jaqueline? Id da view " + viewName + " foi adicionada ao construtor mas nao foi encontrada!");
        }
        return view;
    }

    /**
     * ViewStub.inflate works only once because the stub replaces itself in its parent, so each
     * caller caches the returned view and never passes the same stub twice. The touch listener
     * consumes every event, so taps on a placeholder do not reach the content underneath.
     */
    private View inflateStub(ViewStub stub, String viewName) {
        if (stub == null) {
            throw new RuntimeException("Quer encrenca jaqueline? " + viewName + " precisa ser inflada mas seu stub nao foi adicionado ao construtor!");
        }
        final View inflatedView = stub.inflate();
        inflatedView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true; // swallow event
            }
        });
        return inflatedView;
    }

    public static Builder builder(Activity activity) { return new Builder(activity); }

    public static Builder builder(View view) { return new Builder(view); }

    /**
     * Configures which placeholder stubs the manager inflates.
     */
    @SuppressWarnings("unused")
    public static class Builder {

        protected PlaceholderViewsManager manager;
        private View rootView;

        public Builder(View rootView) {
            this.rootView = rootView;
            manager = new PlaceholderViewsManager();
        }

        public Builder(Activity activity) {
            this(activity.getWindow().getDecorView());
        }

        private ViewStub findStub(int rId, String viewName) {
            View stubView = rootView.findViewById(rId);
            if (stubView == null) {
                throw new RuntimeException("Quer brigar jaqueline? ViewStub " + viewName + " nao encontrado!");
            }
            return (ViewStub) stubView;
        }

        public final Builder withLoading() {
            manager.loadingStub = findStub(R.id.stub_loading, "loadingViewStub");
            return this;
        }

        /**
         * A later call overwrites the action id set by an earlier one; 0 means the empty layout
         * has no action view.
         */
        public final Builder withEmpty(int emptyActionId) {
            manager.emptyStub = findStub(R.id.stub_empty, "emptyViewStub");
            manager.emptyActionId = emptyActionId;
            return this;
        }

        public final Builder withEmpty() {
            return withEmpty(0);
        }

        /**
         * The message and try-again ids are always the fixed text_error and button_try_again, so
         * every error layout must contain both; only the login id varies.
         */
        public final Builder withError(int errorLoginId) {
            manager.errorStub = findStub(R.id.stub_error, "errorViewStub");
            manager.errorMessageId = R.id.text_error;
            manager.errorTryAgainId = R.id.button_try_again;
            manager.errorLoginId = errorLoginId;
            return this;
        }

        public final Builder withError() {
            return withError(0);
        }

        public final Builder withLoadingView() {
            return withLoading();
        }

        public final Builder withEmptyView(int emptyActionId) {
            return withEmpty(emptyActionId);
        }

        public final Builder withEmptyView() {
            return withEmpty();
        }

        /**
         * Keeps a login id set earlier by withLoginButton.
         */
        public final Builder withErrorView() {
            return withError(manager.errorLoginId);
        }

        /**
         * Registers the error stub together with its login button.
         */
        public final Builder withLoginButton(int errorLoginId) {
            return withError(errorLoginId);
        }

        /**
         * Registers the error stub together with its login button.
         */
        public final Builder withActionButton(int errorLoginId) {
            return withError(errorLoginId);
        }

        /**
         * Registers the error stub together with its login button.
         */
        public final Builder withEmptyAction(int errorLoginId) {
            return withError(errorLoginId);
        }

        /**
         * Loading, empty and error views, keeping a login id set earlier.
         */
        public final Builder withDefaults() {
            // withEmpty() resets emptyActionId to 0, so call withEmptyView(id) after withDefaults
            // to keep an empty action.
            return withLoading().withEmpty().withErrorView();
        }

        public final PlaceholderViewsManager build() {
            return manager;
        }

    }

    private static void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Inflates and wires the error view only once; later calls keep the cached views and the login
     * listener.
     */
    private void ensureErrorView() {
        if (errorView == null) {
            // Error
            errorView = inflateStub(errorStub, "errorView");
            errorMessageView = (TextView) findOptionalView(errorView, errorMessageId, "errorMessageTextView");
            errorTryAgainView = findOptionalView(errorView, errorTryAgainId, "errorTryAgainView");
            errorLoginView = findOptionalView(errorView, errorLoginId, "errorLoginView");
            if (errorLoginView != null) {
                errorLoginView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoginActivity.start(v.getContext(), false);
                    }
                });
            }
        }
    }

    public final void showLoading() {
        if (loadingView == null) {
            loadingView = inflateStub(loadingStub, "loadingView");
        }
        hideAll();
        setViewVisibility(loadingView, View.VISIBLE);
    }

    /**
     * showEmpty runs first so that the empty view exists. The text is set only when the inflated
     * empty layout is itself a TextView; otherwise the call just shows the empty state.
     */
    public final void setEmptyMessage(int textRes) {
        showEmpty();
        if (emptyView instanceof TextView) {
            ((TextView) emptyView).setText(textRes);
        }
    }

    public final void showError(String message, View.OnClickListener reloadListener, boolean showLogin) {
        showErrorWithAction(message, null, reloadListener, showLogin);
    }

    /**
     * ensureErrorView must run before hideAll and the setters, since errorView and its children
     * stay null until inflated. A null reloadListener removes any earlier listener from the
     * try-again button.
     */
    public final void showErrorWithAction(String message, String actionText, View.OnClickListener reloadListener, boolean showLogin) {
        ensureErrorView();
        hideAll();
        setViewVisibility(errorView, View.VISIBLE);
        errorMessageView.setText(message);
        // Without a non-empty actionText the button keeps whatever text it last had, including
        // text set by an earlier call.
        if (!TextUtils.isEmpty(actionText) && errorTryAgainView instanceof TextView) {
            ((TextView) errorTryAgainView).setText(actionText);
        }
        errorTryAgainView.setOnClickListener(reloadListener);

        if (showLogin) {
            if (errorLoginView == null) {
                // No login button in the layout: tell the user and open the login screen directly
                ApplicationUtils.showToastResource(errorView.getContext(), R.string.error_unauthorized);
                LoginActivity.start(errorView.getContext(), false);
            }
            else {
                errorLoginView.setVisibility(View.VISIBLE);
            }
        } else if (errorLoginView != null) {
            errorLoginView.setVisibility(View.GONE);
        }
    }

    public final void showRetrofitError(RetrofitError error, View.OnClickListener reloadListener) {
        // The error view is inflated first so that its Context can build the message before
        // showError runs.
        if (errorView == null) {
            ensureErrorView();
        }
        final String message = ApplicationUtils.getErrorMessage(errorView.getContext(), error);
        // Only an unauthorized error brings up the login button or the login redirect.
        final boolean showLogin = ApplicationUtils.isUnauthorized(error);
        showError(message, reloadListener, showLogin);
    }

    public final void showEmpty() {
        if (emptyView == null) {
            emptyView = inflateStub(emptyStub, "emptyView");
            // The action view is looked up only when an id was configured, so emptyActionView
            // otherwise stays null.
            if (emptyActionId != 0) {
                this.emptyActionView = findOptionalView(emptyView, emptyActionId, "emptyActionView");
            }
        }
        hideAll();
        setViewVisibility(emptyView, View.VISIBLE);
    }

    /**
     * Views never inflated are still null and are skipped, so calling this before any show call
     * changes nothing.
     */
    public final void hideAll() {
        hideLoading();
        hideEmpty();
        setViewVisibility(errorView, View.GONE);
    }

    public final void hideLoading() {
        setViewVisibility(loadingView, View.GONE);
    }

    public final void hideEmpty() {
        setViewVisibility(emptyView, View.GONE);
    }

}
