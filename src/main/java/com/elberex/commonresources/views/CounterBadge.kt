package com.elberex.commonresources.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A small count shown beside a title. */
class CounterBadge(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs)
