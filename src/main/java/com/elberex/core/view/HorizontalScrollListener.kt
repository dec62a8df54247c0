package com.elberex.core.view

import androidx.recyclerview.widget.RecyclerView

/** Added to each horizontal row of a list screen to follow the rows' scrolling. */
open class HorizontalScrollListener : RecyclerView.OnScrollListener()
