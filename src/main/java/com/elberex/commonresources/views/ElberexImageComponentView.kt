package com.elberex.commonresources.views

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import com.elberex.common_api.data.model.FileModel
import com.elberex.common_api.data.model.ImageModel
import com.elberex.commonresources.data.api.Image
import com.elberex.core.setImage

/** The header image of a learning item; filled with setImage. */
class ElberexImageComponentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageView(context, attrs) {

    /** Shows the image once it has been fetched; null leaves the view empty. */
    fun setImage(image: Image?) = setImage(image?.let { ImageModel(FileModel(it.url, 0)) }, 0)

    /** Shows a drawable or a colour. */
    fun setImage(@DrawableRes res: Int) = setImageResource(res)
}
