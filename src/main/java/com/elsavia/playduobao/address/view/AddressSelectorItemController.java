/*
 * Inflates and fills one row of the address picker: name, mobile and formatted address, a check
 * box for choosing the address and an edit control. Turning a box on reports that row's address id
 * to the listener given by the adapter, and the edit control opens AddModifyAddressActivity with
 * the address. Views are cached in fields by inflate, so bind must follow inflate on the same
 * controller.
 */
package com.elsavia.playduobao.address.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.abs.ListItemController;
import com.elsavia.playduobao.address.AddModifyAddressActivity;
import com.elsavia.playduobao.address.adapter.AddressSelectorAdapter;
import com.elsavia.playduobao.address.response.AddressResponse;

public class AddressSelectorItemController implements ListItemController {
    private TextView nameView;
    private TextView phoneView;
    private TextView addressView;
    private CheckBox checkBox;
    private View editView;

    /**
     * Set by the adapter when the controller is created; if it is null, checks are not reported.
     */
    private AddressSelectorAdapter.OnAddressSelectedListener listener;

    @Override
    public void bind(Context context, Object item, View expandView) {
        bindAddress(context, (AddressResponse) item, expandView);
    }

    @Override
    public View inflate(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_address_selector_layout, null);
        nameView = view.findViewById(R.id.name);
        phoneView = view.findViewById(R.id.phone);
        addressView = view.findViewById(R.id.address);
        checkBox = view.findViewById(R.id.selector);
        editView = view.findViewById(R.id.edit);

        return view;
    }

    @Override
    public void unbind(Context context, View expandView) {
    }

    public void bindAddress(Context context, AddressResponse address, View expandView) {
        nameView.setText(address.name);
        phoneView.setText(address.mobile);
        addressView.setText(context.getString(R.string.address_builder, address.province, address.city, address.county, address.address));

        // The listener is swapped in before setChecked, so a recycled row's old listener never
        // reports the previous address; setChecked fires the new one only when the state changes,
        // so binding a default address onto an unchecked box reports that address as selected.
        checkBox.setOnCheckedChangeListener(new CheckedChangeListener(address.id));
        checkBox.setChecked(address.isDefault == 1);

        // Set again on every bind so the edit action carries the row's current address.
        editView.setOnClickListener(new EditClickListener(context, address));
    }

    public void setListener(AddressSelectorAdapter.OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    private class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        private int addressId;

        public CheckedChangeListener(int addressId) {
            this.addressId = addressId;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecking reports nothing; only a box turning on calls the listener.
            if (isChecked && listener != null) {
                listener.onAddressSelected(addressId);
            }
        }
    }

    private class EditClickListener implements View.OnClickListener {
        private Context context;
        private AddressResponse response;

        public EditClickListener(Context context, AddressResponse response) {
            this.context = context;
            this.response = response;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, AddModifyAddressActivity.class);
            intent.putExtra("address", response);
            context.startActivity(intent);
        }
    }
}
