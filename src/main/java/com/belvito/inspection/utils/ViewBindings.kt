/*
 * Data-binding adapters for layout attributes: loading an image URL with Glide, showing "NA" for
 * missing text, and checking a radio button whose label equals a bound value.
 */
@file:JvmName("ViewBindings")

package com.belvito.inspection.utils

import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide

@BindingAdapter("app:image_url", "app:default_image")
fun loadImage(imageView: ImageView, ImageUrl: String?, drawable: Drawable?) {

    // A null or blank URL starts no load and leaves the image view as it was.
    if (!ImageUrl.isNullOrBlank()) {
        // Plain http addresses are loaded over https
        if (ImageUrl.startsWith("https")) Glide.with(imageView.context).load(ImageUrl)
            .into(imageView)
        else Glide.with(imageView.context).load(ImageUrl.replaceFirst(Regex("^http://"), "https://")).into(imageView)
    }


}

@BindingAdapter("app:text_or_na")
fun setTextOrNa(textView: TextView, text: String?) {
    if (text.isNullOrBlank())
        textView.text = "NA"
    else
        textView.text = text
}

@BindingAdapter("checkedValue")
fun checkRadioButton(radioGroup: RadioButton, value: String?) {

    // The button is only ever checked here, never unchecked, so a non-matching or empty value
    // leaves its state unchanged.
    if (!value.isNullOrEmpty() && radioGroup.text == value) {
        radioGroup.isChecked = true
        radioGroup.isSelected = true
    }

}
