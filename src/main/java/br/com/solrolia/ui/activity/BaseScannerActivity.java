/*
 * Activity base for scanner screens that closes the screen when the toolbar's up arrow is tapped.
 */
package br.com.solrolia.ui.activity;

import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

public class BaseScannerActivity extends AppCompatActivity {

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Other menu items fall through to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
