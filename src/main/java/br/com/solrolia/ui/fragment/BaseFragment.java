/*
 * Base fragment whose shouldHandleBack returns false unless a subclass overrides it.
 */
package br.com.solrolia.ui.fragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
    public boolean shouldHandleBack() {
        return false;
    }
}
