package com.elberex.learningprograms.screens.scorm

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elberex.core.experemental.screens.ElberexScreen
import com.elberex.core.screens.presentation.scorm.ScormArguments

/** A SCORM material, opened with ScormArguments: shows its title and, when left, tells its callback. */
class ProgramScormScreen : ElberexScreen() {

    override fun onCreateView(layoutInflater: LayoutInflater, container: ViewGroup): View =
        TextView(container.context).apply { text = (arguments as ScormArguments).title }

    override fun onDestroy() {
        super.onDestroy()
        // No SCORM player runs here, so no lesson status is known.
        (arguments as ScormArguments).callback("")
    }
}
