/*
 * AndroidInjector for OcrFrag, created by the nested AndroidInjector.Builder subclass.
 */
package com.belvito.inspection.di;

import com.belvito.inspection.ui.ocr.OcrFrag;

import dagger.android.AndroidInjector;

public interface OcrFragSubcomponent extends AndroidInjector<OcrFrag> {

    abstract class Builder extends AndroidInjector.Builder<OcrFrag> {
    }
}
