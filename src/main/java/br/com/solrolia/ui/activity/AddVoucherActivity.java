/*
 * Screen for redeeming a promo voucher, either by typing a code or by scanning a QR code.
 * Submission calls ApiClient.addVoucher. On success the screen returns RESULT_OK with an "OK"
 * extra and finishes. On failure it shows the server's JSON error message, or a generic message,
 * in a toast. Scanning first makes sure the camera permission is granted (request code 1), then
 * launches FullScannerActivity. The scanner's result is parsed for a code query parameter, which
 * is filled in and submitted automatically.
 */
package br.com.solrolia.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import br.com.solrolia.R;
import br.com.solrolia.api.ApiClient;
import br.com.solrolia.model.VoucherError;
import br.com.solrolia.util.ApplicationUtils;
import br.com.solrolia.util.DialogUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class AddVoucherActivity extends BaseActivity {

    /**
     * Matched in onActivityResult. It is separate from the permission request code 1 used in
     * startQrScan.
     */
    private static int scanRequestCode = 97;
    /**
     * Key used both to read the scanner's result and to write this activity's own result. It is
     * package-visible so other classes in this package can use it.
     */
    static String qrResponseExtra = "QRRESPONSE";

    @BindView(R.id.edt_voucher_code)
    EditText voucherEditText;

    /**
     * Created once in onCreate, shown at the start of submitVoucher and dismissed by the network
     * callbacks.
     */
    ProgressDialog progressDialog;

    private Toolbar toolbar;

    @OnClick(R.id.back_arrow_image_view)
    public void onBackArrowImageViewClick() {
        finish();
    }

    @OnClick(R.id.btn_add_qr_code)
    public void onBtnAddQRCode() {
        startQrScan();
    }

    @OnClick(R.id.btn_add_voucher)
    public void onAddVoucher() {
        // While the code field is hidden, the first tap only reveals it. A tap while it is visible
        // submits whatever text it holds, including an empty string.
        if (voucherEditText.getVisibility() == View.GONE) {
            voucherEditText.setVisibility(View.VISIBLE);
        } else {
            submitVoucher();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_voucher);

        ButterKnife.bind(this);

        progressDialog = DialogUtils.createProgressDialog(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Typed codes are uppercased and centered.
        voucherEditText.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        voucherEditText.setGravity(Gravity.CENTER_HORIZONTAL);

        // A code passed in by the caller pre-fills and reveals the field but is not submitted
        // until the user taps.
        if (getIntent().hasExtra("EXTRA_CODE")) {
            voucherEditText.setText(getIntent().getStringExtra("EXTRA_CODE"));
            voucherEditText.setVisibility(View.VISIBLE);
        }

        ApplicationUtils.logContentView("Promo Code (AddVoucherActivity)", "", "");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is the one startQrScan uses for the camera permission.
        switch (requestCode) {
            case 1: {
                for (int idx = 0; idx < permissions.length; idx++) {
                    String permission = permissions[idx];
                    int grantResult = grantResults[idx];
                    if (Manifest.permission.CAMERA.equals(permission)) {
                        // Retries the scan when the permission was granted, or when it was denied
                        // but Android still allows asking, in which case startQrScan shows the
                        // rationale dialog. A denial with "don't ask again" does nothing.
                        if (grantResult == PackageManager.PERMISSION_GRANTED ||
                                ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                            startQrScan();
                        }
                    }
                }
            }
        }
    }

    private void startQrScan() {

        // Below Android M the permission is granted at install time, so the scanner opens
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

            Toast.makeText(this, R.string.permission_camera_qrcode_details_message,
                    Toast.LENGTH_LONG).show();

            // When a rationale is warranted, the request is made only after the user taps OK in
            // the explanation dialog. Otherwise the system prompt is shown at once.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)) {
                DialogUtils.showDialog(this, R.string.app_name, R.string.permission_camera_qrcode_details_message,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(AddVoucherActivity.this,
                                        new String[]{Manifest.permission.CAMERA}, 1);
                            }
                        }, new int[]{R.string.global_ok, R.string.global_cancel});
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA}, 1);
            }
        } else {
            startActivityForResult(new Intent(this, FullScannerActivity.class), scanRequestCode);
        }
    }

    private void submitVoucher() {

        // Shown before the asynchronous call. It is dismissed in failure, and in success only when
        // a response is present.
        progressDialog.show();

        ApiClient.addVoucher(voucherEditText.getText().toString(),
                new Callback() {

                    @Override
                    public void success(Object o, Response response) {
                        if (response != null) {
                            // The result intent lets the calling screen know a voucher was
                            // accepted.
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra(qrResponseExtra, "OK");
                            setResult(RESULT_OK, returnIntent);
                            Toast.makeText(getApplication(), getResources().getString(R.string.activity_voucher_accepted_code), Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                            finish();
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        String message = null;
                        if (retrofitError != null && retrofitError.getResponse() != null) {
                            // An HTTP error body is expected as JSON in the VoucherError shape.
                            // Errors without a response, or whose body is empty or not JSON, fall
                            // back to the generic message.
                            try {
                                // A body that is not a TypedByteArray throws ClassCastException,
                                // which is also caught and falls back to the generic message.
                                TypedByteArray te = (TypedByteArray) retrofitError.getResponse().getBody();
                                // Decodes the bytes with the platform default charset.
                                String json = new String(te.getBytes());
                                VoucherError responseMessage = new Gson().fromJson(json, VoucherError.class);
                                message = responseMessage.getMessage();
                            } catch (RuntimeException e) {
                                message = ApplicationUtils.getErrorMessage(AddVoucherActivity.this, retrofitError);
                            }
                        } else {
                            message = ApplicationUtils.getErrorMessage(AddVoucherActivity.this, retrofitError);
                        }
                        Toast.makeText(getApplication(), message, Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }
                }
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == scanRequestCode) {
            // A cancelled scan or a result with no data is ignored silently.
            if (resultCode == Activity.RESULT_OK && intent != null) {
                String returnQRResponse = intent.getStringExtra(qrResponseExtra);
                //Check if link contain code param
                if (returnQRResponse.contains("code=")) {
                    Uri uri = Uri.parse(intent.getStringExtra(qrResponseExtra));
                    String code = uri.getQueryParameter("code");
                    voucherEditText.setVisibility(View.VISIBLE);
                    voucherEditText.setText(code);
                    // A recognized code is submitted immediately, with no extra tap.
                    submitVoucher();
                } else {
                    Toast.makeText(getApplication(), getString(R.string.activity_voucher_qr_not_recognized), Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
