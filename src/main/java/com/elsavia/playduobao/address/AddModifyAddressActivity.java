/*
 * Lets the user create a new shipping address or edit an existing one, chosen by whether an
 * "address" extra was passed. readIntentData sets savedAddress and editMode, and onInitView then
 * pre-fills the form from them. The region is picked in CityPickerDialog and kept in the province,
 * city and county fields. Save checks the form with validateInput, then sends an add or a modify
 * request. The delete action sends a delete request for savedAddress.id. Each request reports its
 * result in a toast and finishes the screen on success.
 */
package com.elsavia.playduobao.address;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.bd.aide.lib.util.ActivityUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.RequestHelper;
import com.elsavia.playduobao.abs.AbsResponse;
import com.elsavia.playduobao.abs.AbsTitleActivity;
import com.elsavia.playduobao.address.action.AddAddressAction;
import com.elsavia.playduobao.address.action.DeleteAddressAction;
import com.elsavia.playduobao.address.action.ModifyAddressAction;
import com.elsavia.playduobao.address.region.CityPickerDialog;
import com.elsavia.playduobao.address.response.AddressResponse;
import com.elsavia.playduobao.common.dialog.ConfirmDialog;
import com.elsavia.playduobao.net.ApiResult;
import com.elsavia.playduobao.net.ResponseHandler;
import com.elsavia.playduobao.net.ResultCode;
import com.elsavia.playduobao.view.SwitchView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddModifyAddressActivity extends AbsTitleActivity implements CityPickerDialog.OnAddressSelectedListener {

    /**
     * True only when an existing address was passed in. It decides whether onInitView pre-fills
     * the form and whether save sends a modify or an add request.
     */
    private boolean editMode;
    private EditText nameInput;
    private EditText phoneInput;
    private TextView cityText;
    private EditText zipCodeInput;
    private SwitchView defaultSwitch;

    /**
     * The picked region parts. They are held apart from cityText because the requests and
     * validateInput need each part on its own, while the screen shows them joined.
     */
    private String province, city, county;
    private EditText addressInput;
    /**
     * The address being edited, read from the intent. It is null in add mode, and its id targets
     * the modify and delete requests.
     */
    private AddressResponse savedAddress;

    /**
     * Opens the screen in add mode, because no "address" extra is put on the intent.
     */
    public static void start(Context context) {
        ActivityUtils.startActivity(context, AddModifyAddressActivity.class);
    }

    @Override
    protected String titleName() {
        return getString(R.string.address_add);
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_add_modify_address_layout;
    }

    @Override
    protected void onInitView(View view) {
        nameInput = view.findViewById(R.id.name);
        phoneInput = view.findViewById(R.id.phone);
        cityText = view.findViewById(R.id.city);
        addressInput = view.findViewById(R.id.address);
        zipCodeInput = view.findViewById(R.id.zip_code);
        defaultSwitch = view.findViewById(R.id.set_default);

        setClickable(view, R.id.city, R.id.save);

        // This depends on readIntentData having set editMode and savedAddress already; otherwise
        // the form stays blank.
        if (editMode) {
            isShowActionIcon(true, R.drawable.btn_delete);
            nameInput.setText(savedAddress.name);
            phoneInput.setText(savedAddress.mobile);
            province = savedAddress.province;
            city = savedAddress.city;
            county = savedAddress.county;
            // The region parts are joined with no separator, matching how onAddressSelected shows
            // a new pick. The colour change replaces the placeholder look of the empty label.
            cityText.setText(province + city + county);
            cityText.setTextColor(getResources().getColor(R.color.text_primary_color));
            zipCodeInput.setText(savedAddress.zip);
            addressInput.setText(savedAddress.address);
            // The server marks the default address as the int 1; any other value leaves the switch
            // off.
            defaultSwitch.setChecked(savedAddress.isDefault == 1);
        }
    }

    @Override
    protected void readIntentData() {
        // A missing extra leaves savedAddress null, so the screen stays in add mode.
        savedAddress = (AddressResponse) getIntent().getSerializableExtra("address");
        if (savedAddress != null) {
            editMode = true;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.save:
                // When validation fails it has already shown its own toast, so nothing is sent.
                if (validateInput()) {
                    String zipCode = zipCodeInput.getText().toString();
                    // An empty zip code is sent as the hint text
                    if (TextUtils.isEmpty(zipCode)) {
                        zipCode = getString(R.string.address_zip_hint);
                    }
                    if (editMode) {
                        // The modify request carries the saved id plus the current form values, so
                        // every field is overwritten, not only the changed ones.
                        onNewRequest(RequestHelper.sendRequest(
                                this,
                                ModifyAddressAction.newInstance(
                                        savedAddress.id,
                                        nameInput.getText().toString(),
                                        phoneInput.getText().toString(),
                                        province,
                                        city,
                                        county,
                                        zipCode,
                                        addressInput.getText().toString(),
                                        defaultSwitch.isChecked()),
                                new ResponseHandler<AbsResponse>() {
                                    @Override
                                    public void onSuccess(AbsResponse response, ApiResult result) {
                                        ToastUtils.showToast(AddModifyAddressActivity.this, R.string.address_modify_succeed);
                                        finish();
                                    }

                                    @Override
                                    public void onResponse(AbsResponse response, ApiResult result, ResultCode code) {
                                        // An error text sent by the server is shown as-is. The
                                        // generic failure string is the fallback when there is no
                                        // response or its error is empty.
                                        if (response != null && !TextUtils.isEmpty(response.error)) {
                                            ToastUtils.showToastText(AddModifyAddressActivity.this, response.error);
                                        } else {
                                            ToastUtils.showToast(AddModifyAddressActivity.this, R.string.address_modify_failed);
                                        }
                                    }
                                }));
                    } else {
                        onNewRequest(RequestHelper.sendRequest(
                                this,
                                AddAddressAction.newInstance(
                                        nameInput.getText().toString(),
                                        phoneInput.getText().toString(),
                                        province,
                                        city,
                                        county,
                                        zipCode,
                                        addressInput.getText().toString(),
                                        defaultSwitch.isChecked()),
                                new ResponseHandler<AbsResponse>() {
                                    @Override
                                    public void onSuccess(AbsResponse response, ApiResult result) {
                                        ToastUtils.showToast(AddModifyAddressActivity.this, R.string.address_commit_succeed);
                                        finish();
                                    }

                                    @Override
                                    public void onResponse(AbsResponse response, ApiResult result, ResultCode code) {
                                        if (response != null && !TextUtils.isEmpty(response.error)) {
                                            ToastUtils.showToastText(AddModifyAddressActivity.this, response.error);
                                        } else {
                                            ToastUtils.showToast(AddModifyAddressActivity.this, R.string.address_commit_failed);
                                        }
                                    }
                                }));
                    }
                }
                break;

            case R.id.city:
                // The picker is seeded with the current region, so re-opening it starts from the
                // last choice or from the saved address.
                CityPickerDialog dialog = new CityPickerDialog(this, province, city, county);
                dialog.setOnAddressSelectedListener(this);
                dialog.show();
                break;
        }
    }

    @Override
    protected void onActionButtonClicked() {
        // Deletion runs only from the confirm button's listener, and the dialog is dismissed
        // before the request goes out.
        final ConfirmDialog dialog = new ConfirmDialog(this, getString(R.string.address_delete_confirm));
        dialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        deleteAddress();
                    }
                });
    }

    /**
     * Uses savedAddress.id, so it needs the edit-mode state set up by readIntentData.
     */
    private void deleteAddress() {
        onNewRequest(RequestHelper.sendRequest(
                this,
                DeleteAddressAction.newInstance(savedAddress.id),
                new ResponseHandler<AbsResponse>() {
                    @Override
                    public void onSuccess(AbsResponse response, ApiResult result) {
                        ToastUtils.showToast(AddModifyAddressActivity.this, R.string.address_delete_succeed);
                        finish();
                    }

                    @Override
                    public void onResponse(AbsResponse response, ApiResult result, ResultCode code) {
                        // Every failure shows the same delete-failed toast; unlike save, no server
                        // error text is shown.
                        ToastUtils.showToast(AddModifyAddressActivity.this, R.string.address_delete_failed);
                    }
                }));
    }

    @Override
    public void onAddressSelected(String province, String city, String county, String zipCode) {
        this.province = province;
        this.city = city;
        this.county = county;
        // The region parts are shown joined in the same way as the pre-filled edit view.
        this.cityText.setText(this.province + this.city + this.county);
        this.cityText.setTextColor(getResources().getColor(R.color.text_primary_color));
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so at most one toast appears. For
     * example, an empty name hides a bad phone number until the name is filled in.
     */
    private boolean validateInput() {
        boolean bValid = false;
        if (TextUtils.isEmpty(nameInput.getText())) {
            ToastUtils.showToast(this, R.string.address_error_name);
        } else if (TextUtils.isEmpty(phoneInput.getText()) || !isValidPhone(phoneInput.getText().toString())) {
            ToastUtils.showToast(this, R.string.address_error_phone);
        } else if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city) || TextUtils.isEmpty(county)) {
            ToastUtils.showToast(this, R.string.address_error_city);
        } else if (TextUtils.isEmpty(addressInput.getText())) {
            ToastUtils.showToast(this, R.string.address_error_address);
        } else if (addressInput.getText().length() < 5) {
            ToastUtils.showToast(this, R.string.address_error_address_short);
        } else if (!TextUtils.isEmpty(zipCodeInput.getText()) && zipCodeInput.getText().length() != 6) {
            ToastUtils.showToast(this, R.string.address_error_zip);
        } else {
            bValid = true;
        }
        return bValid;
    }

    // 11 digits starting with 1
    public static boolean isValidPhone(String number) {
        // matches() must consume the whole string, so "13800000000" passes, while "1380000000" (10
        // digits) and "138000000001" (12 digits) fail. GameAddressActivity and
        // RechargeAddressActivity reuse this check.
        String regExp = "^(1)\\d{10}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(number);
        return m.matches();
    }
}
