package br.com.solrolia.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;

import br.com.solrolia.ui.fragment.SettingsFragment;

/**
 * Hosts the settings. SettingsFragment is a framework PreferenceFragment, so it goes through the
 * framework fragment manager; its submit item shows in this screen's action bar.
 */
public class PreferencesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // after a recreation the fragment manager has already restored the fragment
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
