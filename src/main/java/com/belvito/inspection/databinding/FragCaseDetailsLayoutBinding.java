/*
 * Binds a Case to the case-details form. Each bind pass reads the case code, reference, address
 * lines, payment type and the nested vehicle, company and customer objects, upper-cases some
 * strings, and writes them into the base class's views. State lives in dirtyFlags: setCase sets
 * 0x1, invalidateAll sets 0x2, and executeBindings copies and clears the flags under the lock. It
 * then reads and writes only when 0x1 or 0x2 was set. A null Case or nested object leaves its
 * values null instead of failing, so the views are still written, with null. Views come from a
 * 54-slot array filled by mapBindings, partly by id through sViewsWithIds.
 */
package com.belvito.inspection.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belvito.inspection.BR;
import com.belvito.inspection.R;
import com.belvito.inspection.repo.pojo.cases.Case;
import com.belvito.inspection.repo.pojo.cases.Company;
import com.belvito.inspection.repo.pojo.cases.Customer;
import com.belvito.inspection.repo.pojo.cases.Vehicle;

public class FragCaseDetailsLayoutBinding extends FragCaseDetailsLayoutBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps 28 view ids to slots 26–53 of the 54-slot array. The constructor takes slots 0–25
        // for the root and the views that receive Case data, and slots 26–53 for headers, buttons,
        // containers, the guideline and the radio group.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guideline, 26);
        sViewsWithIds.put(R.id.case_details_header, 27);
        sViewsWithIds.put(R.id.case_id_header, 28);
        sViewsWithIds.put(R.id.comp_ref_header, 29);
        sViewsWithIds.put(R.id.company_header, 30);
        sViewsWithIds.put(R.id.customer_details_header, 31);
        sViewsWithIds.put(R.id.customer_name_header, 32);
        sViewsWithIds.put(R.id.customer_phone_header, 33);
        sViewsWithIds.put(R.id.customer_email_header, 34);
        sViewsWithIds.put(R.id.customer_location_header, 35);
        sViewsWithIds.put(R.id.vehicle_details_header, 36);
        sViewsWithIds.put(R.id.vehicle_reg_header, 37);
        sViewsWithIds.put(R.id.vehicle_class_header, 38);
        sViewsWithIds.put(R.id.vehicle_class_radioGrp, 39);
        sViewsWithIds.put(R.id.vehicle_make_header, 40);
        sViewsWithIds.put(R.id.vehicle_model_header, 41);
        sViewsWithIds.put(R.id.vehicle_variant_header, 42);
        sViewsWithIds.put(R.id.vehicle_color_header, 43);
        sViewsWithIds.put(R.id.vehicle_year_header, 44);
        sViewsWithIds.put(R.id.payment_details_header, 45);
        sViewsWithIds.put(R.id.payment_type_header, 46);
        sViewsWithIds.put(R.id.start_inspection, 47);
        sViewsWithIds.put(R.id.containerAssignedButtons, 48);
        sViewsWithIds.put(R.id.btnDecline, 49);
        sViewsWithIds.put(R.id.btnAccept, 50);
        sViewsWithIds.put(R.id.edits_container, 51);
        sViewsWithIds.put(R.id.cancel_edits, 52);
        sViewsWithIds.put(R.id.save_edits, 53);
    }
    // views
    private final ConstraintLayout rootLayout;

    public FragCaseDetailsLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // 54 is one past the highest slot used, 53; a larger id table would need this count raised
        // too.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 54, sIncludes, sViewsWithIds));
    }
    private FragCaseDetailsLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable local fields. Arguments follow the base constructor's order, so each cast
        // picks the slot for that parameter. For example, caseCode is slot 1, paymentType slot 25,
        // vehicleClassOption1 slot 13 and vehicleClassOption2 slot 12. A slot holding a different
        // view type fails here with ClassCastException.
        super(bindingComponent, root, 0
            , (Button) bindings[50]
            , (Button) bindings[49]
            , (Button) bindings[52]
            , (TextView) bindings[27]
            , (EditText) bindings[1]
            , (TextView) bindings[28]
            , (TextView) bindings[29]
            , (EditText) bindings[2]
            , (TextView) bindings[30]
            , (ImageView) bindings[3]
            , (LinearLayout) bindings[48]
            , (TextView) bindings[31]
            , (EditText) bindings[7]
            , (EditText) bindings[8]
            , (TextView) bindings[34]
            , (EditText) bindings[9]
            , (TextView) bindings[35]
            , (EditText) bindings[4]
            , (TextView) bindings[32]
            , (EditText) bindings[5]
            , (EditText) bindings[6]
            , (TextView) bindings[33]
            , (LinearLayout) bindings[51]
            , (Guideline) bindings[26]
            , (TextView) bindings[45]
            , (TextView) bindings[25]
            , (TextView) bindings[46]
            , (Button) bindings[53]
            , (Button) bindings[47]
            , (EditText) bindings[11]
            , (RadioButton) bindings[13]
            , (RadioButton) bindings[12]
            , (RadioButton) bindings[14]
            , (TextView) bindings[38]
            , (RadioGroup) bindings[39]
            , (EditText) bindings[21]
            , (EditText) bindings[22]
            , (TextView) bindings[43]
            , (TextView) bindings[36]
            , (EditText) bindings[15]
            , (EditText) bindings[16]
            , (TextView) bindings[40]
            , (EditText) bindings[17]
            , (EditText) bindings[18]
            , (TextView) bindings[41]
            , (EditText) bindings[10]
            , (TextView) bindings[37]
            , (EditText) bindings[19]
            , (EditText) bindings[20]
            , (TextView) bindings[42]
            , (EditText) bindings[23]
            , (EditText) bindings[24]
            , (TextView) bindings[44]
            );
        // Only the root and the views that receive Case data have their tags cleared; the header
        // and button views in slots 26–53 are left as they are.
        this.caseCode.setTag(null);
        this.companyReferenceNumber.setTag(null);
        this.companyLogo.setTag(null);
        this.customerEmail.setTag(null);
        this.customerEmail2.setTag(null);
        this.inspectionAddress.setTag(null);
        this.customerName.setTag(null);
        this.customerPhone.setTag(null);
        this.customerPhone2.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.paymentType.setTag(null);
        this.vehicleCategory.setTag(null);
        this.vehicleClassOption1.setTag(null);
        this.vehicleClassOption2.setTag(null);
        this.vehicleClassOption3.setTag(null);
        this.vehicleColor.setTag(null);
        this.vehicleColor2.setTag(null);
        this.vehicleManufacturer.setTag(null);
        this.vehicleManufacturer2.setTag(null);
        this.vehicleModel.setTag(null);
        this.vehicleModel2.setTag(null);
        this.vehicleRegistration.setTag(null);
        this.vehicleVariant.setTag(null);
        this.vehicleVariant2.setTag(null);
        this.vehicleYear.setTag(null);
        this.vehicleYear2.setTag(null);
        // setRootTag attaches this binding to the root view, and invalidateAll then schedules the
        // first bind with flag 0x2.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nothing is included in this layout, so only this binding's own flags decide.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned, not OR-ed: it replaces the all-ones starting value with just the
                // invalidate-all bit, leaving 0x1 for case changes.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public void setCase(Case aCase) {
        // Views are not touched here; notifyPropertyChanged tells listeners and requestRebind
        // schedules executeBindings, which applies the case.
        this.caseData = aCase;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only BR.caseData is accepted; other ids return false, and a value that is not a Case
        // throws ClassCastException on the cast.
        if (variableId == BR.caseData) {
            setCase((Case) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field changes never mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setCase during this pass sets fresh bits for
        // the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Read once, so every view in this pass is written from the same Case.
        Case aCase = this.caseData;
        // All values start null, so any value whose source is missing is bound as null.
        String caseCaseIdInspectionAddressLine1 = null;
        String caseInspectionAddressLine2 = null;
        String vehicleRegistrationNumber = null;
        String caseVehicleYearOfManufacture = null;
        String caseVehicleModel = null;
        String caseVehicleManufacturer = null;
        String caseVehicleVehicleCategory = null;
        String caseVehicleVariant = null;
        String caseCompanyReferenceNumber = null;
        String caseCompanyLogo = null;
        String caseCustomerEmail = null;
        String caseVehicleColor = null;
        String caseCaseCode = null;
        String caseCustomerName = null;
        String caseCustomerPhone = null;
        String casePaymentType = null;

        // 0x3 is 0x1 | 0x2. Example: right after construction the flags are 0x2, so the case,
        // possibly null, is read and all views are written; a pass with neither bit set writes
        // nothing.
        if ((dirtyFlags & 0x3L) != 0) {
                // Nested objects are read into locals first so each one is null-checked once
                // before its getters run.
                Vehicle caseVehicle = null;
                Company caseCompany = null;
                Customer caseCustomer = null;

                // A null case leaves every value null; the null checks below then skip each step,
                // and the views are written with null.
                if (aCase != null) {
                    // read case.inspectionAddressLine1
                    caseCaseIdInspectionAddressLine1 = aCase.getInspection_address_line_1();
                    // read case.inspectionAddressLine2
                    caseInspectionAddressLine2 = aCase.getInspection_address_line_2();
                    // read case.paymentType
                    casePaymentType = aCase.getPayment_type();
                    // read case.companyReferenceNumber
                    caseCompanyReferenceNumber = aCase.getCompany_reference_number();
                    // read case.caseCode
                    caseCaseCode = aCase.getCase_code();
                    // read case.vehicle
                    caseVehicle = aCase.getVehicle();
                    // read case.company
                    caseCompany = aCase.getCompany();
                    // read case.customer
                    caseCustomer = aCase.getCustomer();
                }


                // toUpperCase() with no argument uses the default locale, so the result can depend
                // on the device's language setting.
                if (casePaymentType != null) {
                    // read case.paymentType.toUpperCase()
                    casePaymentType = casePaymentType.toUpperCase();
                }


                // Appends the separating space only when both lines exist, so a lone first line
                // gets no trailing space.
                if (caseCaseIdInspectionAddressLine1 != null && caseInspectionAddressLine2 != null) {
                    caseCaseIdInspectionAddressLine1 = caseCaseIdInspectionAddressLine1 + " ";
                }


                // A null vehicle leaves registration, year, model, make, category, variant and
                // colour all null.
                if (caseVehicle != null) {
                    // read case.vehicle.registrationNumber
                    vehicleRegistrationNumber = caseVehicle.getRegistration_number();
                    // read case.vehicle.yearOfManufacture
                    caseVehicleYearOfManufacture = caseVehicle.getYear_of_manufacture();
                    // read case.vehicle.model
                    caseVehicleModel = caseVehicle.getModel();
                    // read case.vehicle.manufacturer
                    caseVehicleManufacturer = caseVehicle.getManufacturer();
                    // read case.vehicle.vehicleCategory
                    caseVehicleVehicleCategory = caseVehicle.getVehicle_category();
                    // read case.vehicle.variant
                    caseVehicleVariant = caseVehicle.getVariant();
                    // read case.vehicle.color
                    caseVehicleColor = caseVehicle.getColor();
                }


                // The company supplies only its logo, taken as read.
                if (caseCompany != null) {
                    // read case.company.logo
                    caseCompanyLogo = caseCompany.getLogo();
                }
                // A null customer leaves email, name and phone null, and those nulls then reach
                // both email fields and both phone fields.
                if (caseCustomer != null) {
                    // read case.customer.email
                    caseCustomerEmail = caseCustomer.getEmail();
                    // read case.customer.name
                    caseCustomerName = caseCustomer.getName();
                    // read case.customer.phone
                    caseCustomerPhone = caseCustomer.getPhone();
                }


                // Joins the address: line1 "A" and line2 "B" give "A B"; a null line1 gives "B"; a
                // null line2 leaves line1 as read, possibly null.
                if (caseInspectionAddressLine2 != null) {
                    caseCaseIdInspectionAddressLine1 = caseCaseIdInspectionAddressLine1 == null ? caseInspectionAddressLine2 : caseCaseIdInspectionAddressLine1 + caseInspectionAddressLine2;
                }


                // Registration, model, make, variant and colour are upper-cased like payment type;
                // year, category, case code, reference and customer values keep their original
                // case.
                if (vehicleRegistrationNumber != null) {
                    // read case.vehicle.registrationNumber.toUpperCase()
                    vehicleRegistrationNumber = vehicleRegistrationNumber.toUpperCase();
                }


                if (caseVehicleModel != null) {
                    // read case.vehicle.model.toUpperCase()
                    caseVehicleModel = caseVehicleModel.toUpperCase();
                }


                if (caseVehicleManufacturer != null) {
                    // read case.vehicle.manufacturer.toUpperCase()
                    caseVehicleManufacturer = caseVehicleManufacturer.toUpperCase();
                }


                if (caseVehicleVariant != null) {
                    // read case.vehicle.variant.toUpperCase()
                    caseVehicleVariant = caseVehicleVariant.toUpperCase();
                }


                if (caseVehicleColor != null) {
                    // read case.vehicle.color.toUpperCase()
                    caseVehicleColor = caseVehicleColor.toUpperCase();
                }
        }
        // Same mask as the read block, so the views change only in passes where the values were
        // just read; otherwise they would be overwritten with nulls.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.caseCode, caseCaseCode);
            // Reference number and both email fields go through ViewBindings.setTextOrNa. The other
            // text fields use TextViewBindingAdapter.setText, which skips the write when the text
            // is unchanged.
            com.belvito.inspection.utils.ViewBindings.setTextOrNa(this.companyReferenceNumber, caseCompanyReferenceNumber);
            com.belvito.inspection.utils.ViewBindings.loadImage(this.companyLogo, caseCompanyLogo, null);
            com.belvito.inspection.utils.ViewBindings.setTextOrNa(this.customerEmail, caseCustomerEmail);
            com.belvito.inspection.utils.ViewBindings.setTextOrNa(this.customerEmail2, caseCustomerEmail);
            // caseCaseIdInspectionAddressLine1 holds the joined address built above, not just the
            // first line.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inspectionAddress, caseCaseIdInspectionAddressLine1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.customerName, caseCustomerName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.customerPhone, caseCustomerPhone);
            // Each field ending in 2 receives the same value as its partner: phone here, and below
            // colour, make, model, variant and year.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.customerPhone2, caseCustomerPhone);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.paymentType, casePaymentType);
            // vehicleCategory shows the category string as read, and each of the three radio
            // buttons below receives that same string. Which of them ends up checked is decided
            // inside ViewBindings.checkRadioButton.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.vehicleCategory, caseVehicleVehicleCategory);
            com.belvito.inspection.utils.ViewBindings.checkRadioButton(this.vehicleClassOption1, caseVehicleVehicleCategory);
            com.belvito.inspection.utils.ViewBindings.checkRadioButton(this.vehicleClassOption2, caseVehicleVehicleCategory);
            com.belvito.inspection.utils.ViewBindings.checkRadioButton(this.vehicleClassOption3, caseVehicleVehicleCategory);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.vehicleColor, caseVehicleColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.vehicleColor2, caseVehicleColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.vehicleManufacturer, caseVehicleManufacturer);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.vehicleManufacturer2, caseVehicleManufacturer);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.vehicleModel, caseVehicleModel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.vehicleModel2, caseVehicleModel);
            // Registration has a single field, unlike the paired vehicle values.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.vehicleRegistration, vehicleRegistrationNumber);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.vehicleVariant, caseVehicleVariant);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.vehicleVariant2, caseVehicleVariant);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.vehicleYear, caseVehicleYearOfManufacture);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.vehicleYear2, caseVehicleYearOfManufacture);
        }
    }
    // dirty flag
    private long dirtyFlags = 0xffffffffffffffffL;
}
