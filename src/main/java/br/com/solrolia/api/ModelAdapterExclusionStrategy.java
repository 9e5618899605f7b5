/*
 * A Gson exclusion strategy that skips fields by their declared type only and never skips a class
 * as a whole.
 */
package br.com.solrolia.api;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

// Keeps DBFlow model adapter fields out of JSON conversion.
final class ModelAdapterExclusionStrategy implements ExclusionStrategy
{
    @Override
    public final boolean shouldSkipField(final FieldAttributes f)
    {
        // Only fields declared exactly as ModelAdapter match; a field typed as a subclass is still
        // converted.
        return f.getDeclaredClass().equals(ModelAdapter.class);
    }

    @Override
    public final boolean shouldSkipClass(final Class<?> clazz)
    {
        return false;
    }
}
