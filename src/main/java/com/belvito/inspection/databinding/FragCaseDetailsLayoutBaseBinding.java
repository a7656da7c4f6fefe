/*
 * Abstract base for the case-details form binding: it holds the Case being shown and the views a
 * subclass writes Case values into. Its constructor takes every view of the layout, including
 * headers, buttons, containers, the guideline and the radio group. It stores only the data views
 * as public finals; the rest are parameters only. setCase is left to the subclass, which decides
 * what each view receives.
 */
package com.belvito.inspection.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.belvito.inspection.repo.pojo.cases.Case;

public abstract class FragCaseDetailsLayoutBaseBinding extends ViewDataBinding {
    /**
     * Written by the subclass's setCase and read in its bind pass; it is null until a case is set,
     * and a null case is allowed.
     */
    protected Case caseData;

    public final EditText caseCode;
    public final EditText companyReferenceNumber;
    /**
     * Receives the company logo string through ViewBindings.loadImage in the subclass.
     */
    public final ImageView companyLogo;
    public final EditText customerEmail;
    /**
     * Pairs such as customerEmail and customerEmail2 receive the same value in the subclass; the
     * same holds for phone and for the vehicle fields ending in 2.
     */
    public final EditText customerEmail2;
    /**
     * Shows both address lines joined by a space, not just one line.
     */
    public final EditText inspectionAddress;
    public final EditText customerName;
    public final EditText customerPhone;
    public final EditText customerPhone2;
    /**
     * A TextView, unlike the other text values, and it receives the payment type upper-cased.
     */
    public final TextView paymentType;
    public final EditText vehicleCategory;
    /**
     * All three buttons receive the same category string as vehicleCategory.
     */
    public final RadioButton vehicleClassOption1;
    public final RadioButton vehicleClassOption2;
    public final RadioButton vehicleClassOption3;
    public final EditText vehicleColor;
    public final EditText vehicleColor2;
    public final EditText vehicleManufacturer;
    public final EditText vehicleManufacturer2;
    public final EditText vehicleModel;
    public final EditText vehicleModel2;
    /**
     * The only vehicle value without a second field.
     */
    public final EditText vehicleRegistration;
    public final EditText vehicleVariant;
    public final EditText vehicleVariant2;
    public final EditText vehicleYear;
    public final EditText vehicleYear2;

    /**
     * Reordering parameters here means reordering the subclass's casts too. Both lists are
     * positional and many parameters share a type, so a mismatch would still compile and put views
     * in the wrong fields.
     */
    protected FragCaseDetailsLayoutBaseBinding(Object bindingComponent, View root, int localFieldCount
            , Button btnAccept, Button btnDecline, Button cancelEdits, TextView caseDetailsHeader
            , EditText caseCode, TextView caseIdHeader, TextView compRefHeader, EditText companyReferenceNumber
            , TextView companyHeader, ImageView companyLogo, LinearLayout containerAssignedButtons
            , TextView customerDetailsHeader, EditText customerEmail, EditText customerEmail2
            , TextView customerEmailHeader, EditText inspectionAddress, TextView customerLocationHeader
            , EditText customerName, TextView customerNameHeader, EditText customerPhone
            , EditText customerPhone2, TextView customerPhoneHeader, LinearLayout editsContainer
            , Guideline guideline, TextView paymentDetailsHeader, TextView paymentType, TextView paymentTypeHeader
            , Button saveEdits, Button startInspection, EditText vehicleCategory, RadioButton vehicleClassOption1
            , RadioButton vehicleClassOption2, RadioButton vehicleClassOption3, TextView vehicleClassHeader
            , RadioGroup vehicleClassRadioGroup, EditText vehicleColor, EditText vehicleColor2, TextView vehicleColorHeader
            , TextView vehicleDetailsHeader, EditText vehicleManufacturer, EditText vehicleManufacturer2
            , TextView vehicleMakeHeader, EditText vehicleModel, EditText vehicleModel2, TextView vehicleModelHeader
            , EditText vehicleRegistration, TextView vehicleRegHeader, EditText vehicleVariant, EditText vehicleVariant2
            , TextView vehicleVariantHeader, EditText vehicleYear, EditText vehicleYear2, TextView vehicleYearHeader
            ) {
        // localFieldCount goes straight to ViewDataBinding; the shown subclass passes 0.
        super(bindingComponent, root, localFieldCount);
        this.caseCode = caseCode;
        this.companyReferenceNumber = companyReferenceNumber;
        this.companyLogo = companyLogo;
        this.customerEmail = customerEmail;
        this.customerEmail2 = customerEmail2;
        this.inspectionAddress = inspectionAddress;
        this.customerName = customerName;
        this.customerPhone = customerPhone;
        this.customerPhone2 = customerPhone2;
        this.paymentType = paymentType;
        this.vehicleCategory = vehicleCategory;
        this.vehicleClassOption1 = vehicleClassOption1;
        this.vehicleClassOption2 = vehicleClassOption2;
        this.vehicleClassOption3 = vehicleClassOption3;
        this.vehicleColor = vehicleColor;
        this.vehicleColor2 = vehicleColor2;
        this.vehicleManufacturer = vehicleManufacturer;
        this.vehicleManufacturer2 = vehicleManufacturer2;
        this.vehicleModel = vehicleModel;
        this.vehicleModel2 = vehicleModel2;
        this.vehicleRegistration = vehicleRegistration;
        this.vehicleVariant = vehicleVariant;
        this.vehicleVariant2 = vehicleVariant2;
        this.vehicleYear = vehicleYear;
        this.vehicleYear2 = vehicleYear2;
    }

    public abstract void setCase(com.belvito.inspection.repo.pojo.cases.Case aCase);
}
