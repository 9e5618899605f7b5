/*
 * Defers the profile photo upload: when run is called, uploadProfilePhoto sends the TypedFile
 * given to the constructor, and the stored callback receives the answer.
 */
package br.com.solrolia.api;

import retrofit.Callback;
import retrofit.mime.TypedFile;

final class UploadProfilePhotoRequest implements Runnable
{
    final TypedFile file;
    final Callback callback;

    UploadProfilePhotoRequest(final TypedFile file, final Callback callback) {
        this.file = file;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ApiClient.apiServices.uploadProfilePhoto(this.file, this.callback);
    }
}
