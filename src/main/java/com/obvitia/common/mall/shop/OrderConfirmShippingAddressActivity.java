/*
 * Shows a shipping-address form, prefills it from the consignee passed in the intent, checks it
 * and hands it back as an SOConsigneeInfo. initDataFromIntent stores the incoming consignee.
 * initViews binds the widgets, preloads the local user's email and starts a CountrySpinnerLoader,
 * whose bindData calls fillForm once the country list is bound. The confirm button's
 * ShippingConfirmClickListener calls validateForm and, on success, collectConsignee to build the
 * result. queryData and refreshToView do nothing, so this screen loads no server data.
 */
package com.obvitia.common.mall.shop;

import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.obvitia.common.BaseApplication;
import com.obvitia.common.CommonIntents;
import com.obvitia.common.CommonUtils;
import com.obvitia.common.R;
import com.obvitia.common.SpinnerHelper;
import com.obvitia.common.mall.shop.dto.SOConsigneeInfo;
import com.selsatec.android.platf.std.DataLoadableActivity;
import com.selsatec.android.widget.IdNameSpinnerAdapter;
import com.selsatec.epc.core.dto.DataFromServer;

public class OrderConfirmShippingAddressActivity extends
	DataLoadableActivity {

    private EditText surnameEdit;

    private EditText nameEdit;

    private Spinner countrySpinner;

    private EditText cityEdit;

    private EditText addressEdit;

    private EditText codeEdit;

    private EditText emailEdit;

    private EditText phoneEdit;

    private EditText appenderEdit;

    private Button confirmButton;
    
    /**
     * Consignee received through the intent. When it is null, fillForm leaves the form as
     * initViews set it.
     */
    private SOConsigneeInfo consigneeInfo = null;
    
    /**
     * Last result of collectConsignee, replaced by a fresh object on each call.
     */
    private SOConsigneeInfo collectedConsignee = null;

    /**
     * True when the text is null or only whitespace, so a field holding "  " counts as empty.
     */
    private boolean isEmpty(EditText edt) {
	return edt.getText() == null
		|| "".equals(edt.getText().toString().trim());
    }

    /**
     * Called from CountrySpinnerLoader.bindData after the country adapter has its items, so
     * setSelectedValue can find the saved country. When a consignee exists, it overwrites the
     * email that initViews preloaded.
     */
    final void fillForm() {
	if (consigneeInfo != null) {
	    surnameEdit.setText(consigneeInfo.getConsignee_surname());
	    nameEdit.setText(consigneeInfo.getConsignee_name());
	    // The cast throws ClassCastException if the spinner's adapter is not an
	    // IdNameSpinnerAdapter.
	    IdNameSpinnerAdapter spinnerAdapter = (IdNameSpinnerAdapter) countrySpinner.getAdapter();
	    spinnerAdapter.setSelectedValue(consigneeInfo.getCountry_of_consignee());
	    cityEdit.setText(consigneeInfo.getCity_of_consignee());
	    addressEdit.setText(consigneeInfo.getAddr_of_consignee());
	    emailEdit.setText(consigneeInfo.getMail_of_consignee());
	    codeEdit.setText(consigneeInfo.getCode_of_consignee());
	    phoneEdit.setText(consigneeInfo.getPhone_of_consignee());
	    appenderEdit.setText(consigneeInfo.getAppender());
	}
    }

    /**
     * Builds a new SOConsigneeInfo from the raw, untrimmed field texts and from the country
     * spinner's selected id as a string. Nothing here checks the values, so validateForm must run
     * first, as ShippingConfirmClickListener does.
     */
    final SOConsigneeInfo collectConsignee() {
	collectedConsignee = new SOConsigneeInfo();
	collectedConsignee.setConsignee_surname(surnameEdit.getText().toString());
	collectedConsignee.setConsignee_name(nameEdit.getText().toString());
	collectedConsignee.setCountry_of_consignee(((IdNameSpinnerAdapter) countrySpinner.getAdapter()).getSelectedId().toString());
	collectedConsignee.setCity_of_consignee(cityEdit.getText().toString());
	collectedConsignee.setAddr_of_consignee(addressEdit.getText().toString());
	collectedConsignee.setMail_of_consignee(emailEdit.getText().toString());
	collectedConsignee.setCode_of_consignee(codeEdit.getText().toString());
	collectedConsignee.setPhone_of_consignee(phoneEdit.getText().toString());
	collectedConsignee.setAppender(appenderEdit.getText().toString());
	return collectedConsignee;
    }

    /**
     * Checks the fields in a fixed order (surname, name, city, address, code, email, phone) and
     * shows a toast only for the first empty one. The email format is checked only after all of
     * them are filled. Example: with name and city both empty, only the name message appears.
     * Country and appender are not checked.
     */
    final boolean validateForm() {
	boolean valid = false;

	if (isEmpty(surnameEdit)) {
	    Toast.makeText(this,
		    R.string.common_mall_consignee_info_address_suname_validate, Toast.LENGTH_LONG).show();
	} else if (isEmpty(nameEdit)) {
	    Toast.makeText(this,
		    R.string.common_mall_consignee_info_address_name_validate, Toast.LENGTH_LONG).show();
	} else if (isEmpty(cityEdit)) {
	    Toast.makeText(this,
		    R.string.common_mall_consignee_info_address_city_validate, Toast.LENGTH_LONG).show();
	} else if (isEmpty(addressEdit)) {
	    Toast.makeText(this,
		    R.string.common_mall_consignee_info_address_addr_validate, Toast.LENGTH_LONG).show();
	} else if (isEmpty(codeEdit)) {
	    Toast.makeText(this,
		    R.string.common_mall_consignee_info_address_code_validate, Toast.LENGTH_LONG).show();
	} else if (isEmpty(emailEdit)) {
	    Toast.makeText(this,
		    R.string.common_mall_consignee_info_address_mail_validate_isnull, Toast.LENGTH_LONG).show();
	} else if (isEmpty(phoneEdit)) {
	    Toast.makeText(this,
		    R.string.common_mall_consignee_info_address_phone_validate, Toast.LENGTH_LONG).show();
	} else if (!CommonUtils.isEmail(emailEdit.getText().toString())) {
	    Toast.makeText(this,
		    R.string.common_mall_consignee_info_address_mail_validate_isok, Toast.LENGTH_LONG).show();
	} else {
	    valid = true;
	}

	return valid;
    }

    @Override
    protected DataFromServer queryData(String... params) {
        return null;
    }
    
    @Override
    protected void initDataFromIntent() {
	// Keeps the consignee from the starting intent for fillForm.
	consigneeInfo = CommonIntents.getConsigneeInfo(getIntent());
    }
    
    @Override
    protected void refreshToView(Object obj) {}

    @Override
    protected void initViews() {
	// custom title bar of this screen
	titleBarId = R.id.common_mall_shop_layout_shipping_address_titleBar;
	setContentView(R.layout.common_mall_shop_layout_shipping_address);
	setTitle(R.string.common_mall_consignee_info_title);

	surnameEdit = (EditText) findViewById(R.id.common_mall_shop_layout_shipping_address_suname);
	nameEdit = (EditText) findViewById(R.id.common_mall_shop_layout_shipping_address_name);
	cityEdit = (EditText) findViewById(R.id.common_mall_shop_layout_shipping_address_city);
	addressEdit = (EditText) findViewById(R.id.common_mall_shop_layout_shipping_address_address);
	codeEdit = (EditText) findViewById(R.id.common_mall_shop_layout_shipping_address_code);
	emailEdit = (EditText) findViewById(R.id.common_mall_shop_layout_shipping_address_email);
	phoneEdit = (EditText) findViewById(R.id.common_mall_shop_layout_shipping_address_phone);
	appenderEdit = (EditText) findViewById(R.id.common_mall_shop_layout_shipping_address_appender);

	// The country spinner is bound through SpinnerHelper, and its items are filled by the loader
	// started at the end of this method.
	countrySpinner = SpinnerHelper.bindSpinnerAsync(this, R.id.common_mall_shop_layout_shipping_address_country);
	confirmButton = (Button) findViewById(R.id.common_mall_shop_layout_shipping_address_sureBtn);

	// Defaults the email to the signed-in user's address. fillForm replaces it when a saved
	// consignee exists.
	emailEdit.setText(BaseApplication.from(this).getApplicationBase().getLocalUserEmail());

	// Started last so that every field is bound before the loader's bindData calls fillForm.
	new CountrySpinnerLoader(this, this, countrySpinner).execute();
    }

    @Override
    protected void initListeners() {
	confirmButton.setOnClickListener(new ShippingConfirmClickListener(this));
    }

}
