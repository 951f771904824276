/*
 * Inflates and fills one row of the address list, showing name, mobile and a formatted address
 * line, with a coloured prefix when the address is the default. inflate caches the row's text
 * views in fields, so bind must run on the same controller after inflate. Tapping the row opens
 * AddModifyAddressActivity with the address under the extra key address.
 */
package com.elsavia.playduobao.address.view;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.abs.ListItemController;
import com.elsavia.playduobao.address.AddModifyAddressActivity;
import com.elsavia.playduobao.address.response.AddressResponse;

public class AddressItemController implements ListItemController {
    private TextView nameView;
    private TextView phoneView;
    private TextView addressView;

    @Override
    public void bind(Context context, Object item, View expandView) {
        bindAddress(context, (AddressResponse) item, expandView);
    }

    @Override
    public View inflate(Context context) {
        // Inflated with no parent view, so no layout parameters come from a container.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_address_layout, null);
        nameView = view.findViewById(R.id.name);
        phoneView = view.findViewById(R.id.phone);
        addressView = view.findViewById(R.id.address);

        return view;
    }

    @Override
    public void unbind(Context context, View expandView) {
    }

    public void bindAddress(Context context, AddressResponse address, View expandView) {
        nameView.setText(address.name);
        phoneView.setText(address.mobile);
        // An isDefault of 1 puts the default label string in front of the formatted address.
        if (address.isDefault == 1) {
            SpannableString string = new SpannableString(context.getString(R.string.address_default)
                    + context.getString(R.string.address_builder, address.province, address.city, address.county, address.address));
            // Colours the fixed range of characters 0 to 3, counted from the start of the label,
            // in the red text colour.
            string.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_red_color)), 0, 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            addressView.setText(string);
        } else {
            addressView.setText(context.getString(R.string.address_builder, address.province, address.city, address.county, address.address));
        }

        // A new listener is set on every bind, so a recycled row opens the address it currently
        // shows.
        expandView.setOnClickListener(new ItemClickListener(context, address));
    }

    private class ItemClickListener implements View.OnClickListener {
        private Context context;
        private AddressResponse response;

        public ItemClickListener(Context context, AddressResponse response) {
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
