package com.elberex.core.providers

import androidx.annotation.DrawableRes
import com.elberex.core.R

/** What an image that cannot be shown shows instead. */
class ErrorDesc(@DrawableRes val drawableRes: Int)

class ErrorDescProvider {
    fun getMaterialStub(): ErrorDesc = ErrorDesc(R.drawable.ic_material_stub_light)
}
